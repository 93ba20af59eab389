/*
 * Acts as a callback that passes the playlist id from the item's summary to onOpenPlaylist.
 */
package app.velrobex.mobile.ui.library

internal class LibraryPlaylistOpenAction(
    private val onOpenPlaylist: (Long) -> Unit,
    private val item: LibraryPlaylistItem,
) : () -> Unit {
    override fun invoke() {
        // The item must be the Playlist variant, or this cast throws ClassCastException.
        onOpenPlaylist((item as LibraryPlaylistItem.Playlist).summary.id)
    }

}
