/*
 * Shows a confirm-or-cancel alert dialog whose confirm button is drawn in the error color, with
 * the label falling back to a shared OK string. Only the confirm button calls onConfirm; both the
 * cancel button and a dismiss request call onDismiss. The dialog stays up until the caller stops
 * composing it.
 */
package app.velrobex.mobile.ui.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.velrobex.mobile.R
import app.velrobex.mobile.ui.theme.VelrobexColors

@Composable
fun ConfirmDialog(
    title: String,
    message: String,
    confirmLabel: String? = null,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Callers that pass no label get the shared velrobex_ok string.
    val confirm = confirmLabel ?: stringResource(R.string.velrobex_ok)
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title, color = VelrobexColors.textPrimary) },
        text = { Text(message, color = VelrobexColors.textMuted) },
        containerColor = VelrobexColors.surface,
        confirmButton = {
            TextButton(onClick = onConfirm) {
                Text(confirm, color = VelrobexColors.error)
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                // The cancel label is fixed; only the confirm label can be overridden by the
                // caller.
                Text(stringResource(R.string.velrobex_cancel), color = VelrobexColors.textMuted)
            }
        },
    )
}
