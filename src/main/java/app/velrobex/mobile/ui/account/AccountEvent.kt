/*
 * A closed set of account outcomes, so a `when` over them can be exhaustive; only LoggedIn carries
 * data, the display name.
 */
package app.velrobex.mobile.ui.account

sealed interface AccountEvent {
    data object DataSaved : AccountEvent
    data object DataRestored : AccountEvent
    data class LoggedIn(val displayName: String) : AccountEvent
    data object LoggedOut : AccountEvent
}
