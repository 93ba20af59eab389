/*
 * A function that ignores its argument and always returns null.
 */
package app.velrobex.mobile.ui.library

internal class NullItemKey : Function1<Any?, Nothing?> {
    override fun invoke(it: Any?): Nothing? = null
}
