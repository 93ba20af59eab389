/*
 * Renders the search screen for a navigation destination, passing playback and track menu
 * callbacks, the current track id and an action that opens settings.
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
import app.velrobex.mobile.ui.search.SearchScreen
import app.velrobex.mobile.ui.search.SearchViewModel

private class SearchRoute(
    private val searchVm: SearchViewModel,
    private val contentPadding: PaddingValues,
    private val play: (List<Track>, Int) -> Unit,
    private val openMenu: (Track) -> Unit,
    private val navController: NavHostController,
    private val playerState: State<PlayerUiState>,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Reading the State through a delegate during composition recomposes this route whenever
        // player state changes, and the id passed below is null when no track is current.
        val player by playerState
        SearchScreen(
            searchVm,
            player.current?.id,
            contentPadding,
            play,
            openMenu,
            {
                // launchSingleTop stops a repeated tap from pushing another settings entry when
                // settings is already on top of the back stack.
                navController.navigate("settings") { launchSingleTop = true }
            },
        )
    }
}
