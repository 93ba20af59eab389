/*
 * Turns a per-item content-type function into one that takes an index by looking up items[index].
 * An index outside items throws.
 */
package app.velrobex.mobile.ui.library

public class LibraryScreenItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }

}
