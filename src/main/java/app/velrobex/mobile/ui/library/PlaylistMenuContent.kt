/*
 * Builds the items of the playlist overflow menu inside a column scope. Each item first sets
 * menuExpanded to false so the menu closes. It then launches the image picker through the given
 * launcher, calls a LibraryViewModel method with the playlist id or the tracks, or sets a rename
 * or delete-confirmation flag for the caller to act on. The remove-cover item appears only when
 * the playlist has a custom cover.
 */
package app.velrobex.mobile.ui.library

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AddPhotoAlternate
import androidx.compose.material.icons.rounded.CloudDownload
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.DriveFileRenameOutline
import androidx.compose.material.icons.rounded.HideImage
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import app.velrobex.mobile.R
import app.velrobex.mobile.data.Track
import app.velrobex.mobile.data.local.PlaylistEntity

@Composable
internal fun ColumnScope.PlaylistMenuContent(
    launcher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    model: LibraryViewModel,
    playlistId: Long,
    tracks: State<List<Track>>,
    menuExpanded: MutableState<Boolean>,
    renaming: MutableState<Boolean>,
    confirmDelete: MutableState<Boolean>,
    playlist: State<PlaylistEntity?>
) {
    // The picker is limited to images; the chosen Uri, or null on cancel, goes to the launcher's
    // own result callback, not to this code.
    DropdownMenuItem(
        text = { Text(stringResource(R.string.edit_cover)) },
        leadingIcon = { Icon(Icons.Rounded.AddPhotoAlternate, null) },
        onClick = {
            menuExpanded.value = false
            launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }
    )
    // A null playlist, or a null, empty or whitespace-only customCover, hides this item; for
    // example, a customCover of " " gives no remove option.
    if (!playlist.value?.customCover.isNullOrBlank()) {
        DropdownMenuItem(
            text = { Text(stringResource(R.string.remove_cover)) },
            leadingIcon = { Icon(Icons.Rounded.HideImage, null) },
            onClick = {
                menuExpanded.value = false
                model.removePlaylistCover(playlistId)
            }
        )
    }
    // tracks.value is read when the item is tapped, so the download gets the list as it stands at
    // that moment, which may be empty.
    DropdownMenuItem(
        text = { Text(stringResource(R.string.download_all)) },
        leadingIcon = { Icon(Icons.Rounded.CloudDownload, null) },
        onClick = {
            menuExpanded.value = false
            model.downloadPlaylist(tracks.value)
        }
    )
    DropdownMenuItem(
        text = { Text(stringResource(R.string.rename)) },
        leadingIcon = { Icon(Icons.Rounded.DriveFileRenameOutline, null) },
        onClick = {
            menuExpanded.value = false
            renaming.value = true
        }
    )
    // Nothing is deleted here; the flag only asks for a confirmation step.
    DropdownMenuItem(
        text = { Text(stringResource(R.string.delete_playlist)) },
        leadingIcon = { Icon(Icons.Rounded.Delete, null) },
        onClick = {
            menuExpanded.value = false
            confirmDelete.value = true
        }
    )
}
