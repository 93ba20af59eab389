/*
 * Defines the closed set of settings outcomes, some carrying a saved URL, quality, preset name or
 * message text.
 */
package app.velrobex.mobile.ui.settings

import app.velrobex.mobile.data.AudioQuality

/**
 * Being sealed, a when over these events can be exhaustive without an else branch.
 */
sealed interface SettingsEvent {
    data class ServerSaved(val url: String) : SettingsEvent
    data object ServerInvalid : SettingsEvent
    data class QualitySaved(val quality: AudioQuality) : SettingsEvent
    data object QualityFailed : SettingsEvent
    data object LoggedOut : SettingsEvent
    data class PresetApplied(val name: String) : SettingsEvent
    data class Message(val text: String) : SettingsEvent
}
