/*
 * Composes one playlist row in a lazy list: the item at the index is cast, a click handler is
 * remembered across recompositions and a PlaylistCard draws it. Skipping, replace groups and
 * tracing follow the same order as the artist rows; the handler keeps the view model and play
 * callback for playlists that are not local.
 */
package app.velrobex.mobile.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.velrobex.mobile.data.Track

class PlaylistItemContent(
    private val items: List<*>,
    private val onOpenPlaylist: (Long) -> Unit,
    private val viewModel: HomeViewModel,
    private val onPlay: (List<Track>, Int) -> Unit
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        var dirty: Int = changed
        // Unset scope bits are filled from the composer with 4 for changed and 2 for unchanged;
        // the index below uses 32 and 16.
        if (changed and 6 == 0) {
            dirty = dirty or (if (composer.changed(scope)) 4 else 2)
        }
        if (changed and 48 == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // The row is redrawn if bit 1 is set or either parameter was not marked unchanged.
        if (dirty and 147 != 146 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
            }
            // Throws unless the item at this index is a HomePlaylistItem.
            val item = items[index] as HomePlaylistItem
            composer.startReplaceGroup(-1160407215)
            composer.startReplaceGroup(932401508)
            // The click handler is rebuilt only when one of its inputs changed.
            val invalid = composer.changed(item) or composer.changed(onOpenPlaylist) or composer.changedInstance(viewModel) or composer.changed(onPlay)
            // viewModel is compared by instance and the other inputs by equality; Empty here on
            // first composition forces a new handler.
            var value = composer.rememberedValue()
            if (invalid || value == Composer.Companion.Empty) {
                value = PlaylistClickAction(item, onOpenPlaylist, viewModel, onPlay)
                composer.updateRememberedValue(value)
            }
            composer.endReplaceGroup()
            @Suppress("UNCHECKED_CAST")
            PlaylistCard(item, value as () -> Unit, composer, 0)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Nothing changed, so the composer keeps the row's previous output.
            composer.skipToGroupEnd()
        }
    }
}
