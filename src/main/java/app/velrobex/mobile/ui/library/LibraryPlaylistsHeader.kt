/*
 * Renders the playlists section header with a localized title and a new-playlist action that calls
 * onCreate, inset 12dp horizontally, less than the 16dp used by the favorites and filter rows.
 */
package app.velrobex.mobile.ui.library

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.velrobex.mobile.R
import app.velrobex.mobile.ui.components.SectionHeader

@Composable
internal fun LibraryPlaylistsHeader(onCreate: () -> Unit) =
    SectionHeader(
        title = stringResource(R.string.library_playlists),
        actionLabel = stringResource(R.string.library_new_playlist),
        onAction = onCreate,
        modifier = Modifier.padding(horizontal = 12.dp),
    )
