/*
 * Builds the mini player bar inside an animated visibility block. It turns the player state and
 * string-valued customisation preferences into MiniPlayer callbacks and a MiniStyle. Tapping the
 * bar sets the shared expanded flag, play/pause and dismiss go straight to the player controller,
 * and favourite toggling goes through the library view model.
 */
package app.velrobex.mobile.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.unit.dp
import app.velrobex.mobile.data.CustomPrefs
import app.velrobex.mobile.player.PlayerController
import app.velrobex.mobile.player.PlayerUiState
import app.velrobex.mobile.ui.components.MiniPlayer
import app.velrobex.mobile.ui.components.MiniStyle
import app.velrobex.mobile.ui.library.LibraryViewModel

/**
 * currentIsFavorite is a plain Boolean fixed at construction, while playerState is re-read on
 * every invocation, so the favourite flag only changes when a new instance is built.
 */
private class VelrobexScaffoldMiniPlayerContent(
    private val currentIsFavorite: Boolean,
    private val player: PlayerController,
    private val playerState: State<PlayerUiState>,
    private val libraryVm: LibraryViewModel,
    private val cp: CustomPrefs,
    private val playerExpanded: MutableState<Boolean>,
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    override fun invoke(
        scope: AnimatedVisibilityScope,
        composer: Composer,
        changed: Int,
    ) {
      if (isTraceInProgress()) {
        traceEventStart(
          -1639949764,
          changed,
          -1,
          "app.velrobex.mobile.ui.VelrobexScaffold.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (VelrobexRoot.kt:709)",
        )
      }
      // Each swipe has a fallback for unrecognised preferences: left means next unless it is queue
      // or previous, and right means previous unless it is next or queue. Corners map none, soft
      // and rounded to 0, 8 and 16 dp, and anything else, including pill, maps to 28 dp. Ring and
      // bar are read from the same field, so they are never both set. Tonal buttons apply unless
      // outline or minimal is chosen. Toggling the favourite does nothing when no track is
      // current.
      MiniPlayer(
        state = playerState.value,
        isFavorite = currentIsFavorite,
        onExpand = { playerExpanded.value = true },
        onPlayPause = player::togglePlayPause,
        onToggleFav = {
          playerState.value.current?.let { libraryVm.toggleFavorite(it) }
          Unit
        },
        onSwipeLeft = {
          when (cp.miniSwipeLeft) {
            "queue" -> libraryVm.openQueue()
            "previous" -> player.previous()
            else -> player.next()
          }
        },
        onSwipeRight = {
          when (cp.miniSwipeRight) {
            "next" -> player.next()
            "queue" -> libraryVm.openQueue()
            else -> player.previous()
          }
        },
        onDismiss = player::dismiss,
        style = MiniStyle(
          pill = cp.miniCorners == "pill",
          corner = when (cp.miniCorners) {
            "none" -> 0.dp
            "soft" -> 8.dp
            "rounded" -> 16.dp
            else -> 28.dp
          },
          circleCover = cp.miniCoverShape == "circle",
          progressRing = cp.miniProgress == "ring",
          progressBar = cp.miniProgress == "bar",
          twoButtons = cp.miniButtons == "both",
          tonal = cp.miniButtonStyle != "outline" && cp.miniButtonStyle != "minimal",
          artworkBg = cp.miniBg == "artwork",
        ),
        composer = composer,
        changed = 384,
        default = 512,
      )
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }

}
