/*
 * Shows the current workshop error from the UI state as small, padded text in the error colour
 * inside a lazy list item.
 */
package app.velrobex.mobile.ui.workshop

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.velrobex.mobile.ui.theme.VelrobexColors

@Composable
internal fun LazyItemScope.WorkshopErrorItem(state: State<WorkshopUiState>) {
    val error = state.value.error
    // A null error renders as empty text, so the item still takes up its padding.
    Text(
            text = error ?: "",
            color = VelrobexColors.error,
            style = MaterialTheme.typography.bodySmall,
            modifier = Modifier.padding(20.dp, 8.dp),
        )
}
