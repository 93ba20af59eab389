/*
 * Acts as a no-argument callback that sets the shared creating flag to true when invoked.
 */
package app.velrobex.mobile.ui.library

import androidx.compose.runtime.MutableState

internal class LibraryCreatingAction(
    private val creating: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        creating.value = true
    }

}
