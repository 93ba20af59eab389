/*
 * Adapts a two-argument key function to take only an index, looking up that index's track.
 */
package app.velrobex.mobile.ui.library

import app.velrobex.mobile.data.Track

class ItemKeyFunction(
    private val key: (Int, Track) -> Any,
    private val items: List<Track>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
