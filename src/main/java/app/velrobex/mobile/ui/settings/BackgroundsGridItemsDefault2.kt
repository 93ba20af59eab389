/*
 * Adapts a per-item key function into an index-based one by reading items[index] first.
 */
package app.velrobex.mobile.ui.settings

internal class BackgroundsGridItemsDefault2(private val key: (String) -> Any,
                                   private val items: List<String>): (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
