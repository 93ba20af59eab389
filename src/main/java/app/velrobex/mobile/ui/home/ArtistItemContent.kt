/*
 * Composes one row of a lazy list of artists: it reads the item at the index, keeps a remembered
 * click handler for it and draws an ArtistCard. The bits in changed and dirty decide whether the
 * row may be skipped, and the two replace groups opened here close in reverse order before tracing
 * ends.
 */
package app.velrobex.mobile.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

class ArtistItemContent(
    private val items: List<*>,
    private val onOpenArtist: (String) -> Unit
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        var dirty: Int = changed
        // When the caller left the scope's bits unset, the composer is asked: 4 marks it changed,
        // 2 unchanged.
        if (changed and 6 == 0) {
            dirty = dirty or (if (composer.changed(scope)) 4 else 2)
        }
        if (changed and 48 == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Skipping needs bit 1 clear and bits 2, 16 and 128 set while the composer is skipping;
        // e.g. changed 128 with nothing changed gives dirty 146.
        if (dirty and 147 != 146 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
            }
            // Throws if the index is out of range or the item is not a HomeArtistItem.
            val item = items[index] as HomeArtistItem
            composer.startReplaceGroup(-1159388400)
            composer.startReplaceGroup(932434373)
            // The click handler is rebuilt only when the callback or the artist changed.
            val invalid = composer.changed(onOpenArtist) or composer.changed(item)
            // This is Empty on first composition, so a handler is created then and reused
            // afterwards.
            var value = composer.rememberedValue()
            if (invalid || value == Composer.Companion.Empty) {
                value = ArtistClickAction(onOpenArtist, item)
                composer.updateRememberedValue(value)
            }
            composer.endReplaceGroup()
            @Suppress("UNCHECKED_CAST")
            ArtistCard(item, value as () -> Unit, composer, 0)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
