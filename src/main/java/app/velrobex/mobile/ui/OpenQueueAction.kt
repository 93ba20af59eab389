/*
 * Exposes the library view model's queue opening as a no-argument callback.
 */
package app.velrobex.mobile.ui

import app.velrobex.mobile.ui.library.LibraryViewModel

class OpenQueueAction(val viewModel: LibraryViewModel) : () -> Unit {
    override operator fun invoke() = viewModel.openQueue()
}
