/*
 * Shows a delete-sweep icon button, tinted with the theme's primary color, only while the recent
 * track list has entries; tapping it only sets confirmClear to true.
 */
package app.velrobex.mobile.ui.library

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.DeleteSweep
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import app.velrobex.mobile.R
import app.velrobex.mobile.data.Track

@Composable
internal fun HistoryClearButton(confirmClear: MutableState<Boolean>, recent: State<List<Track>>) {
    // An empty list renders nothing, so no clear action is offered when there is nothing to clear;
    // clearing itself is left to whatever observes confirmClear.
    if (recent.value.isNotEmpty()) {
        IconButton(onClick = { confirmClear.value = true }) {
            Icon(
                Icons.Rounded.DeleteSweep,
                stringResource(R.string.history_clear),
                tint = MaterialTheme.colorScheme.primary,
            )
        }
    }
}
