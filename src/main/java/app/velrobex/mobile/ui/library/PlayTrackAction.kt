/*
 * Captures a track list and an index so that a click can later pass both to the play callback.
 */
package app.velrobex.mobile.ui.library

import app.velrobex.mobile.data.Track

class PlayTrackAction(
    private val onPlay: (List<Track>, Int) -> Unit,
    private val tracks: List<Track>,
    private val index: Int,
) : () -> Unit {
    override operator fun invoke() {
        onPlay(tracks, index)
    }
}
