/*
 * Adapts a per-item content-type function into an index lookup over a fixed list.
 */
package app.velrobex.mobile.ui.workshop

internal class ItemContentTypeOf<T>(private val contentType: Function1<T, Any?>, private val items: List<T>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items.get(index))
    }
}
