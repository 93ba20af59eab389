/*
 * Builds the click behaviour for one playlist card, routed through the open callback or the view
 * model.
 */
package app.velrobex.mobile.ui.home

import app.velrobex.mobile.data.Track

internal class PlaylistClickAction(
    private val item: HomePlaylistItem,
    private val onOpenPlaylist: (Long) -> Unit,
    private val viewModel: HomeViewModel,
    private val onPlay: (List<Track>, Int) -> Unit
) : () -> Unit {
    override fun invoke() {
        playlistClick()
    }

    // Local playlists open directly; others start a search-based playback.
    fun playlistClick() {
        if (item.isLocal) {
            onOpenPlaylist(item.id)
        } else {
            // Name and subtitle are joined by one space, e.g. "Chill" and "Mix" give "Chill Mix".
            viewModel.playSearch("${item.name} ${item.subtitle}", onPlay)
        }
    }
}
