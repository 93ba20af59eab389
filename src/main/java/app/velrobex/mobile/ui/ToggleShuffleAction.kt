/*
 * Exposes the player's shuffle toggle as a no-argument callback.
 */
package app.velrobex.mobile.ui

import app.velrobex.mobile.player.PlayerController

class ToggleShuffleAction(val player: PlayerController) : () -> Unit {
    override operator fun invoke() = player.toggleShuffle()
}
