/*
 * Renders a single playlist destination. It reads the playlist id from the back stack entry and
 * passes it to PlaylistScreen, along with playback state, a play/pause toggle, padding, the play
 * callback and a back action.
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
import app.velrobex.mobile.player.PlayerController
import app.velrobex.mobile.player.PlayerUiState
import app.velrobex.mobile.ui.library.LibraryViewModel
import app.velrobex.mobile.ui.library.PlaylistScreen

/**
 * Unlike the artist and history routes, this one holds the player controller, so the playlist
 * screen can toggle playback directly.
 */
private class VelrobexScaffoldPlaylistContent(
    private val libraryVm: LibraryViewModel,
    private val player: PlayerController,
    private val contentPadding: PaddingValues,
    private val navController: NavHostController,
    private val play: (List<Track>, Int) -> Unit,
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
          1948673420,
          changed,
          -1,
          "app.velrobex.mobile.ui.VelrobexScaffold.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (VelrobexRoot.kt:513)",
        )
      }
      // Nothing is shown when the route carries no arguments.
      val arguments = entry.arguments
      if (arguments != null) {
        // Bundle.getLong returns 0 when the key is absent, so a bundle without an id still renders
        // PlaylistScreen with id 0.
        val id = arguments.getLong("id")
        // currentId and isPlaying are read from the player state on each invocation; currentId is
        // null when no track is current.
        PlaylistScreen(
          vm = libraryVm,
          id = id,
          currentId = playerState.value.current?.id,
          isPlaying = playerState.value.isPlaying,
          togglePlayPause = {
            player.togglePlayPause()
            Unit
          },
          contentPadding = contentPadding,
          onBack = { navController.popBackStack() },
          play = play,
          composer = composer,
          changed = 0,
          default = 0,
        )
      }
      // Ends the trace section whether or not the playlist screen was shown.
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }

}
