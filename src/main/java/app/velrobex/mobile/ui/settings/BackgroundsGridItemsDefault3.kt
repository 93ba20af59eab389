/*
 * Adapts a span function that takes an item into one that takes an index, so a grid asking for
 * spans by position gets the span of that item.
 */
package app.velrobex.mobile.ui.settings

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class BackgroundsGridItemsDefault3(private val span: (LazyGridItemSpanScope, String) -> GridItemSpan,
                                   private val items: List<String>): (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(lazyGridItemSpanScope: LazyGridItemSpanScope, index: Int): GridItemSpan {
// The index must lie within items, or the list access throws.
val item = items[index]
return span(lazyGridItemSpanScope, item)
}
}
