/*
 * Release entry with title, artist and nullable cover; its Track defaults to null.
 */
package app.velrobex.mobile.ui.home

import app.velrobex.mobile.data.Track

data class HomeReleaseItem(
    val title: String,
    val artist: String,
    val cover: String?,
    val track: Track? = null
)
