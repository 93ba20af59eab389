/*
 * Renders the artist destination of the navigation host. On each invocation it takes the artist
 * name from the back stack entry and reads the current track id from the shared player state. It
 * passes both to ArtistScreen, along with the stored view model, padding and callbacks. The back
 * action pops the controller's stack.
 */
package app.velrobex.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.velrobex.mobile.data.Track
import app.velrobex.mobile.player.PlayerUiState
import app.velrobex.mobile.ui.artist.ArtistScreen
import app.velrobex.mobile.ui.artist.ArtistViewModel

/**
 * playerState is held as a State and read inside invoke rather than captured as a value, so
 * currentId reflects the player at each invocation.
 */
private class VelrobexScaffoldArtistContent(
    private val artistVm: ArtistViewModel,
    private val contentPadding: PaddingValues,
    private val navController: NavHostController,
    private val play: (List<Track>, Int) -> Unit,
    private val openMenu: (Track) -> Unit,
    private val playerState: State<PlayerUiState>,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
      if (isTraceInProgress()) {
        traceEventStart(
          1549960653,
          changed,
          -1,
          "app.velrobex.mobile.ui.VelrobexScaffold.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (VelrobexRoot.kt:526)",
        )
      }
      // A missing argument bundle or an absent name key becomes an empty string, so ArtistScreen
      // never receives null.
      val name = entry.arguments?.getString("name").orEmpty()
      ArtistScreen(
        vm = artistVm,
        name = name,
        currentId = playerState.value.current?.id,
        contentPadding = contentPadding,
        onBack = { navController.popBackStack() },
        play = play,
        openMenu = openMenu,
        composer = composer,
        changed = 0,
      )
      // Closes the trace section opened above, under the same tracing check, so start and end
      // events stay paired.
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }

}
