/*
 * Turns each account event into a snackbar message read from string resources, serving as the
 * collector that a flow of these events is handed to. Because showSnackbar suspends until the
 * snackbar is dismissed, each emit finishes only after its message has gone, and the next event
 * waits for it.
 */
package app.velrobex.mobile.ui

import android.content.Context

import androidx.compose.material3.SnackbarHostState
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController

import app.velrobex.mobile.R
import app.velrobex.mobile.ui.account.AccountEvent

import kotlinx.coroutines.flow.FlowCollector

// AccountEventCollector.kt — коллектор событий AccountEvent.
//
// Каждое событие показывается в Snackbar; после входа коллектор уходит с экрана
// аккаунта, если он сейчас открыт.
class AccountEventCollector(
    private val snackbar: SnackbarHostState,
    private val context: Context,
    private val currentDestination: NavDestination?,
    private val navController: NavHostController,
) : FlowCollector<AccountEvent> {
    override suspend fun emit(event: AccountEvent) {
        when (event) {
            is AccountEvent.LoggedIn -> {
                // popBackStack below runs only after this snackbar is dismissed. The route check
                // uses currentDestination as it was passed at construction, not the destination at
                // the moment the snackbar closes.
                snackbar.showSnackbar(context.getString(R.string.toast_account_login,
                    event.displayName))
                // После входа — уходим с экрана аккаунта.
                if (currentDestination?.route == "account") navController.popBackStack()
            }
            AccountEvent.DataRestored -> snackbar.showSnackbar(
                context.getString(R.string.sync_auto_restored))
            AccountEvent.DataSaved -> snackbar.showSnackbar(
                context.getString(R.string.sync_auto_saved))
            AccountEvent.LoggedOut -> snackbar.showSnackbar(
                context.getString(R.string.toast_logged_out))
        }
    }
}
