/*
 * Turns a per-item key function into an index-based lookup over a list.
 */
package app.velrobex.mobile.ui.workshop

internal class ItemKeyOf<T>(private val key: Function1<T, Any>, private val items: List<T>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(items.get(index))
    }
}
