/*
 * Renders a Material 3 SnackbarHost for the given state as a composable lambda object, so
 * snackbars shown through that state appear here.
 */
package app.velrobex.mobile.ui

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

class VelrobexSnackbarHostContent(
    private val snackbar: SnackbarHostState,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        SnackbarHost(hostState = snackbar)
    }
}
