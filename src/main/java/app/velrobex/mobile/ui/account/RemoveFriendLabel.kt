/*
 * Draws the contents of the remove-friend button on the user screen, driven by
 * UserUiState.removing. While removing is true, a small red spinner and a gap come before the
 * label text. Otherwise only the text is shown.
 */
package app.velrobex.mobile.ui.account

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.velrobex.mobile.R

/** Label of the "remove friend" button, with a small spinner while the removal runs. */
internal class RemoveFriendLabel(
    private val stateDelegate: State<UserUiState>,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // The flag is read on each composition, so the spinner appears and disappears as removing
        // changes.
        if (stateDelegate.value.removing) {
            CircularProgressIndicator(
                modifier = Modifier.size(14.dp),
                color = Color(0xFFEF4444),
                strokeWidth = 1.5.dp,
            )
            // The 6dp spacer keeps the spinner off the text and is left out together with the
            // spinner.
            Spacer(Modifier.width(6.dp))
        }
        // The label text stays the same whether or not a removal is running.
        Text(
            stringRes(R.string.friends_remove),
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
