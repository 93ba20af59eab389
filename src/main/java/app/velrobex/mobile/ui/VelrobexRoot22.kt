/*
 * Returns the composable body for a navigation destination as an AnimatedContentScope extension
 * that takes the back stack entry, which the body never reads. The body collects the account from
 * AccountViewModel in a lifecycle-aware way and branches on it. With a non-null account it builds
 * the profile's callbacks and passes them to ProfileScreen; otherwise it shows AccountScreen with
 * only a back action. Because the branch reads account.value, a change in the account recomposes
 * this destination and can switch screens in place.
 */
package app.velrobex.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.velrobex.mobile.data.FavTrackInfo
import app.velrobex.mobile.data.Track
import app.velrobex.mobile.player.PlayerController
import app.velrobex.mobile.ui.account.AccountScreen
import app.velrobex.mobile.ui.account.AccountViewModel
import app.velrobex.mobile.ui.account.ProfileScreen
import app.velrobex.mobile.ui.account.ProfileViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Shows the profile when an account is signed in, otherwise the account screen. */
internal fun VelrobexRoot22(
    accountVm: AccountViewModel,
    profileVm: ProfileViewModel,
    contentPadding: PaddingValues,
    navController: NavHostController,
    snackbarScope: CoroutineScope,
    player: PlayerController,
    snackbar: SnackbarHostState,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val account = accountVm.account.collectAsStateWithLifecycle()

    if (account.value != null) {
        // Each callback is wrapped in remember, keyed on what it captures, so the same lambda
        // instance survives recompositions until that key changes.
        val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }

        val onOpenFriends: () -> Unit = remember(navController) { { navController.navigate("friends") } }

        val onOpenSettings: () -> Unit = remember(navController) {
            {
                // launchSingleTop stops a second settings entry from being pushed when settings is
                // already at the top of the back stack.
                navController.navigate("settings") { launchSingleTop = true }
            }
        }

        // showSnackbar suspends, so it is launched in the given scope rather than called directly
        // from the handler.
        val onShowMessage: (String) -> Unit = remember(snackbarScope) {
            { message: String ->
                snackbarScope.launch { snackbar.showSnackbar(message) }
            }
        }

        val onPlayFavoriteTrack: (FavTrackInfo) -> Unit = remember(player) {
            { fav: FavTrackInfo ->
                // Extract the 11-char YouTube video ID; the stored id may be a full
                // watch URL or youtu.be link rather than a bare video ID.
                val id = Regex("[?&]v=([a-zA-Z0-9_-]{11})").find(fav.id)?.groupValues?.get(1)
                    ?: Regex("youtu\\.be/([a-zA-Z0-9_-]{11})").find(fav.id)?.groupValues?.get(1)
                    ?: fav.id

                if (id.length == 11) {
                    player.playTrack(Track(id, fav.title, fav.artist, fav.cover, "", fav.duration))
                }
            }
        }

        val onOpenAccount: () -> Unit = remember(navController) { { navController.navigate("account") } }

        val onLogout: () -> Unit = remember(accountVm) { { accountVm.logout() } }

        ProfileScreen(profileVm, contentPadding, onBack, onOpenFriends, onOpenSettings, onShowMessage, onPlayFavoriteTrack, onOpenAccount, onLogout)
    } else {
        val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }

        AccountScreen(accountVm, contentPadding, onBack)
    }
}
