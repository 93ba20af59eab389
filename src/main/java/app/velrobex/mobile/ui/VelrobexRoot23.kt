/*
 * Returns the composable body for a navigation destination that always renders ProfileScreen, with
 * no check for a signed-in account. It builds remembered callbacks for going back, opening
 * friends, settings and account, showing snackbar messages, playing a favorite track, and logging
 * out through AccountViewModel. It passes them to ProfileScreen in that order. The back stack
 * entry given to the lambda is not read.
 */
package app.velrobex.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.velrobex.mobile.data.FavTrackInfo
import app.velrobex.mobile.data.Track
import app.velrobex.mobile.player.PlayerController
import app.velrobex.mobile.ui.account.AccountViewModel
import app.velrobex.mobile.ui.account.ProfileScreen
import app.velrobex.mobile.ui.account.ProfileViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Shows the profile screen. */
internal fun VelrobexRoot23(
    profileVm: ProfileViewModel,
    contentPadding: PaddingValues,
    navController: NavHostController,
    snackbarScope: CoroutineScope,
    player: PlayerController,
    accountVm: AccountViewModel,
    snackbar: SnackbarHostState,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }

    val onOpenFriends: () -> Unit = remember(navController) { { navController.navigate("friends") } }

    val onOpenSettings: () -> Unit = remember(navController) {
        {
            // With single-top navigation, repeated taps while settings is on top reuse that entry
            // instead of stacking copies.
            navController.navigate("settings") { launchSingleTop = true }
        }
    }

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

            // For example, the regexes reduce a watch URL such as "...watch?v=abcdefghijk&t=5" to
            // "abcdefghijk". Anything that is not 11 characters after extraction is dropped
            // without playing or reporting anything.
            if (id.length == 11) {
                // The extracted id, not the stored fav.id, becomes the Track's first argument; the
                // other fields are taken from the favorite as they are.
                player.playTrack(Track(id, fav.title, fav.artist, fav.cover, "", fav.duration))
            }
        }
    }

    val onOpenAccount: () -> Unit = remember(navController) { { navController.navigate("account") } }

    val onLogout: () -> Unit = remember(accountVm) { { accountVm.logout() } }

    ProfileScreen(profileVm, contentPadding, onBack, onOpenFriends, onOpenSettings, onShowMessage, onPlayFavoriteTrack, onOpenAccount, onLogout)
}
