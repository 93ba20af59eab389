/*
 * Exposes the player's repeat-mode cycling as a no-argument callback.
 */
package app.velrobex.mobile.ui

import app.velrobex.mobile.player.PlayerController

class CycleRepeatAction(val player: PlayerController) : () -> Unit {
    override operator fun invoke() = player.cycleRepeat()
}
