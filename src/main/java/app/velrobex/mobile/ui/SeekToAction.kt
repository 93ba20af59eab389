/*
 * Exposes the player's float-based seek as a one-argument callback.
 */
package app.velrobex.mobile.ui

import app.velrobex.mobile.player.PlayerController

class SeekToAction(val player: PlayerController) : (Float) -> Unit {
    override operator fun invoke(p1: Float) = player.seekTo(p1)
}
