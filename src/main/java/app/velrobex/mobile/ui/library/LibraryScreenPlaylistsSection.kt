/*
 * Renders the playlists as a horizontal row of cards, followed by a new-playlist tile. It reads
 * playlists.value during composition, so the row recomposes when that State changes. Clicking a
 * card passes that card's id to onOpenPlaylist, and the trailing tile gets the same creating flag.
 */
package app.velrobex.mobile.ui.library

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp

import app.velrobex.mobile.data.local.PlaylistSummary

internal class LibraryScreenPlaylistsSection(
    private val playlists: State<List<PlaylistSummary>>,
    private val onOpenPlaylist: (Long) -> Unit,
    private val creating: MutableState<Boolean>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Cards are keyed by playlist id, so each card keeps its state when the list reorders.
            // Duplicate ids would make the lazy row throw.
            items(
                playlists.value,
                key = { it.id },
            ) { playlist ->
                PlaylistCard(
                    playlist = playlist,
                    onClick = { onOpenPlaylist(playlist.id) },
                )
            }
            // This item is added after all the playlists, so the new-playlist tile is always last,
            // even when the list is empty.
            item { LibraryNewPlaylistItem(creating = creating) }
        }
    }

}
