/*
 * Exposes the player's millisecond seek as a one-argument callback.
 */
package app.velrobex.mobile.ui

import app.velrobex.mobile.player.PlayerController

class SeekToMsAction(val player: PlayerController) : (Long) -> Unit {
    override operator fun invoke(p1: Long) = player.seekToMs(p1)
}
