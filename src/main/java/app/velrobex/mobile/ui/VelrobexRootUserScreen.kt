/*
 * Builds the destination content for a user's public profile. It reads the "uid" argument from the
 * back stack entry, using an empty string when absent, and passes it with the friends view model
 * to UserScreen. Back pops the stack, and a shared track is rebuilt as a Track and played through
 * the PlayerController.
 */
package app.velrobex.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.velrobex.mobile.data.Track
import app.velrobex.mobile.player.PlayerController
import app.velrobex.mobile.ui.account.FriendsViewModel
import app.velrobex.mobile.ui.account.UserScreen

/** Public profile screen for the `uid` argument. Shared tracks play inline. */
@Suppress("FunctionName")
private fun VelrobexRootUserScreen(
    friendsVm: FriendsViewModel,
    contentPadding: PaddingValues,
    navController: NavHostController,
    player: PlayerController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    val uid = entry.arguments?.getString("uid").orEmpty()
    UserScreen(
        vm = friendsVm,
        uid = uid,
        contentPadding = contentPadding,
        onBack = { navController.popBackStack() },
        onPlayShared = { track ->
            // FavTrackInfo.id may be either a bare 11-char videoId or a
            // full URL.
            val raw = track.id
            val videoId = Regex("""[?&]v=([a-zA-Z0-9_-]{11})""").find(raw)
                ?.groupValues?.get(1) ?: raw
            if (videoId.length == 11) {
                // Reached only when the id is exactly 11 characters, so other ids are silently
                // ignored. An id containing "&v=" followed by 11 allowed characters yields just
                // those 11, and a bare 11-character id passes through unchanged.
                player.playTrack(
                    Track(
                        videoId,
                        track.title,
                        track.artist,
                        track.cover,
                        "",
                        track.duration,
                    ),
                )
            }
        },
    )
}
