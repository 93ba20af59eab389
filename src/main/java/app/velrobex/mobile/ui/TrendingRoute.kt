/*
 * Renders the trending screen for a navigation destination, passing playback and track menu
 * callbacks, the current track id and a back action.
 */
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
import app.velrobex.mobile.ui.trending.TrendingScreen
import app.velrobex.mobile.ui.trending.TrendingViewModel

private class TrendingRoute(
    private val trendingVm: TrendingViewModel,
    private val contentPadding: PaddingValues,
    private val navController: NavHostController,
    private val play: (List<Track>, Int) -> Unit,
    private val openMenu: (Track) -> Unit,
    private val playerState: State<PlayerUiState>,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Reading the delegate during composition recomposes this route when player state changes,
        // and the id passed below is null when there is no current track.
        val player by playerState
        // The back action pops the top back stack entry rather than going to a named route.
        TrendingScreen(
            trendingVm,
            player.current?.id,
            contentPadding,
            { navController.popBackStack() },
            play,
            openMenu,
        )
    }
}
