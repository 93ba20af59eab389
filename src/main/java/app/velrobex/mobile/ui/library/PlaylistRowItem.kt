/*
 * Draws one row of a lazy playlist grid, where each entry of items is already one row's worth of
 * cards. Each card takes an equal share of the row width. A Create item sets the shared creating
 * state to true, and a Playlist item hands its summary to onOpenPlaylist.
 */
package app.velrobex.mobile.ui.library

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.velrobex.mobile.data.local.PlaylistSummary

private class PlaylistRowItem(
    private val items: List<List<LibraryPlaylistItem>>,
    private val creating: MutableState<Boolean>,
    private val onOpenPlaylist: (PlaylistSummary) -> Unit,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within items, or the list lookup throws.
        val rowItems = items[index]
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            rowItems.forEach { item ->
                when (item) {
                    is LibraryPlaylistItem.Create -> {
                        NewPlaylistGridCard(
                            onClick = remember(creating) { { creating.value = true } },
                            modifier = Modifier.weight(1f),
                        )
                    }
                    is LibraryPlaylistItem.Playlist -> {
                        PlaylistGridCard(
                            playlist = item.summary,
                            onClick = remember(onOpenPlaylist, item) { { onOpenPlaylist(item.summary) } },
                            modifier = Modifier.weight(1f),
                        )
                    }
                }
            }
            // A lone card in the last row keeps half the width
            if (rowItems.size == 1) {
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}
