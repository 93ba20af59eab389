/*
 * Serializable holder for an optionally named list of tracks, each field defaulting when absent.
 */
package app.velrobex.mobile.data

import kotlinx.serialization.Serializable

@Serializable
data class ImportedTracks(
    val name: String? = null,
    val tracks: List<Track> = emptyList()
)
