/*
 * Resolves each row index to its item, then to that item's key.
 */
package app.velrobex.mobile.ui.home

class PlaylistsKey(
    private val key: Function1<Any?, Any>,
    private val items: List<*>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
