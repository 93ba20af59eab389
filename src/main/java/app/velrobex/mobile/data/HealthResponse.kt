/*
 * Decodes a health reply, where absent fields default to false or empty strings.
 */
package app.velrobex.mobile.data

import kotlinx.serialization.Serializable

@Serializable
data class HealthResponse(
    val ok: Boolean = false,
    val name: String = "",
    val version: String = "",
)
