/*
 * Builds the friends panel from the shared FriendsUiState: a title, then a hint or one FriendRow
 * per friend. It recomposes when the friends list changes. Each row's click reports that friend's
 * uid through onOpenUser. Its trailing slot is a FriendRemoveIcon that gets the same state and
 * removal-target holders, which this panel only passes down and never reads.
 */
package app.velrobex.mobile.ui.account

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.velrobex.mobile.R
import app.velrobex.mobile.data.ProfileInfo

/** The friends list panel: a title, then either an empty hint or one row per friend. */
internal class FriendsListContent(
    private val stateDelegate: State<FriendsUiState>,
    private val onOpenUser: Function1<String, Unit>,
    private val removeTargetDelegate: MutableState<ProfileInfo?>,
) {
    @Composable
    operator fun invoke() {
        Column(Modifier.padding(16.dp)) {
            Text(
                stringRes(R.string.friends_list),
                modifier = Modifier.padding(bottom = 8.dp),
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
            // When the friends list is empty, the panel shows only the title and the grey hint
            // text.
            if (stateDelegate.value.friends.isEmpty()) {
                Text(
                    stringRes(R.string.friends_empty),
                    modifier = Modifier.padding(vertical = 8.dp),
                    color = Color(0xFF737373),
                    style = MaterialTheme.typography.bodySmall,
                )
            } else {
                // Rows are emitted in list order inside a plain Column, so every friend is
                // composed at once rather than lazily.
                for (info in stateDelegate.value.friends) {
                    // Each row gets a 6dp top gap. Its click lambda captures this iteration's
                    // info, so each row reports its own uid.
                    FriendRow(
                        info,
                        Modifier.padding(top = 6.dp),
                        { onOpenUser(info.uid) },
                    ) {
                        // A new FriendRemoveIcon is built and invoked on each composition. It
                        // keeps no state of its own, only references to the shared holders.
                        FriendRemoveIcon(info, stateDelegate, removeTargetDelegate)()
                    }
                }
            }
        }
    }
}
