/*
 * Shows the community theme workshop: it collects the view model's state, preferences, active spec
 * and app background URL, filters the community list by a search query and lays the results out as
 * a two-column grid of ThemeCard items. Tapping a card stores it in selectedTheme, which opens
 * WorkshopThemeDetails over the list until its dismiss callback clears it. The apply control calls
 * applyToApp with the current background URL and passes a callback that runs sync. The publish
 * button opens a name dialog that calls publish. ThemeCard draws one theme document and falls back
 * to fixed colours when its colour strings fail to parse.
 */
package app.velrobex.mobile.ui.workshop

import android.graphics.Color as AndroidColor
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.outlined.Collections
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.velrobex.mobile.R
import app.velrobex.mobile.data.AppTheme
import app.velrobex.mobile.data.WorkshopThemeDoc
import app.velrobex.mobile.ui.components.CircleIconButton
import app.velrobex.mobile.ui.components.EmptyState
import app.velrobex.mobile.ui.theme.VelrobexColors
import java.util.Locale

/**
 * Holds only UI state itself; the theme list, loading flag, error and readiness all come from
 * viewModel.state, so this function only renders them and forwards user actions back to the view
 * model.
 */
@Composable
fun WorkshopScreen(
    viewModel: WorkshopViewModel,
    currentTheme: AppTheme,
    contentPadding: PaddingValues,
    onBack: () -> Unit,
    onPickBuiltIn: (AppTheme) -> Unit,
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so these
    // values stop updating while the screen is in the background and resume on return.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val prefs by viewModel.prefs.collectAsStateWithLifecycle()
    val activeSpec by viewModel.activeSpec.collectAsStateWithLifecycle()
    val appBgUrl by viewModel.appBackgroundUrl.collectAsStateWithLifecycle()
    // These three flags use rememberSaveable, so the publish dialog, the search field and the
    // typed query survive configuration changes and state restoration.
    var showPublish by rememberSaveable { mutableStateOf(false) }
    var showSearch by rememberSaveable { mutableStateOf(false) }
    var query by rememberSaveable { mutableStateOf("") }
    // Plain remember, unlike the flags above: an open details overlay is dropped when the
    // composition is recreated, for example on rotation.
    var selectedTheme by remember { mutableStateOf<WorkshopThemeDoc?>(null) }

    // The outer Box lets the details overlay at the end draw on top of the whole Column instead of
    // being laid out below it.
    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier
            .fillMaxSize()
            .padding(top = contentPadding.calculateTopPadding())) {
            // `currentTheme`/`onPickBuiltIn` are not used here; applied
            // highlighting keys off the resolved activeSpec.
            // Top row: back · title · search · publish (search toggles a field).
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CircleIconButton(
                    onClick = onBack,
                    size = 40.dp,
                ) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
                        contentDescription = stringResource(R.string.common_back),
                        modifier = Modifier.size(20.dp),
                    )
                }
                Spacer(Modifier.width(12.dp))
                Surface(
                    shape = CircleShape,
                    color = VelrobexColors.surfaceContainer,
                    border = BorderStroke(1.dp, VelrobexColors.borderSubtle),
                ) {
                    Text(
                        stringResource(R.string.workshop_title),
                        modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
                        color = VelrobexColors.textPrimary,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
                // The weighted spacer takes all free width, pushing the search and publish buttons
                // to the right edge.
                Spacer(Modifier.weight(1f))
                // Closing search also clears the query, so a hidden field never keeps filtering
                // the list.
                CircleIconButton(
                    onClick = { showSearch = !showSearch; if (!showSearch) query = "" },
                    size = 40.dp,
                ) {
                    Icon(
                        imageVector = Icons.Outlined.Search,
                        contentDescription = stringResource(R.string.workshop_search_hint),
                        modifier = Modifier.size(20.dp),
                    )
                }
                Spacer(Modifier.width(8.dp))
                Surface(
                    onClick = { showPublish = true },
                    shape = CircleShape,
                    color = VelrobexColors.textPrimary,
                    modifier = Modifier.size(40.dp),
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        Icon(
                            imageVector = Icons.Default.Add,
                            contentDescription = stringResource(R.string.workshop_publish),
                            modifier = Modifier.size(22.dp),
                            tint = VelrobexColors.background,
                        )
                    }
                }
            }

            if (showSearch) {
                app.velrobex.mobile.ui.components.VelrobexTextField(
                    value = query,
                    onValueChange = { query = it },
                    placeholder = stringResource(R.string.workshop_search_hint),
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 4.dp)
                        .fillMaxWidth(),
                )
            } else {
                // Keeps a small gap under the top row when the search field is hidden.
                Spacer(Modifier.height(4.dp))
            }

            // The branches are checked in order: not ready, then loading, then the list. The error
            // text is therefore shown only in the list branch, never while loading or before the
            // backend is ready.
            if (!state.firebaseReady) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        stringResource(R.string.workshop_connect_title),
                        color = VelrobexColors.textPrimary,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.titleSmall,
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        stringResource(R.string.workshop_connect_sub),
                        color = VelrobexColors.textMuted,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            } else if (state.loading) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 32.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(
                        color = VelrobexColors.primary,
                        strokeWidth = 2.dp,
                    )
                }
            } else {
                // A blank query keeps every theme. Otherwise a theme stays if the query appears,
                // ignoring case, anywhere in its title or author name. For example, "neon" matches
                // the title "Neon Nights" and also the author "NeonFan".
                val displayed = state.community.filter { d ->
                    query.isBlank() || d.title.contains(query, ignoreCase = true) ||
                        d.authorName.contains(query, ignoreCase = true)
                }
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(bottom = contentPadding.calculateBottomPadding() + 24.dp),
                ) {
                    // Nothing to show: a centered "no themes" state.
                    if (displayed.isEmpty()) {
                        // The empty state covers both an empty community list and a query that
                        // matched nothing. In that case the row loop below emits no items, but an
                        // error item can still follow.
                        item {
                            Box(Modifier.fillMaxWidth().padding(vertical = 56.dp)) {
                                EmptyState(
                                    icon = Icons.Outlined.Collections,
                                    title = stringResource(R.string.empty_no_themes_title),
                                    body = stringResource(R.string.empty_no_themes_body),
                                    actionLabel = null,
                                )
                            }
                        }
                    }
                    // 2-column grid: pair community themes into rows.
                    val rows = displayed.chunked(2)
                    // chunked(2) turns the filtered list into rows of at most two. For example,
                    // five themes give rows of sizes 2, 2 and 1, so rows.size is 3.
                    items(rows.size) { rowIdx ->
                        val rowDocs = rows[rowIdx]
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp, vertical = 5.dp),
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                        ) {
                            rowDocs.forEach { d ->
                                val isActive = activeSpec == d.theme
                                // Each card gets weight 1f inside the Row, so two cards split the
                                // width evenly after the 10dp gap.
                                ThemeCard(
                                    doc = d,
                                    isApplied = isActive,
                                    modifier = Modifier.weight(1f),
                                    onClick = { selectedTheme = d },
                                    onApply = {
                                        viewModel.applyToApp(d, appBgUrl) { viewModel.sync() }
                                    },
                                )
                            }
                            // Pad a lone card on a row so it keeps half width.
                            repeat(2 - rowDocs.size) {
                                // A row of one card gets 2 − 1 = 1 weighted spacer, so the lone
                                // card stays at half width. A full row gets none.
                                Spacer(Modifier.weight(1f))
                            }
                        }
                    }
                    // Placed after the grid rows, so an error message appears below any themes
                    // that are still listed.
                    if (state.error != null) {
                        item {
                            Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                                // orEmpty turns the nullable error into a plain String for Text.
                                // An empty string renders as a blank line if the value becomes
                                // null between the check and the read.
                                Text(state.error.orEmpty(), color = VelrobexColors.textMuted, style = MaterialTheme.typography.bodySmall)
                            }
                        }
                    }
                }
            }
        }

        // Copied into a local val because a delegated var cannot be smart-cast to non-null.
        val selected = selectedTheme
        if (selected != null) {
            // The closing lambda resets selectedTheme to null, which removes the overlay on the
            // next recomposition.
            WorkshopThemeDetails(selected, viewModel, prefs) { selectedTheme = null }
        }
    }
    // The dialog sits outside the Box, so its placement does not depend on the list layout. It is
    // hidden before publish is called, and publish receives the entered title and an empty second
    // argument.
    if (showPublish) {
        app.velrobex.mobile.ui.components.PlaylistNameDialog(
            title = stringResource(R.string.workshop_publish),
            confirmText = stringResource(R.string.workshop_publish),
            onDismiss = { showPublish = false },
            onConfirm = { title ->
                showPublish = false
                viewModel.publish(title, "")
            },
        )
    }
}

