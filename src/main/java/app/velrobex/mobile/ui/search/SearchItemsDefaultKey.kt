package app.velrobex.mobile.ui.search

// Default per-item value for lazy items: always null.
object SearchItemsDefaultKey : Function1<Any?, Any?> {
    /**
     * Ignores its argument, so every item gets the same null value.
     */
    override fun invoke(p1: Any?): Any? = null
}
