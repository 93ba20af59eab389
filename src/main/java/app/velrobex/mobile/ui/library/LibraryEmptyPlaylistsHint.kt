/*
 * Shows the library's empty-playlists hint through EmptyHint, with a localized message, a
 * queue-music icon and a create action that calls onCreate when tapped.
 */
package app.velrobex.mobile.ui.library

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.QueueMusic
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.velrobex.mobile.R

@Composable
internal fun LibraryEmptyPlaylistsHint(onCreate: () -> Unit) =
    EmptyHint(
        text = stringResource(R.string.library_playlists_empty),
        icon = Icons.Outlined.QueueMusic,
        actionLabel = stringResource(R.string.action_create),
        onAction = onCreate,
    )
