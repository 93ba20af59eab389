/*
 * Builds each key from both the row index and the item at it.
 */
package app.velrobex.mobile.ui.home

class TrackIndexedKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<*>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
