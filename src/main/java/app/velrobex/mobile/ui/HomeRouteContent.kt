/*
 * Supplies the home destination's body as an object of the composable
 * AnimatedContentScope.(NavBackStackEntry) -> Unit type that a navigation route takes. Each
 * composition reads the current player state and passes it to HomeScreen along with the view
 * model, padding and play callback. Seek and navigation callbacks are built inside remember, keyed
 * on the player, nav controller or context. HomeScreen therefore gets the same lambda instances
 * across recompositions until that key changes.
 */
package app.velrobex.mobile.ui

import android.content.Context
import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.velrobex.mobile.data.Settings
import app.velrobex.mobile.data.Track
import app.velrobex.mobile.data.parseCustomPrefs
import app.velrobex.mobile.player.PlayerController
import app.velrobex.mobile.player.PlayerUiState
import app.velrobex.mobile.ui.home.HomeScreen
import app.velrobex.mobile.ui.home.HomeViewModel

class HomeRouteContent(
    private val homeVm: HomeViewModel,
    private val contentPadding: PaddingValues,
    private val play: (List<Track>, Int) -> Unit,
    private val player: PlayerController,
    private val settings: Settings,
    private val navController: NavHostController,
    private val context: Context,
    private val playerState: State<PlayerUiState>,
) : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        contentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Reading value here subscribes this composition to the state, so every new PlayerUiState
        // recomposes the home screen.
        val state = playerState.value
        // Custom prefs are parsed again on each recomposition, and seekIos is true only when
        // sliderStyle equals "ios" exactly. Each navigate uses launchSingleTop, so tapping the
        // route already on top adds no second copy. Artist names pass through Uri.encode so
        // characters such as "/" or spaces stay in one route segment; for example "A/B" becomes
        // "artist/A%2FB".
        HomeScreen(
            vm = homeVm,
            contentPadding = contentPadding,
            onPlay = play,
            state = state,
            onSeek = remember(player) { SeekToReference(player) },
            seekIos = parseCustomPrefs(settings.customPrefs).sliderStyle == "ios",
            onOpenSearch = remember(navController) { { navController.navigate(Tab.Search.route) { launchSingleTop = true } } },
            onOpenHistory = remember(navController) { { navController.navigate("history") { launchSingleTop = true } } },
            onOpenFavorites = remember(navController) { { navController.navigate("favorites") { launchSingleTop = true } } },
            onOpenSettings = remember(navController) { { navController.navigate("settings") { launchSingleTop = true } } },
            onNavigateProfile = remember(navController) { { navController.navigate("profile") { launchSingleTop = true } } },
            onNavigateTrending = remember(navController) { { navController.navigate("trending") { launchSingleTop = true } } },
            onOpenWebsite = remember(context) { { openSite(context) } },
            onPlaylistClick = remember(navController) { { id: Long -> navController.navigate("playlist/$id") { launchSingleTop = true } } },
            onArtistClick = remember(navController) { { name: String -> navController.navigate("artist/${Uri.encode(name)}") { launchSingleTop = true } } },
        )
    }
}
