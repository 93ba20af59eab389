/*
 * Exposes the player's play/pause toggle as a no-argument callback.
 */
package app.velrobex.mobile.ui

import app.velrobex.mobile.player.PlayerController

class TogglePlayPauseAction(val player: PlayerController) : () -> Unit {
    override operator fun invoke() = player.togglePlayPause()
}
