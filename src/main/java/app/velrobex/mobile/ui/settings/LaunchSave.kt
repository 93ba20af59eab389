package app.velrobex.mobile.ui.settings

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** Runs a settings write in its own coroutine in the view model's scope. */
internal fun SettingsViewModel.launchSave(block: suspend () -> Unit) {
    // Not awaited, so the write is cancelled if the view model is cleared first.
    viewModelScope.launch { block() }
}
