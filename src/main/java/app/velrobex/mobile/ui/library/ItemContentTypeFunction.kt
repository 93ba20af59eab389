package app.velrobex.mobile.ui.library

import app.velrobex.mobile.data.Track

/**
 * An index outside items still throws, even though the result is always null.
 */
class ItemContentTypeFunction(private val items: List<Track>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // All rows share the default content type
        items[index]
        return null
    }
}
