package app.velrobex.mobile.ui.library

import androidx.compose.runtime.MutableState

/** Selects [f] as the current library filter. */
internal class LibraryFilterAction(
    private val f: LibraryFilter,
    private val filter: MutableState<LibraryFilter>,
) : Function0<Unit> {
    override fun invoke() {
        // Writing the state notifies every composable that reads filter.
        filter.value = f
    }
}
