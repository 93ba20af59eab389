/*
 * Renders the history destination by passing HistoryScreen the library view model, padding, the
 * play callback, the currently playing track id and a back action that pops the navigation stack.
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
import app.velrobex.mobile.ui.library.HistoryScreen
import app.velrobex.mobile.ui.library.LibraryViewModel

/**
 * Only the library view model and player state feed the screen, and no track-menu callback is
 * held, unlike the artist route.
 */
private class VelrobexScaffoldHistoryContent(
    private val libraryVm: LibraryViewModel,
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
          -1947581109,
          changed,
          -1,
          "app.velrobex.mobile.ui.VelrobexScaffold.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (VelrobexRoot.kt:504)",
        )
      }
      // The back stack entry is never read, so this route needs no arguments; currentId is null
      // whenever the player has no current track.
      HistoryScreen(
        vm = libraryVm,
        currentId = playerState.value.current?.id,
        contentPadding = contentPadding,
        onBack = { navController.popBackStack() },
        play = play,
        composer = composer,
        changed = 0,
      )
      // Closes the trace section opened above, under the same check, so events are only emitted
      // while tracing is active.
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }

}
