/*
 * A function object that ignores its string argument and always returns null.
 */
package app.velrobex.mobile.ui.settings

internal object BackgroundsGridItemsDefault1: (String) -> Nothing? {
    override fun invoke(it: String): Nothing? = null
}
