/*
 * Serializable push result whose defaults decode missing fields as false and 0L.
 */
package app.velrobex.mobile.data

import kotlinx.serialization.Serializable

@Serializable
data class SyncPushResponse(
    val ok: Boolean = false,
    val savedAt: Long = 0L
)
