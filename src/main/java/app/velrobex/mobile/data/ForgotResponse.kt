/*
 * Holds a serializable message and optional code; absent JSON fields fall back to these defaults.
 */
package app.velrobex.mobile.data

import kotlinx.serialization.Serializable

@Serializable
data class ForgotResponse(val message: String = "", val code: String? = null)
