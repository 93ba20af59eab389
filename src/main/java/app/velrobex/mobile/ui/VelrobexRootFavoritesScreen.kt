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
import app.velrobex.mobile.ui.library.FavoritesScreen
import app.velrobex.mobile.ui.library.LibraryViewModel

/** Favorites screen. */
@Suppress("FunctionName")
private fun VelrobexRootFavoritesScreen(
    libraryVm: LibraryViewModel,
    playerStateDelegate: State<PlayerUiState>,
    navController: NavHostController,
    contentPadding: PaddingValues,
    play: (List<Track>, Int) -> Unit,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val playerState by playerStateDelegate
    FavoritesScreen(
        vm = libraryVm,
        activeTrackId = playerState.current?.id,
        contentPadding = contentPadding,
        onBack = { navController.popBackStack() },
        onPlay = play,
    )
}
