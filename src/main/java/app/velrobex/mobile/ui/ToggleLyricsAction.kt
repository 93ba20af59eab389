/*
 * Exposes the player view model's lyrics toggle as a no-argument callback.
 */
package app.velrobex.mobile.ui

import app.velrobex.mobile.ui.player.PlayerViewModel

class ToggleLyricsAction(val viewModel: PlayerViewModel) : () -> Unit {
    override operator fun invoke() = viewModel.toggleLyrics()
}
