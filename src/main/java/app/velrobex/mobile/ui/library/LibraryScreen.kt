/*
 * Builds the music library screen as one scrolling lazy list whose sections depend on a saved
 * filter tab. LibraryScreen collects favorites, playlists, recent tracks and download state from
 * LibraryViewModel, then emits items for the chosen tab. The All tab shows favorites, a playlists
 * strip and up to six recent tracks. The Playlists tab shows a two-column grid that starts with a
 * create tile, and the History tab shows every recent track. Every create action sets one shared
 * dialog flag, and the dialog passes the typed name back to the view model; the private
 * composables below draw the cards, cover art and empty hints.
 */
package app.velrobex.mobile.ui.library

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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.DeleteSweep
import androidx.compose.material.icons.outlined.Link
import androidx.compose.material.icons.outlined.QueueMusic
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.velrobex.mobile.R
import app.velrobex.mobile.data.Track
import app.velrobex.mobile.data.local.PlaylistSummary
import app.velrobex.mobile.ui.components.Artwork
import app.velrobex.mobile.ui.components.CircleIconButton
import app.velrobex.mobile.ui.components.PillChip
import app.velrobex.mobile.ui.components.PlaylistNameDialog
import app.velrobex.mobile.ui.components.VelrobexCard
import app.velrobex.mobile.ui.components.pluralTracks
import app.velrobex.mobile.ui.theme.VelrobexColors

/**
 * Takes its data only from the view model's flows and reports user actions through the callbacks;
 * onPlay receives a track list plus the start index within that list, and onOpenPlaylist receives
 * the playlist id.
 */
