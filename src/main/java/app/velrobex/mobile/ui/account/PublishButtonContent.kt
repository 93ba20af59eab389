/*
 * Renders the publish button's content from profile UI state. While publishing is true it shows a
 * small progress spinner and the publishing label; otherwise it shows a refresh icon and the
 * publish label. Both the icon and the text read the same flag, so they switch together.
 */
package app.velrobex.mobile.ui.account

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.velrobex.mobile.R
import app.velrobex.mobile.ui.theme.VelrobexColors

private fun publishButtonContent(state: State<ProfileUiState>): @Composable RowScope.() -> Unit = {
    if (state.value.publishing) {
        // The spinner takes the icon's slot, so the 6dp spacer keeps the text at the same offset
        // in both states.
        CircularProgressIndicator(
                modifier = Modifier.size(14.dp),
                color = VelrobexColors.primary,
                strokeWidth = 1.5.dp
        )
    } else {
        // The icon is decorative, with a null contentDescription, because the text beside it
        // already names the action.
        Icon(
                Icons.Outlined.Refresh,
                contentDescription = null,
                modifier = Modifier.size(16.dp)
        )
    }
    Spacer(Modifier.width(6.dp))
    Text(
            stringResource(
                    if (state.value.publishing) R.string.profile_publishing else R.string.profile_publish
            ),
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold
    )
}
