/*
 * Click handler that hands a captured track list and start index to the play callback.
 */
package app.velrobex.mobile.ui.home

import app.velrobex.mobile.data.Track

internal class PlayTrackAction(
    private val onPlay: (List<Track>, Int) -> Unit,
    private val forYouTracks: List<Track>,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        playTrack()
    }

    fun playTrack() {
        onPlay(forYouTracks, index)
    }
}