@Composable
fun LibraryScreen(
    viewModel: LibraryViewModel,
    currentTrackId: String?,
    contentPadding: PaddingValues,
    onPlay: (List<Track>, Int) -> Unit,
    onOpenFavorites: () -> Unit,
    onOpenHistory: () -> Unit,
    onOpenPlaylist: (Long) -> Unit,
    onOpenSettings: () -> Unit,
    onImport: () -> Unit,
) {
    // Each flow is collected only while the lifecycle is at least STARTED, and each new value
    // recomposes the list with fresh data.
    val favorites by viewModel.favorites.collectAsStateWithLifecycle()
    val playlists by viewModel.playlists.collectAsStateWithLifecycle()
    val recent by viewModel.recent.collectAsStateWithLifecycle()
    // downloadedIds is tested with `in` and downloadProgress is looked up by track id below, so a
    // track with no entry gets null progress.
    val downloadedIds by viewModel.downloadedIds.collectAsStateWithLifecycle()
    val downloadProgress by viewModel.downloadProgress.collectAsStateWithLifecycle()
    // rememberSaveable keeps the selected tab across configuration changes and process recreation;
    // the screen opens on All.
    var filter by rememberSaveable { mutableStateOf(LibraryFilter.All) }
    // One flag serves every create entry point (header button, empty cards, grid tile), so only
    // one dialog can be open at a time.
    var showNewPlaylistDialog by rememberSaveable { mutableStateOf(false) }

    // Only the top and bottom of the incoming contentPadding are applied, plus 8dp and 16dp of
    // extra space; horizontal insets are handled by each item, as the grid rows do with their own
    // 16dp padding.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            top = contentPadding.calculateTopPadding() + 8.dp,
            bottom = contentPadding.calculateBottomPadding() + 16.dp,
        ),
    ) {
        item { LibraryHeader(onOpenSettings = onOpenSettings) }

        // Writing the filter here recomposes the LazyColumn with a different set of items; the if
        // blocks below decide which sections exist for each tab.
        item { LibraryFilterChips(filter = filter, onFilter = { filter = it }) }

        // Favorites appear only on the All tab.
        if (filter == LibraryFilter.All) {
        item {
            FavoritesSection(
                favorites = favorites,
                onOpenFavorites = onOpenFavorites,
                onPlayFavorites = { if (favorites.isNotEmpty()) onPlay(favorites, 0) },
                onImport = onImport,
            )
        }
        }

        // --- Playlists: grid (Tabs "Playlists") vs. carosello (tab "Tutto") -----
        if (filter == LibraryFilter.All) {
            item {
                PlaylistsHeader(
                    onNewPlaylist = { showNewPlaylistDialog = true },
                )
            }
            // An empty playlist list swaps the row for a single card whose action opens the same
            // name dialog.
            if (playlists.isEmpty()) {
                item { EmptyPlaylistsCard(onCreate = { showNewPlaylistDialog = true }) }
            } else {
                // The whole horizontal strip is a single lazy item, so all playlists are passed
                // into PlaylistsRow at once rather than as separate list items.
                item {
                    PlaylistsRow(
                        playlists = playlists,
                        onOpenPlaylist = onOpenPlaylist,
                        onCreatePlaylist = { showNewPlaylistDialog = true },
                    )
                }
            }
            // Space that separates the playlists block from the history section on the All tab.
            item { Spacer(Modifier.height(18.dp)) }
        }

        // Grid mode for the Playlists tab; it uses its own header and empty card in place of the
        // All tab's.
        if (filter == LibraryFilter.Playlists) {
            item {
                PlaylistsTabHeader(onNewPlaylist = { showNewPlaylistDialog = true })
            }
            if (playlists.isEmpty()) {
                item { EmptyPlaylistsTabCard(onCreate = { showNewPlaylistDialog = true }) }
            } else {
                // The create tile is always first, followed by the playlists in the order the flow
                // provides.
                val items =
                    buildList {
                        add(LibraryPlaylistItem.Create)
                        playlists.forEach { add(LibraryPlaylistItem.Playlist(it)) }
                    }
                // Pairs items into rows of two: with three playlists the four items give [Create,
                // P1] and [P2, P3]; with two playlists the three items give [Create, P1] and [P2],
                // leaving a last row of one.
                val rows = items.chunked(2)
                // Rows carry no key, so Compose tracks them by position; adding a playlist can
                // shift every later card into a different row.
                items(rows) { pair ->
                    Row(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        // `when` covers both subtypes, so each entry becomes either the create
                        // tile or a playlist card, each given weight 1 for equal widths.
                        pair.forEach { item ->
                            when (item) {
                                LibraryPlaylistItem.Create ->
                                    NewPlaylistGridCard(
                                        modifier = Modifier.weight(1f),
                                        onClick = { showNewPlaylistDialog = true },
                                    )

                                is LibraryPlaylistItem.Playlist ->
                                    PlaylistGridCard(
                                        modifier = Modifier.weight(1f),
                                        summary = item.summary,
                                        onClick = { onOpenPlaylist(item.summary.id) },
                                    )
                            }
                        }
                        // chunked(2) only yields rows of one or two. The spacer takes the second
                        // weight share, so a lone card keeps half the width and lines up with the
                        // column above.
                        if (pair.size == 1) {
                            // Una sola card: riempi lo spazio
                            Spacer(Modifier.weight(1f))
                        }
                    }
                }
            }
            // Trailing space after the grid so the last row does not touch the list's bottom
            // padding.
            item { Spacer(Modifier.height(18.dp)) }
        }

        // --- Recently played --------------------------------------------------
        if (filter == LibraryFilter.All || filter == LibraryFilter.History) {
            item { HistorySection(onOpenHistory = onOpenHistory, recent = recent) }
            // The empty hint gets no action label or callback, so it shows only its icon and text.
            if (recent.isEmpty()) {
                item {
                    EmptyHint(
                        text = stringResource(R.string.library_history_empty),
                        icon = Icons.Outlined.DeleteSweep,
                    )
                }
            } else {
                // All shows at most the first six entries, while History shows all of them. With
                // ten recent tracks, All lists six and History lists ten.
                val list = if (filter == LibraryFilter.History) recent else recent.take(6)
                // Keys are track ids, and a lazy list requires keys to be unique, so recent must
                // not contain the same id twice.
                items(list, key = { it.id }) { track ->
                    TrackRow(
                        track = track,
                        isCurrent = track.id == currentTrackId,
                        downloaded = track.id in downloadedIds,
                        progress = downloadProgress[track.id],
                        onClick = { onPlay(list, list.indexOf(track)) },
                        onDownload = { viewModel.download(track) },
                    )
                }
            }
        }
    }

    // The dialog sits outside the LazyColumn, so it overlays the screen whichever tab is active.
    // Confirming clears the flag first and then asks the view model to create the playlist with
    // the entered name.
    if (showNewPlaylistDialog) {
        PlaylistNameDialog(
            title = stringResource(R.string.library_new_playlist),
            confirmLabel = stringResource(R.string.action_create),
            onDismiss = { showNewPlaylistDialog = false },
            onConfirm = { name ->
                showNewPlaylistDialog = false
                viewModel.createPlaylist(name)
            },
        )
    }
}

