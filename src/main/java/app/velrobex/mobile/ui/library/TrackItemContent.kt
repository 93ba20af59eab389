/*
 * Renders one lazy-list row for a track and marks it as current when its id equals currentTrackId.
 * The downloaded flag and progress fraction come from the set and map keyed by that same track id.
 */
package app.velrobex.mobile.ui.library

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.velrobex.mobile.data.DownloadProgress
import app.velrobex.mobile.data.Track
import app.velrobex.mobile.ui.components.TrackRow

class TrackItemContent(
    private val items: List<Track>,
    private val currentTrackId: String?,
    private val onPlay: (List<Track>, Int) -> Unit,
    private val tracks: List<Track>,
    private val onMore: (Track) -> Unit,
    private val downloadedIds: Set<String>,
    private val downloadProgress: Map<String, DownloadProgress>,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // The row's track comes from items, but the same index goes with tracks to onPlay, so the
        // two lists must line up.
        val track = items[index]
        val isCurrent = track.id == currentTrackId
        // Keying remember on these values keeps the same action instance across recompositions
        // until one of them changes.
        val onClick = remember(onPlay, tracks, index) { PlayTrackAction(onPlay, tracks, index) }
        val onMoreClick = remember(onMore, track) { MoreTrackAction(onMore, track) }
        // Progress is null when the map has no entry for this track's id.
        TrackRow(
            track,
            isCurrent,
            onClick,
            onMoreClick,
            Modifier.padding(horizontal = 4.dp),
            downloadedIds.contains(track.id),
            downloadProgress[track.id]?.fraction,
        )
    }
}
