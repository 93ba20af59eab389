/*
 * Lays out the favorites block of the library: the favorites hero, then the import card, each
 * inset 16dp horizontally, with 12dp between them and 16dp after.
 */
package app.velrobex.mobile.ui.library

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.velrobex.mobile.data.Track

@Composable
internal fun LibraryFavoritesItem(
    favorites: List<Track>,
    onOpenFavorites: () -> Unit,
    onPlayFavorites: (List<Track>, Int) -> Unit,
    onImport: () -> Unit,
) {
    // Play all starts playback from index 0 and does nothing when the favorites list is empty.
    FavoritesHero(
        favorites,
        onOpen = onOpenFavorites,
        onPlayAll = { if (favorites.isNotEmpty()) onPlayFavorites(favorites, 0) },
        modifier = Modifier.padding(horizontal = 16.dp),
    )
    Spacer(Modifier.height(12.dp))
    ImportServiceCard(onClick = onImport, modifier = Modifier.padding(horizontal = 16.dp))
    Spacer(Modifier.height(16.dp))
}
