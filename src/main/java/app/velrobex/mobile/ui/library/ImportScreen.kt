/*
 * Renders an import flow that is driven entirely by the view model's state: URL edits go to
 * onUrlChange, the import button calls import, and once state.tracks is non-empty a second section
 * appears with a name field, a capped track preview and a save button that calls saveToLibrary.
 * Apart from its scroll position, the screen keeps no state of its own. Every value it shows (url,
 * loading, error, tracks, name, saving) is read from the collected state, so the view model must
 * write these fields back for the UI to change. Both actions share ImportButton, which swaps its
 * label for a spinner while its loading flag is set.
 */
package app.velrobex.mobile.ui.library

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.velrobex.mobile.R
import app.velrobex.mobile.ui.components.TrackRow
import app.velrobex.mobile.ui.components.VelrobexCard
import app.velrobex.mobile.ui.components.VelrobexTextField
import app.velrobex.mobile.ui.components.pluralTracks
import app.velrobex.mobile.ui.theme.VelrobexColors

/**
 * Import screen: paste a playlist URL, import it, preview the found tracks
 * and save them to the library under a chosen name.
 *
 * The view model state is collected with [collectAsStateWithLifecycle].
 */
@Composable
fun ImportScreen(
    viewModel: ImportViewModel,
    contentPadding: PaddingValues,
    onBack: () -> Unit,
) {
    // Each new state emission recomposes the screen, and collection pauses while the lifecycle is
    // below STARTED, which is the default minimum state for this collector.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // The whole column scrolls because up to thirty track rows plus both cards can exceed the
    // screen height. The bottom inset gets an extra 24dp so the save button does not sit flush
    // against the edge.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(
                    top = contentPadding.calculateTopPadding(),
                    bottom = contentPadding.calculateBottomPadding() + 24.dp,
                ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Back + title
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Only the caller's callback runs here; the screen itself does not reset any view
            // model state on the way back.
            IconButton(onClick = onBack) {
                Icon(Icons.Default.ArrowBack, contentDescription = null)
            }
            Text(
                text = stringResource(R.string.import_title),
                color = VelrobexColors.textPrimary,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleLarge,
            )
        }

        // URL input card
        VelrobexCard(
            modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
            padding = PaddingValues(16.dp),
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // This is a controlled field: what the user types appears only after onUrlChange
                // stores it in state.url and a new state is emitted.
                VelrobexTextField(
                    value = state.url,
                    onValueChange = viewModel::onUrlChange,
                    placeholder = stringResource(R.string.import_url_hint),
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    text = stringResource(R.string.import_supported),
                    color = VelrobexColors.textMuted,
                    style = MaterialTheme.typography.bodySmall,
                )
                Spacer(Modifier.height(12.dp))
                // A blank or whitespace-only URL keeps the button disabled. While state.loading is
                // true, ImportButton also ignores taps, so a second import cannot be started while
                // one is running.
                ImportButton(
                    text = stringResource(R.string.import_button),
                    loading = state.loading,
                    enabled = state.url.isNotBlank(),
                    onClick = viewModel::import,
                )
                // The error line is drawn only when state.error is non-null, so clearing that
                // field in the view model removes the line.
                state.error?.let {
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = it ?: "",
                        modifier = Modifier.fillMaxWidth(),
                        color = VelrobexColors.error,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // Loading message while the import is running.
                if (state.loading) {
                    // This message appears under the button at the same time as the button's
                    // spinner, for as long as state.loading stays true.
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = stringResource(R.string.import_loading),
                        modifier = Modifier.fillMaxWidth(),
                        color = VelrobexColors.textMuted,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }

        // Preview + save card
        if (state.tracks.isNotEmpty()) {
            // This header and the card below are skipped entirely when the track list is empty, so
            // the save controls exist only after an import has produced tracks.
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom,
            ) {
                Text(
                    text = stringResource(R.string.import_found),
                    modifier = Modifier.weight(1f),
                    color = VelrobexColors.textPrimary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium,
                )
                // The count shown here uses the full track list, not the number of previewed rows,
                // so with 45 tracks it reports 45 even though only 30 rows are shown.
                Text(
                    text = pluralTracks(state.tracks.size),
                    color = VelrobexColors.textMuted,
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            VelrobexCard(
                modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
                padding = PaddingValues(16.dp),
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The playlist name is also a controlled field, written back through
                    // onNameChange before it is shown.
                    VelrobexTextField(
                        value = state.name,
                        onValueChange = viewModel::onNameChange,
                        placeholder = stringResource(R.string.import_name),
                    )
                    Spacer(Modifier.height(8.dp))
                    // Preview the first up-to-30
                    for ((i, track) in state.tracks.take(PREVIEW_LIMIT).withIndex()) {
                        TrackRow(track = track, onClick = {})
                        // Comparing against the last index of the capped list places dividers only
                        // between rows, never after the last one. For example, 45 tracks give 30
                        // rows and 29 dividers, and 3 tracks give 3 rows and 2 dividers.
                        if (i != state.tracks.take(PREVIEW_LIMIT).lastIndex) {
                            HorizontalDivider(thickness = 1.dp, color = VelrobexColors.borderSubtle)
                        }
                    }
                    // With 45 tracks, the format argument is 45 minus 30, which is 15. With
                    // exactly 30 tracks or fewer, no trailing text is drawn.
                    if (state.tracks.size > PREVIEW_LIMIT) {
                        Text(
                            text = stringResource(R.string.import_more, state.tracks.size - PREVIEW_LIMIT),
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 10.dp),
                            color = VelrobexColors.textMuted,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    Spacer(Modifier.height(8.dp))
                    // Because enabled is fixed to true, only state.saving can block taps here, and
                    // the button always uses the primary colors.
                    ImportButton(
                        text = stringResource(R.string.import_add),
                        loading = state.saving,
                        enabled = true,
                        onClick = viewModel::saveToLibrary,
                    )
                }
            }
        }
    }
}

@Composable
private fun ImportButton(
    text: String,
    loading: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // Tapping needs both flags, but the colors below depend only on enabled. As a result, an
    // enabled button that is loading keeps its primary look while ignoring taps.
    val clickable = enabled && !loading
    Surface(
        onClick = onClick,
        modifier =
            Modifier
                .fillMaxWidth()
                .height(48.dp),
        enabled = clickable,
        shape = CircleShape,
        color =
            if (enabled) {
                VelrobexColors.primary
            } else {
                VelrobexColors.surfaceContainerHigh
            },
        contentColor =
            if (enabled) {
                VelrobexColors.onPrimary
            } else {
                VelrobexColors.textMuted
            },
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (loading) {
                // The 20dp spinner takes the label's place inside the 48dp-high pill and uses the
                // same content color the label would have used.
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color =
                        if (enabled) {
                            VelrobexColors.onPrimary
                        } else {
                            VelrobexColors.textMuted
                        },
                    strokeWidth = 2.dp,
                )
            } else {
                Text(
                    text = text,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall,
                )
            }
        }
    }
}

/**
 * This caps the number of preview rows, and it is also subtracted from the total to get the count
 * shown in the "more" text.
 */
private const val PREVIEW_LIMIT = 30
