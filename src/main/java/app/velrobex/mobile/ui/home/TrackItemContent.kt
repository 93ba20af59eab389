/*
 * Composes one row of an indexed lazy list of tracks, drawing a TrackCard with a remembered play
 * handler. The handler is tied to forYouTracks and this row's index rather than to the items list,
 * so the row's position decides where playback starts.
 */
package app.velrobex.mobile.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.velrobex.mobile.data.Track

class TrackItemContent(
    private val items: List<*>,
    private val onPlay: (List<Track>, Int) -> Unit,
    private val forYouTracks: List<Track>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "C188@8866L26:LazyDsl.kt#428nma")
        var dirty: Int = changed
        if (changed and 6 == 0) {
            dirty = dirty or (if (composer.changed(scope)) 4 else 2)
        }
        if (changed and 48 == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        if (dirty and 147 != 146 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-1091073711, dirty, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)")
            }
            // Throws unless the item at this index is a Track.
            val track = items[index] as Track
            composer.startReplaceGroup(-1161191887)
            composer.startReplaceGroup(932376103)
            // Infix or evaluates both checks, so each changed call runs on every pass and the
            // composer's stored values stay in step.
            val inputsChanged = composer.changed(onPlay) or composer.changedInstance(forYouTracks)
            // The click handler is rebuilt only when the callback, list or index changed.
            val invalid = (((dirty and 0x70) xor 0x30) > 32 && composer.changed(index) || dirty and 0x30 == 32) or inputsChanged
            var value = composer.rememberedValue()
            if (invalid || value == Composer.Companion.Empty) {
                value = PlayTrackAction(onPlay, forYouTracks, index)
                composer.updateRememberedValue(value)
            }
            composer.endReplaceGroup()
            @Suppress("UNCHECKED_CAST")
            TrackCard(track, value as () -> Unit, composer, 0)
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
