package app.velrobex.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.velrobex.mobile.data.Track
import app.velrobex.mobile.player.PlayerUiState
import app.velrobex.mobile.ui.library.LibraryScreen
import app.velrobex.mobile.ui.library.LibraryViewModel

/** Library tab. Routes on to favorites, history, a playlist, settings and
 *  import; the 5 navigation lambdas flow into [LibraryScreen]. */
@Suppress("FunctionName")
private fun VelrobexRootLibraryScreen(
    libraryVm: LibraryViewModel,
    playerStateDelegate: State<PlayerUiState>,
    navController: NavHostController,
    contentPadding: PaddingValues,
    play: (List<Track>, Int) -> Unit,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val playerState by playerStateDelegate
    LibraryScreen(
        vm = libraryVm,
        activeTrackId = playerState.current?.id,
        contentPadding = contentPadding,
        onPlay = play,
        onOpenFavorites = {
            navController.navigate("favorites") { launchSingleTop = true }
        },
        onOpenHistory = {
            navController.navigate("history") { launchSingleTop = true }
        },
        onOpenPlaylist = { playlistId ->
            navController.navigate(Routes.playlist(playlistId)) { launchSingleTop = true }
        },
        onOpenSettings = {
            navController.navigate("settings") { launchSingleTop = true }
        },
        onOpenImport = {
            navController.navigate("import") { launchSingleTop = true }
        },
    )
}
