package app.velrobex.mobile.ui.library

import app.velrobex.mobile.data.Track

/** Plays [shown] starting at the position of [track]. */
internal class TrackPlayAction(
    private val onPlay: (List<Track>, Int) -> Unit,
    private val shown: List<Track>,
    private val track: Track,
) : Function0<Unit> {
    /**
     * indexOf gives the first equal track, or -1 if track is absent.
     */
    override fun invoke(): Unit = onPlay(shown, shown.indexOf(track))
}
