package app.velrobex.mobile.ui.library

/** Stateless function that returns null for every item. */
object LibraryItemsNullKey : Function1<Any?, Any?> {
    /**
     * Every item gets the same null result, so none differs by it.
     */
    override fun invoke(item: Any?): Any? = null
}
