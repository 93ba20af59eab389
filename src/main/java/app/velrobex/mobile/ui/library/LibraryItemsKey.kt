package app.velrobex.mobile.ui.library

/** Maps an index of [items] to the key of the item at that index. */
class LibraryItemsKey<T>(
    private val key: Function1<T, Any>,
    private val items: List<T>,
) : Function1<Int, Any?> {
    /**
     * Keys must differ between items, and index must lie within items.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
