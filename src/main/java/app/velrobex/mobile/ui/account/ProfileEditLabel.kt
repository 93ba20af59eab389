/*
 * Supplies the content of the profile edit toggle: a bold 13sp label that shows the cancel string
 * while the profile is being edited and the edit string otherwise, re-read from state on each
 * composition.
 */
package app.velrobex.mobile.ui.account

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.velrobex.mobile.R

private fun profileEditLabel(state: State<ProfileUiState>): @Composable RowScope.() -> Unit = {
    val label = stringResource(if (state.value.editing) R.string.profile_cancel else R.string.profile_edit)
    Text(
            label,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold
    )
}
