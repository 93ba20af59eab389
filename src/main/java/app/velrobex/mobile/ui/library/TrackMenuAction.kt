package app.velrobex.mobile.ui.library

import app.velrobex.mobile.data.Track

/** Opens the track menu of [track] through [viewModel]. */
internal class TrackMenuAction(
    private val viewModel: LibraryViewModel,
    private val track: Track,
) : Function0<Unit> {
    /**
     * The track is fixed when this action is created, not when tapped.
     */
    override fun invoke(): Unit = viewModel.openMenu(track)
}
