/*
 * Renders the play queue as a bottom sheet that lists every slot with its 1-based position, and
 * tapping a row reports that row's index through onPick. The row whose track id equals currentId
 * is highlighted by color, weight and background, and its accessibility description gets the
 * up-next prefix. Null entries still get a row, labelled by position. The sheet only reports picks
 * and dismissals; the caller owns the queue and decides what to do with them.
 */
package app.velrobex.mobile.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.velrobex.mobile.R
import app.velrobex.mobile.data.SpotifyId
import app.velrobex.mobile.data.Track
import app.velrobex.mobile.ui.theme.LocalExtendedColors
import app.velrobex.mobile.ui.theme.VelrobexColors

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun QueueSheet(
    queue: List<Track?>,
    currentId: SpotifyId?,
    onPick: (Int) -> Unit,
    onDismiss: () -> Unit,
) {
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = LocalExtendedColors.current.sheet,
    ) {
        // navigationBarsPadding keeps the last rows above the system navigation bar.
        Column(
            Modifier.fillMaxWidth().navigationBarsPadding().padding(bottom = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                stringResource(R.string.action_queue),
                color = VelrobexColors.textPrimary,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            )
            if (queue.isEmpty()) {
                Text(
                    stringResource(R.string.player_queue_empty),
                    color = VelrobexColors.textMuted,
                    modifier = Modifier.padding(20.dp),
                )
            } else {
                // Resolved once here and captured by every row's semantics block.
                val upNext = stringResource(R.string.player_up_next)
                // Putting the index in each key keeps keys distinct even when the same track is
                // queued twice, and a null entry at index 3 gets the key "3-null".
                androidx.compose.foundation.lazy.LazyColumn {
                    // Each row is keyed by its index together with its track id. LazyColumn
                    // requires every key to be unique within the list.
                    itemsIndexed(
                        queue,
                        key = { index, track -> "$index-${track?.id}" },
                    ) { index, track ->
                        val label = track?.name ?: "Track ${index + 1}"
                        // Position is 1-based in both texts, so a null entry at index 0 gets the
                        // label "Track 1" and position 1.
                        val s0 = stringResource(R.string.queue_track_label, index + 1, label)
                        // The null check matters: without it, a null track would equal a null
                        // currentId and be highlighted. A track queued more than once is
                        // highlighted at every matching slot.
                        val current = track?.id != null && track.id == currentId
                        // clickable and background come before padding, so the tap area and the
                        // highlight cover the full padded row; onPick receives the index, not the
                        // track.
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .clickable { onPick(index) }
                                .then(if (current) Modifier.background(VelrobexColors.surfaceRaised) else Modifier)
                                .testTag("queue-row-$index")
                                .padding(horizontal = 20.dp, vertical = 10.dp)
                                // The current track's description is prefixed with the "up next" label.
                                .semantics(mergeDescendants = true) {
                                    contentDescription = if (current) "$upNext: $s0" else s0
                                },
                            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
                        ) {
                            // A missing track or cover passes an empty string, and the type may be
                            // null.
                            Artwork(track?.cover ?: "", track?.type, 36.dp, androidx.compose.foundation.shape.RoundedCornerShape(8.dp))
                            Spacer(Modifier.width(12.dp))
                            // The visible text mirrors the description's numbering, e.g. "2. Name"
                            // for index 1, and is cut to one line with an ellipsis.
                            Text(
                                "${index + 1}. $label",
                                color = if (current) VelrobexColors.accent else VelrobexColors.textPrimary,
                                fontWeight = if (current) FontWeight.Bold else FontWeight.Normal,
                                maxLines = 1,
                                overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
                            )
                        }
                    }
                }
            }
        }
    }
}
