package app.velrobex.mobile.ui.home

import app.velrobex.mobile.data.Track

internal class ReleaseClickAction(
    private val release: HomeReleaseItem,
    private val onPlay: (List<Track>, Int) -> Unit,
    private val viewModel: HomeViewModel
) : () -> Unit {
    override fun invoke() {
        releaseClick()
    }

    // Plays the attached track if present, otherwise searches by artist and title.
    fun releaseClick() {
        if (release.track != null) {
            // A one-element list with index 0 plays only that release's track.
            onPlay(listOf(release.track), 0)
        } else {
            viewModel.playSearch("${release.artist} ${release.title}", onPlay)
        }
    }
}
