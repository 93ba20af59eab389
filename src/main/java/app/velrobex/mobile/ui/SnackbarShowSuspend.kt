/*
 * Shows the held message in the given snackbar host, suspending until that snackbar goes away.
 */
package app.velrobex.mobile.ui

import androidx.compose.material3.SnackbarHostState

private class SnackbarShowSuspend(
    private val snackbar: SnackbarHostState,
    private val message: String,
) {
    suspend operator fun invoke() {
        snackbar.showSnackbar(message)
    }
}
