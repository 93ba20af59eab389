/*
 * Maps settings events to localized snackbar text. Most cases read a fixed string resource, while
 * quality, server and preset events fill in a format argument, and Message passes its text through
 * unchanged. For ServerSaved, an empty URL selects the reset message instead of the saved one.
 * Each showSnackbar call suspends until dismissed, so messages appear one at a time in emit order.
 */
package app.velrobex.mobile.ui

import android.content.Context

import androidx.compose.material3.SnackbarHostState

import app.velrobex.mobile.R
import app.velrobex.mobile.data.AudioQuality
import app.velrobex.mobile.ui.settings.SettingsEvent

import kotlinx.coroutines.flow.FlowCollector

// SettingsEventCollector.kt — коллектор событий SettingsEvent.
//
// Каждое событие мапится в строку нужного ресурса и показывается в Snackbar.
class SettingsEventCollector(
    private val snackbar: SnackbarHostState,
    private val context: Context,
) : FlowCollector<SettingsEvent> {
    override suspend fun emit(event: SettingsEvent) {
        when (event) {
            SettingsEvent.QualityFailed -> snackbar.showSnackbar(
                context.getString(R.string.toast_quality_failed))
            SettingsEvent.ServerInvalid -> snackbar.showSnackbar(
                context.getString(R.string.toast_server_invalid))
            SettingsEvent.LoggedOut -> snackbar.showSnackbar(
                context.getString(R.string.toast_logged_out))
            is SettingsEvent.QualitySaved -> {
                // Название качества берётся из строкового ресурса.
                val qName = context.getString(when (event.quality) {
                    // This when is an expression, so it must cover every AudioQuality value. A new
                    // quality level fails compilation here until it is given a label resource.
                    AudioQuality.Low -> R.string.settings_quality_low
                    AudioQuality.Medium -> R.string.settings_quality_medium
                    AudioQuality.High -> R.string.settings_quality_high })
                // The resolved label, not the enum name, fills the saved-quality message.
                snackbar.showSnackbar(context.getString(R.string.toast_quality_saved, qName))
            }
            is SettingsEvent.ServerSaved -> snackbar.showSnackbar(
                if (event.url.isEmpty()) context.getString(R.string.toast_server_reset)
                else context.getString(R.string.toast_server_saved, event.url))
            is SettingsEvent.Message -> snackbar.showSnackbar(event.text)
            is SettingsEvent.PresetApplied -> snackbar.showSnackbar(
                context.getString(R.string.preset_applied, event.name))
        }
    }
}
