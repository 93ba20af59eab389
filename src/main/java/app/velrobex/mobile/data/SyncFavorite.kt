/*
 * Serializable record pairing one SyncTrack with the Long time it was added.
 */
package app.velrobex.mobile.data

import kotlinx.serialization.Serializable

@Serializable
data class SyncFavorite(
    val addedAt: Long,
    val track: SyncTrack
)
