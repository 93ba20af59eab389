/*
 * Resolves each row index to its item, then to that item's content type.
 */
package app.velrobex.mobile.ui.home

class PlaylistsContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<*>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
