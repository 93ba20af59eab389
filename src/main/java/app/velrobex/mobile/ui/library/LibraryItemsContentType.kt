package app.velrobex.mobile.ui.library

/** Maps an index of [items] to the content type of the item at that index (see [LibraryItemsKey]). */
class LibraryItemsContentType<T>(
    private val contentType: Function1<T, Any?>,
    private val items: List<T>,
) : Function1<Int, Any?> {
    /**
     * Items returning equal content types may reuse one another's composition.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
