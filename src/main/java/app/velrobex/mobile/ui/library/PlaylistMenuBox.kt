/*
 * Draws an overflow icon button that opens a dropdown menu of playlist actions. The button and the
 * menu share the menuExpanded flag: the button sets it, dismissing the menu clears it, and the
 * menu items receive it so they can close the menu as well. The other arguments are not used here
 * and are passed unchanged to PlaylistMenuContent, which builds the items.
 */
package app.velrobex.mobile.ui.library

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import app.velrobex.mobile.R
import app.velrobex.mobile.data.Track
import app.velrobex.mobile.data.local.PlaylistEntity

@Composable
internal fun PlaylistMenuBox(
    menuExpanded: MutableState<Boolean>,
    launcher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    model: LibraryViewModel,
    playlistId: Long,
    tracks: State<List<Track>>,
    renaming: MutableState<Boolean>,
    confirmDelete: MutableState<Boolean>,
    playlist: State<PlaylistEntity?>
) {
    Box {
        // Opening only flips the shared flag; the dropdown reads menuExpanded.value when it
        // recomposes.
        IconButton(onClick = { menuExpanded.value = true }) {
            Icon(Icons.Rounded.MoreVert, stringResource(R.string.more))
        }
        DropdownMenu(
            expanded = menuExpanded.value,
            onDismissRequest = { menuExpanded.value = false }
        ) {
            // The argument order differs from this function's own parameters: menuExpanded moves
            // after tracks here, to match PlaylistMenuContent's signature.
            PlaylistMenuContent(
                launcher,
                model,
                playlistId,
                tracks,
                menuExpanded,
                renaming,
                confirmDelete,
                playlist
            )
        }
    }
}
