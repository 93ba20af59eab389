/*
 * Maps settings to a theme spec: a non-blank custom theme string is parsed; a blank or
 * whitespace-only one falls back to defaultSpec for the theme setting.
 */
package app.velrobex.mobile.ui.settings

import app.velrobex.mobile.data.Settings
import app.velrobex.mobile.ui.theme.WorkshopThemeSpec
import app.velrobex.mobile.ui.theme.parseWorkshopSpec
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun SettingsViewModel.themeSpecs(upstream: Flow<Settings>): Flow<WorkshopThemeSpec> =
    upstream.map { s ->
        if (s.customTheme.isNotBlank()) parseWorkshopSpec(s.customTheme) else defaultSpec(s.theme)
    }
