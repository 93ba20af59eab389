/*
 * Packs the track list arguments into a function value that, given a LazyListScope, adds the
 * list's items to it.
 */
package app.velrobex.mobile.ui.library

import androidx.compose.foundation.lazy.LazyListScope
import app.velrobex.mobile.data.Track

internal class TrackListLazyContent(
    private val tracks: List<Track>,
    private val onPlay: (Track, Int) -> Unit,
    private val title: String,
    private val subtitle: String,
    private val onMore: (Track, Int) -> Unit,
    private val onSelect: (Track) -> Unit,
    private val selected: Set<*>,
    private val labels: Map<*, *>
) : (LazyListScope) -> Unit {
    /**
     * Each call adds the items again with the same stored arguments.
     */
    override fun invoke(scope: LazyListScope) {
        scope.addTrackListItems(tracks, onPlay, title, subtitle, onMore, onSelect, selected, labels)
    }
}
