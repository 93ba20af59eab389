/*
 * A function object that ignores its argument and always returns null.
 */
package app.velrobex.mobile.ui.workshop

internal object NullItemKey : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        return null
    }
}
