/*
 * Callable that opens one playlist by passing its id to onOpenPlaylist.
 */
package app.velrobex.mobile.ui.library

import app.velrobex.mobile.data.local.PlaylistSummary

internal class OpenPlaylistAction(
    private val onOpenPlaylist: (Long) -> Unit,
    private val playlist: PlaylistSummary,
) : () -> Unit {
    override fun invoke() = onOpenPlaylist(playlist.id)
}
