/*
 * Draws the track at an index as a TrackRow, marked current when its id equals currentTrackId. A
 * tap plays it and a long press opens its menu through the view model.
 */
package app.velrobex.mobile.ui.library

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.velrobex.mobile.data.DownloadProgress
import app.velrobex.mobile.data.Track
import app.velrobex.mobile.ui.components.TrackRow

private class TrackRowItem(
    private val items: List<Track>,
    private val currentTrackId: String?,
    private val onPlay: (List<Track>, Track) -> Unit,
    private val shown: List<Track>,
    private val viewModel: LibraryViewModel,
    private val downloadedIds: State<Set<String>>,
    private val downloadProgress: State<Map<String, DownloadProgress>>,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // The track comes from items, but a click passes shown to onPlay.
        val track = items[index]
        // Reading both State values here makes the row recompose when they change. A track with no
        // progress entry gets a null fraction.
        TrackRow(
            track = track,
            isCurrent = track.id == currentTrackId,
            onClick = remember(onPlay, shown, track) { { onPlay(shown, track) } },
            onLongClick = remember(viewModel, track) { { viewModel.showTrackMenu(track) } },
            modifier = Modifier.padding(horizontal = 4.dp),
            downloaded = track.id in downloadedIds.value,
            downloadFraction = downloadProgress.value[track.id]?.fraction,
        )
    }
}
