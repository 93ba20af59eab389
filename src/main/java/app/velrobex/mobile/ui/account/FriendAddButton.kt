/*
 * Draws the add control for one search result. On each composition it reads the shared
 * FriendsUiState and shows a spinner only while addingUid matches this profile's uid; otherwise it
 * shows a green add button. Tapping the button hands the whole profile to the view model's
 * addFriend.
 */
package app.velrobex.mobile.ui.account

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.velrobex.mobile.data.ProfileInfo
import app.velrobex.mobile.ui.theme.VelrobexColors

/** Trailing action of a search result: a spinner while adding, otherwise an add button. */
internal class FriendAddButton(
    private val info: ProfileInfo,
    private val viewModel: FriendsViewModel,
    private val stateDelegate: State<FriendsUiState>,
) {
    @Composable
    operator fun invoke() {
        // Reading stateDelegate.value here makes this call recompose whenever addingUid changes.
        // For example, addingUid "u1" with info.uid "u1" shows the spinner, and any other
        // addingUid shows the button.
        if (stateDelegate.value.addingUid == info.uid) {
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                color = VelrobexColors.primary,
                strokeWidth = 2.dp,
            )
        } else {
            // The click passes the full ProfileInfo rather than only its uid.
            Button(
                onClick = { viewModel.addFriend(info) },
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(0xFF22C55E),
                    contentColor = Color.White,
                ),
                contentPadding = PaddingValues(12.dp, 6.dp),
            ) {
                // A null contentDescription gives the icon no accessibility label of its own.
                Icon(Icons.Filled.Add, contentDescription = null)
            }
        }
    }
}
