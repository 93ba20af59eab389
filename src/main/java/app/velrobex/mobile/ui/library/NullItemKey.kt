package app.velrobex.mobile.ui.library

// Default item content type: every item maps to null.
internal object NullItemKey : (Any?) -> Nothing? {
    /**
     * A null result gives every item the same content type.
     */
    override fun invoke(value: Any?): Nothing? = null
}
