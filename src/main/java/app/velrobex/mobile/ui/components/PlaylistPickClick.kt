/*
 * Shows the caller's playlists in a bottom sheet so the user can choose one, and returns the
 * chosen summary through onPick. The title defaults to the add-to string, and an optional
 * create-new button appears above the list. Each row shows cover art, the name and a track count.
 * Choosing a row or the create button does not close the sheet by itself; only onDismiss is tied
 * to dismissal.
 */
package app.velrobex.mobile.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.velrobex.mobile.R
import app.velrobex.mobile.data.local.PlaylistSummary
import app.velrobex.mobile.ui.theme.LocalExtendedColors
import app.velrobex.mobile.ui.theme.VelrobexColors

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlaylistPickerSheet(
    playlists: List<PlaylistSummary>,
    onPick: (PlaylistSummary) -> Unit,
    onDismiss: () -> Unit,
    title: String? = null,
    newPlaylistLabel: String? = null,
    onCreateNew: (() -> Unit)? = null,
) {
    // Read once from the theme's extended colors, the same sheet color the queue sheet uses.
    val sheet = LocalExtendedColors.current.sheet
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = sheet) {
        Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                title ?: stringResource(R.string.detail_add_to),
                color = VelrobexColors.textPrimary,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
            )
            // Both the callback and its label are required, so if either is null the button is
            // hidden.
            if (onCreateNew != null && newPlaylistLabel != null) {
                GhostButton(
                    label = newPlaylistLabel,
                    onClick = onCreateNew,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 4.dp),
                )
            }
            // With no playlists the empty message replaces the list, but the create button above
            // still shows when configured.
            if (playlists.isEmpty()) {
                Text(
                    stringResource(R.string.empty_no_playlists),
                    color = VelrobexColors.textMuted,
                    modifier = Modifier.padding(20.dp),
                )
            } else {
                // Bottom padding keeps the last row clear of the sheet edge.
                LazyColumn(contentPadding = PaddingValues(bottom = 24.dp)) {
                    // Keys are playlist ids, so the list must not hold two summaries with the same
                    // id, because LazyColumn rejects duplicate keys. The index is unused, and
                    // tapping a row passes the whole summary to onPick.
                    itemsIndexed(playlists, key = { _, pl -> pl.id }) { _, pl ->
                        Row(
                            Modifier.fillMaxWidth()
                                .clickable { onPick(pl) }
                                .padding(horizontal = 20.dp, vertical = 10.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // A playlist without a cover passes an empty string.
                            Artwork(
                                pl.cover ?: "",
                                size = 44.dp, shape = RoundedCornerShape(10.dp),
                            )
                            Spacer(Modifier.width(14.dp))
                            // weight(1f) gives the text the remaining width, so long names
                            // ellipsize instead of pushing past the row.
                            Column(Modifier.weight(1f)) {
                                Text(
                                    pl.name,
                                    color = VelrobexColors.textPrimary,
                                    style = MaterialTheme.typography.titleSmall,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                )
                                // The count text comes from pluralTracks, given the raw
                                // trackCount.
                                Text(
                                    pluralTracks(pl.trackCount),
                                    color = VelrobexColors.textMuted,
                                    style = MaterialTheme.typography.bodySmall,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
