/*
 * Playlist entry whose id defaults to 0 and isLocal to false when omitted.
 */
package app.velrobex.mobile.ui.home

data class HomePlaylistItem(
    val id: Long = 0L,
    val name: String,
    val subtitle: String,
    val cover: String?,
    val isLocal: Boolean = false
)
