/*
 * An immutable snapshot of the account screen whose defaults give Login mode, no backend, not
 * loading, no error and no reset sent.
 */
package app.velrobex.mobile.ui.account

data class AccountUiState(
    val mode: AccountMode = AccountMode.Login,
    val backend: AccountBackend = AccountBackend.None,
    val loading: Boolean = false,
    val error: String? = null,
    val resetCode: String? = null,
    val resetSent: Boolean = false,
    val googleClientId: String = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com",
)
