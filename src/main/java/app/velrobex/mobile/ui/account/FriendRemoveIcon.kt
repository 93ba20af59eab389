/*
 * Draws the remove control for one friend row: a red spinner while that friend's removal runs,
 * otherwise a close icon. Tapping the icon does not remove anything. It writes the profile into
 * removeTargetDelegate, a state holder shared with the caller that keeps the friend waiting for
 * removal.
 */
package app.velrobex.mobile.ui.account

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.velrobex.mobile.data.ProfileInfo
import app.velrobex.mobile.ui.theme.VelrobexColors

/** Trailing action of a friend row: a spinner while removing, otherwise marks the friend for removal. */
internal class FriendRemoveIcon(
    private val info: ProfileInfo,
    private val stateDelegate: State<FriendsUiState>,
    private val removeTargetDelegate: MutableState<ProfileInfo?>,
) {
    @Composable
    operator fun invoke() {
        // The match is on uid, so only the row whose uid equals removingUid shows the spinner, and
        // every other row keeps its close icon.
        if (stateDelegate.value.removingUid == info.uid) {
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                color = VelrobexColors.error,
                strokeWidth = 2.dp,
            )
        } else {
            // Writing the shared holder recomposes whatever reads it. Tapping a second row
            // replaces the earlier target.
            IconButton(onClick = { removeTargetDelegate.value = info }) {
                Icon(Icons.Filled.Close, contentDescription = null)
            }
        }
    }
}
