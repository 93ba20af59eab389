package app.velrobex.mobile.ui.settings

import app.velrobex.mobile.R
import app.velrobex.mobile.ui.theme.WorkshopThemeSpec
import app.velrobex.mobile.ui.theme.parseWorkshopSpec
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.Json

/**
 * Sets the app-wide background. A non-blank URL is also added to the saved
 * background list so it can be reused later.
 * An empty URL clears the background. The same URL is mirrored into an active
 * Workshop theme so backdrop + colors stay consistent.
 */
internal suspend fun SettingsViewModel.applyBackground(url: String) {
    // Trimming first means a whitespace-only URL clears the background, like an empty one.
    val clean = url.trim()
    settingsRepo.setBackgroundUrl(clean)
    // URLs already in the list are not added twice.
    if (clean.isNotBlank()) {
        updatePrefs { p -> p.copy(backgrounds = (p.backgrounds + clean).distinct()) }
    }
    // Read after the writes above, so the theme check sees current settings.
    val s = settingsRepo.settings.first()
    if (s.customTheme.isNotBlank()) {
        // Only backgroundUrl changes; the rest of the saved theme is kept.
        val mirrored = parseWorkshopSpec(s.customTheme).copy(backgroundUrl = clean)
        // encodeDefaults writes every field, even those left at default values.
        settingsRepo.setCustomTheme(Json { encodeDefaults = true }.encodeToString(WorkshopThemeSpec.serializer(), mirrored))
    }
    _events.tryEmit(
        SettingsEvent.Message(
            appContext.getString(if (clean.isBlank()) R.string.toast_bg_cleared else R.string.toast_bg_applied),
        ),
    )
}
