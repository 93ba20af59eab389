/*
 * Wraps PlayerController.seekTo as a plain (Float) -> Unit callback object.
 */
package app.velrobex.mobile.ui

import app.velrobex.mobile.player.PlayerController

class SeekToReference(
    private val receiver: PlayerController,
) : (Float) -> Unit {
    override fun invoke(positionMs: Float) {
        receiver.seekTo(positionMs)
    }
}
