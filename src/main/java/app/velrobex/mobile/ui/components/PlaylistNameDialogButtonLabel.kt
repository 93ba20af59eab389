/*
 * Asks for a playlist name in a dialog that serves both creating and renaming a playlist. A
 * non-blank initial name switches the confirm label to rename, and the field is focused once on
 * entry. Validation happens outside: the caller passes inputError, which marks the field as
 * errored, shows the message and disables confirm. onConfirm receives the text as typed, without
 * trimming.
 */
package app.velrobex.mobile.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import app.velrobex.mobile.R
import app.velrobex.mobile.ui.theme.VelrobexColors

@Composable
fun PlaylistNameDialog(
    title: String,
    initial: String,
    inputError: String?,
    onConfirm: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // rememberSaveable keeps typed text across configuration changes; initial is read only the
    // first time, so a later change to it does not reset the field.
    var name by rememberSaveable { mutableStateOf(initial) }
    val focus = remember { FocusRequester() }
    // Blank means create: both "" and "  " give the new-playlist label.
    val isRename = initial.isNotBlank()
    val confirm = stringResource(if (isRename) R.string.playlist_rename else R.string.playlist_new)
    // The Unit key runs the request once per entry into composition, not on each recomposition.
    LaunchedEffect(Unit) {
        try {
            focus.requestFocus()
        } catch (e: IllegalStateException) { /* not laid out yet */ }
    }
    // Tapping outside or pressing back calls onDismiss, the same as the cancel button.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title, color = VelrobexColors.textPrimary) },
        containerColor = VelrobexColors.surface,
        text = {
            val tm = VelrobexColors
            OutlinedTextField(
                value = name,
                onValueChange = { name = it },
                label = { Text(stringResource(R.string.velrobex_name), color = VelrobexColors.textMuted) },
                singleLine = true,
                isError = inputError != null,
                supportingText = inputError?.let { @Composable { Text(it) } },
                colors = androidx.compose.material3.OutlinedTextFieldDefaults.colors(
                    focusedTextColor = tm.textPrimary,
                    unfocusedTextColor = tm.textPrimary,
                    focusedBorderColor = tm.accent,
                    unfocusedBorderColor = tm.textMuted,
                    cursorColor = tm.accent,
                    focusedLabelColor = tm.accent,
                    unfocusedLabelColor = tm.textMuted,
                    errorBorderColor = tm.error,
                    errorLabelColor = tm.error,
                    errorSupportingTextColor = tm.error,
                ),
                modifier = Modifier.fillMaxWidth().focusRequester(focus),
            )
        },
        confirmButton = {
            TextButton(
                onClick = { onConfirm(name) },
                enabled = name.isNotBlank() && inputError == null,
            ) {
                // Confirm stays disabled while the name is blank (spaces only count as blank) or
                // while an error is shown.
                Text(
                    confirm,
                    color = VelrobexColors.textPrimary,
                )
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(R.string.velrobex_cancel), color = VelrobexColors.textMuted)
            }
        },
    )
}
