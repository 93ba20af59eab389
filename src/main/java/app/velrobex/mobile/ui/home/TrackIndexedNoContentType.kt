/*
 * Gives every row a null content type, though out-of-range indexes still throw.
 */
package app.velrobex.mobile.ui.home

class TrackIndexedNoContentType(
    private val items: List<*>
) : Function1<Int, Void?> {
    override fun invoke(index: Int): Void? {
        items[index]
        return null
    }
}
