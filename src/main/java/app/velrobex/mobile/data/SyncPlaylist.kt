/*
 * Serializable playlist holding a name, creation time, track list and optional cover, which
 * defaults to null when absent.
 */
package app.velrobex.mobile.data

import kotlinx.serialization.Serializable

@Serializable
data class SyncPlaylist(
    val name: String,
    val createdAt: Long,
    val tracks: List<SyncTrack>,
    val cover: String? = null
)
