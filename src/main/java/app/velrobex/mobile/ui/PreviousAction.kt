/*
 * Exposes the player's previous-track step as a no-argument callback.
 */
package app.velrobex.mobile.ui

import app.velrobex.mobile.player.PlayerController

class PreviousAction(val player: PlayerController) : () -> Unit {
    override operator fun invoke() = player.previous()
}