/**
 * Clickable card that calls onImport: a rounded label with a link icon and text, followed by a
 * title, all in one row.
 */
@Composable
private fun ImportServiceCard(
    onImport: () -> Unit,
    modifier: Modifier = Modifier,
) {
    VelrobexCard(
        modifier = modifier.fillMaxWidth(),
        onClick = onImport,
        contentPadding = PaddingValues(16.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The modifier order is clip, then background, then padding, so the rounded fill
            // covers the padded area and the icon and label sit 12dp and 8dp inside it.
            Row(
                Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .background(VelrobexColors.surfaceContainerHighest)
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Icon(Icons.Outlined.Link, contentDescription = null, modifier = Modifier.size(18.dp), tint = VelrobexColors.textPrimary)
                Text(stringResource(R.string.import_step_import), color = VelrobexColors.textPrimary, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelLarge)
            }
            Spacer(Modifier.width(12.dp))
            Text(
                text = stringResource(R.string.import_screen_title),
                color = VelrobexColors.textPrimary,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium,
            )
        }
    }
}

/**
 * The card's own click opens the favorites list, while the round button on the right calls onPlay
 * separately; the mosaic on the left shows up to four covers.
 */
@Composable
private fun FavoritesHero(
    favorites: List<app.velrobex.mobile.data.Track>,
    onOpenFavorites: () -> Unit,
    onPlay: () -> Unit,
    modifier: Modifier = Modifier,
) {
    VelrobexCard(
        modifier = modifier.fillMaxWidth(),
        onClick = onOpenFavorites,
        contentPadding = PaddingValues(14.dp),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // 2x2 cover mosaic
            Box(
                modifier =
                    Modifier
                        .size(76.dp)
                        .clip(RoundedCornerShape(18.dp))
                        .background(VelrobexColors.surfaceContainerHigh),
                contentAlignment = Alignment.TopStart,
            ) {
                // With no favorites, a centered heart icon is drawn instead of the mosaic grid.
                if (favorites.isEmpty()) {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Icon(Icons.Filled.Favorite, contentDescription = null, modifier = Modifier.size(28.dp), tint = VelrobexColors.textPrimary)
                    }
                } else {
                    // Each of the four 37dp cells is aligned to one corner of the 76dp box. That
                    // leaves 2dp between cells, and the 1dp padding insets each cover further.
                    listOf(
                        Alignment.TopStart,
                        Alignment.TopEnd,
                        Alignment.BottomStart,
                        Alignment.BottomEnd,
                    ).forEachIndexed { index, align ->
                        Box(
                            modifier =
                                Modifier
                                    .align(align)
                                    .size(37.dp)
                                    .padding(1.dp),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            // getOrNull avoids an index exception when there are fewer than four
                            // favorites; cells past the end get an empty url.
                            val cover = favorites.getOrNull(index)?.cover ?: ""
                            // The fourth cell becomes a counter only when there are more than four
                            // favorites. It shows size minus 3, which is how many favorites are
                            // not drawn as covers: seven favorites give three covers and "+4".
                            // Exactly four favorites give four covers.
                            if (index == 3 && favorites.size > 4) {
                                Box(
                                    Modifier
                                        .fillMaxSize()
                                        .clip(RoundedCornerShape(8.dp))
                                        .background(VelrobexColors.surfaceContainerHighest),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    Text(
                                        text = "+${favorites.size - 3}",
                                        color = VelrobexColors.textPrimary,
                                        style = MaterialTheme.typography.labelMedium,
                                        fontWeight = FontWeight.Bold,
                                    )
                                }
                            } else {
                                Artwork(
                                    url = cover,
                                    size = 37.dp,
                                    shape = RoundedCornerShape(8.dp),
                                )
                            }
                        }
                    }
                }
            }
            Spacer(Modifier.width(14.dp))
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(
                    text = stringResource(R.string.library_favorites),
                    color = VelrobexColors.textPrimary,
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(Modifier.height(2.dp))
                // The subtitle shows either the empty message or the track count and the play
                // label joined by a middle dot, cut to one line with an ellipsis.
                val sub = if (favorites.isEmpty()) {
                    stringResource(R.string.library_favorites_empty)
                } else {
                    "${pluralTracks(favorites.size)} · ${stringResource(R.string.library_favorites_play)}"
                }
                Text(
                    text = sub,
                    color = VelrobexColors.textMuted,
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // Filled 48dp button that calls onPlay, separate from the card's onClick.
            CircleIconButton(
                onClick = onPlay,
                containerSize = 48.dp,
                primary = true,
            ) {
                Icon(Icons.Filled.PlayArrow, contentDescription = null)
            }
        }
    }
}

