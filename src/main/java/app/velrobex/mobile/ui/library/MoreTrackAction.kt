/*
 * Binds one track to a more-options callback so it can later run with no arguments.
 */
package app.velrobex.mobile.ui.library

import app.velrobex.mobile.data.Track

class MoreTrackAction(
    private val onMore: (Track) -> Unit,
    private val track: Track,
) : () -> Unit {
    override operator fun invoke() {
        onMore(track)
    }
}
