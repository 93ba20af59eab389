/*
 * Function that ignores its argument and always returns null.
 */
package app.velrobex.mobile.ui.home

object ArtistsNullKey : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? = null
}