/**
 * Grid tile for one playlist. Its width comes from the caller's modifier (weight 1 in the grid
 * row), and its cover area is a full-width square. Clipping comes before background and clickable,
 * so both the fill and the press ripple follow the 18dp rounded corners.
 */
@Composable
private fun PlaylistGridCard(
    summary: PlaylistSummary,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier =
            modifier
                .clip(RoundedCornerShape(18.dp))
                .background(Color(0xFF1A1A1A))
                .clickable(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .background(VelrobexColors.surfaceContainer),
            contentAlignment = Alignment.Center,
        ) {
            // A null, empty or blank cover shows a faded music-list icon; otherwise the artwork
            // fills the square with only its top corners rounded.
            if (!summary.cover.isNullOrBlank()) {
                Artwork(
                    url = summary.cover ?: "",
                    modifier = Modifier.fillMaxSize(),
                    size = 180.dp,
                    shape = RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp),
                )
            } else {
                Icon(
                    Icons.Outlined.QueueMusic,
                    contentDescription = null,
                    modifier = Modifier.size(44.dp),
                    tint = VelrobexColors.textMuted.copy(alpha = 0.5f),
                )
            }
        }
        Column(modifier = Modifier.fillMaxWidth().padding(12.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Long playlist names are cut to one line with an ellipsis so every tile in a row
            // keeps the same height for this text.
            Text(summary.name, color = Color.White, style = MaterialTheme.typography.titleSmall, maxLines = 1, overflow = TextOverflow.Ellipsis, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(4.dp))
            // pluralTracks turns trackCount into the track-count label shown under the name.
            Text(pluralTracks(summary.trackCount), color = VelrobexColors.textMuted, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/**
 * Create tile for the grid. It uses the same clipping, square top, 12dp text padding and two text
 * lines as PlaylistGridCard, so it matches its neighbour in a row.
 */
@Composable
private fun NewPlaylistGridCard(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier =
            modifier
                .clip(RoundedCornerShape(18.dp))
                .background(Color(0xFF1A1A1A))
                .clickable(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .background(VelrobexColors.surfaceContainerHigh),
            contentAlignment = Alignment.Center,
        ) {
            // A plus icon on a slightly lighter square than the playlist tiles marks this tile as
            // the create action.
            Icon(
                Icons.Outlined.Add,
                contentDescription = null,
                modifier = Modifier.size(40.dp),
                tint = VelrobexColors.textSecondary,
            )
        }
        Column(modifier = Modifier.fillMaxWidth().padding(12.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(stringResource(R.string.library_new_playlist), color = Color.White, style = MaterialTheme.typography.titleSmall, maxLines = 1, overflow = TextOverflow.Ellipsis, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(4.dp))
            Text(stringResource(R.string.action_create), color = VelrobexColors.textMuted, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/**
 * Playlist card with a fixed 148dp width rather than a weighted one, with 10dp text padding and a
 * 2dp gap, a tighter layout than the grid tile.
 */
@Composable
private fun PlaylistCard(summary: PlaylistSummary, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .width(148.dp)
            .clip(RoundedCornerShape(18.dp))
            .background(Color(0xFF1A1A1A))
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .background(VelrobexColors.surfaceContainer),
            contentAlignment = Alignment.Center,
        ) {
            // Same rule as the grid tile: a blank or null cover falls back to the faded music-list
            // icon, drawn here at 36dp.
            if (!summary.cover.isNullOrBlank()) {
                Artwork(url = summary.cover ?: "", modifier = Modifier.fillMaxSize(), size = 148.dp, shape = RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp))
            } else {
                Icon(
                    Icons.Outlined.QueueMusic,
                    contentDescription = null,
                    modifier = Modifier.size(36.dp),
                    tint = VelrobexColors.textMuted.copy(alpha = 0.5f),
                )
            }
        }
        Column(modifier = Modifier.fillMaxWidth().padding(10.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(summary.name, color = Color.White, style = MaterialTheme.typography.titleSmall, maxLines = 1, overflow = TextOverflow.Ellipsis, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(2.dp))
            Text(pluralTracks(summary.trackCount), color = VelrobexColors.textMuted, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/**
 * Create card with the same 148dp width and spacing as PlaylistCard, so both can sit side by side
 * at equal size.
 */
@Composable
private fun NewPlaylistCard(onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .width(148.dp)
            .clip(RoundedCornerShape(18.dp))
            .background(Color(0xFF1A1A1A))
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .background(VelrobexColors.surfaceContainerHigh),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                Icons.Outlined.Add,
                contentDescription = null,
                modifier = Modifier.size(36.dp),
                tint = VelrobexColors.textSecondary,
            )
        }
        Column(modifier = Modifier.fillMaxWidth().padding(10.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(stringResource(R.string.library_new_playlist), color = Color.White, style = MaterialTheme.typography.titleSmall, maxLines = 1, overflow = TextOverflow.Ellipsis, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(2.dp))
            Text(stringResource(R.string.action_create), color = VelrobexColors.textMuted, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/**
 * Centered icon and text inside a card inset 16dp from both sides. The padding comes before
 * fillMaxWidth, so the inset is outside the card.
 */
@Composable
private fun EmptyHint(text: String, icon: ImageVector, actionLabel: String? = null, onAction: (() -> Unit)? = null) {
    VelrobexCard(modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(), contentPadding = PaddingValues(20.dp)) {
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(icon, contentDescription = null, tint = VelrobexColors.textMuted, modifier = Modifier.size(28.dp))
            Spacer(Modifier.height(8.dp))
            Text(text, color = VelrobexColors.textMuted, style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)
            // The chip appears only when both a label and a callback are given; passing just one
            // of them shows no action.
            if (actionLabel != null && onAction != null) {
                Spacer(Modifier.height(12.dp))
                PillChip(label = actionLabel, selected = true, onClick = onAction)
            }
        }
    }
}
