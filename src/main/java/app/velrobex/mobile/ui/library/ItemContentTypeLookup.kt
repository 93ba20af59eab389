package app.velrobex.mobile.ui.library

// Maps a lazy list index to the content type of the item at that index.
internal class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Unlike a key, a content type may be null, as NullItemKey returns.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
