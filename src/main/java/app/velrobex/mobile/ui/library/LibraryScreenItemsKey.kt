/*
 * Turns a per-item key function into an index-based key lookup over items.
 */
package app.velrobex.mobile.ui.library

public class LibraryScreenItemsKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }

}
