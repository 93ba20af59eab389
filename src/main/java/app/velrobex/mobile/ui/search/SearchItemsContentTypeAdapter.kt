/*
 * Maps a lazy-list index to the content type of the item there.
 */
package app.velrobex.mobile.ui.search

class SearchItemsContentTypeAdapter(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