/**
 * Draws one theme as a rounded tile: a square preview with an apply toggle in its corner, then the
 * title and author. isApplied only changes the toggle's colours and icon; onApply defaults to
 * doing nothing.
 */
@Composable
internal fun ThemeCard(
    doc: WorkshopThemeDoc,
    isApplied: Boolean = false,
    modifier: Modifier = Modifier,
    onApply: () -> Unit = {},
    onClick: () -> Unit,
) {
    // No card border — the apply/applied control lives only in the preview
    // (top-right), never over the description area.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(18.dp))
            .background(Color(0xFF1A1A1A))
            .clickable(onClick = onClick),
    ) {
        // Preview hero.
        val bgColor = runCatching { Color(AndroidColor.parseColor(doc.theme.background)) }.getOrDefault(Color(0xFF121212))
        // bgColor comes from parsing doc.theme.background. If parseColor throws, for example on an
        // empty or malformed string, runCatching falls back to 0xFF121212, so a bad value never
        // crashes the card. aspectRatio(1f) keeps the preview square at any card width.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .background(bgColor),
            contentAlignment = Alignment.Center,
        ) {
            // A non-blank URL is loaded with crop scaling over the parsed background colour, which
            // stays visible until the image loads or if it fails. A blank URL shows a faint
            // placeholder icon instead.
            if (doc.theme.backgroundUrl.isNotBlank()) {
                coil.compose.AsyncImage(
                    model = doc.theme.backgroundUrl,
                    contentDescription = doc.title,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            } else {
                Icon(
                    imageVector = Icons.Outlined.Collections,
                    contentDescription = null,
                    tint = VelrobexColors.textMuted.copy(alpha = 0.4f),
                    modifier = Modifier.size(40.dp),
                )
            }
            // Apply button: a checkmark when applied, a download icon otherwise.
            Surface(
                onClick = onApply,
                shape = CircleShape,
                color = if (isApplied) Color.White else Color.Black.copy(alpha = 0.65f),
                contentColor = if (isApplied) Color.Black else Color.White,
                modifier = Modifier.align(Alignment.TopEnd).padding(8.dp).size(32.dp),
            ) {
                // The Surface has its own onClick, so taps on this 32dp circle go to onApply and
                // do not open the details overlay through the card's clickable.
                Box(contentAlignment = Alignment.Center) {
                    // The content description stays "apply" in both states; only the icon switches
                    // between a check and a download arrow.
                    Icon(
                        imageVector = if (isApplied) Icons.Default.Check else Icons.Outlined.Download,
                        contentDescription = stringResource(R.string.workshop_apply),
                        modifier = Modifier.size(18.dp),
                    )
                }
            }
        }
        // The text area is padded separately, so the preview above runs edge to edge inside the
        // rounded clip.
        Column(modifier = Modifier.fillMaxWidth().padding(12.dp)) {
            // Title line — one line, ellipsized when the title is long.
            Text(
                text = doc.title,
                color = Color.White,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleSmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Spacer(Modifier.height(4.dp))
            // Second line: author initial badge + name. Name ellipsized.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The badge colour comes from the theme's primary colour and falls back to white
                // if parsing throws. The badge therefore gives a small hint of the theme's accent.
                val primaryColor = runCatching { Color(AndroidColor.parseColor(doc.theme.primary)) }.getOrDefault(Color.White)
                Box(
                    modifier = Modifier
                        .size(18.dp)
                        .clip(CircleShape)
                        .background(primaryColor),
                    contentAlignment = Alignment.Center,
                ) {
                    // Takes the first character of the author name and upper-cases it with
                    // Locale.ROOT, so the result does not change with the device language, for
                    // example with Turkish dotless-i rules. An empty name gives "?"; "mira" gives
                    // "M".
                    val initial = doc.authorName.firstOrNull()?.toString()?.uppercase(Locale.ROOT) ?: "?"
                    Text(
                        initial,
                        color = Color(0xFF0A0A0A),
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
                Spacer(Modifier.width(6.dp))
                // Only the name can shrink, since the badge and spacer have fixed widths. A long
                // name is cut to one line with an ellipsis.
                Text(
                    text = doc.authorName,
                    color = VelrobexColors.textMuted,
                    style = MaterialTheme.typography.labelMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}
