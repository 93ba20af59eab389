/*
 * Serializable record of a user's id, email and username.
 */
package app.velrobex.mobile.data

import kotlinx.serialization.Serializable

/**
 * Defaults make each field optional when decoding with kotlinx.serialization.
 */
@Serializable
data class AuthUser(
    val id: String = "",
    val email: String = "",
    val username: String = "",
)
