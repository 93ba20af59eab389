/*
 * Renders the workshop screen for a navigation destination and sends theme picks from it to the
 * settings view model. The current theme shown comes from the Settings value this route holds, not
 * from settingsVm.
 */
package app.velrobex.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.velrobex.mobile.data.AppTheme
import app.velrobex.mobile.data.Settings
import app.velrobex.mobile.ui.settings.SettingsViewModel
import app.velrobex.mobile.ui.workshop.WorkshopScreen
import app.velrobex.mobile.ui.workshop.WorkshopViewModel

private class WorkshopRoute(
    private val workshopVm: WorkshopViewModel,
    private val settings: Settings,
    private val contentPadding: PaddingValues,
    private val navController: NavHostController,
    private val settingsVm: SettingsViewModel,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The theme is set before anything is cleared. For example, picking AppTheme.Workshop
        // keeps the stored custom theme, while picking any other theme clears it right after the
        // theme is set.
        WorkshopScreen(
            workshopVm,
            settings.theme,
            contentPadding,
            { navController.popBackStack() },
            { theme: AppTheme ->
                settingsVm.setTheme(theme)
                // A custom theme only applies to the workshop theme
                if (theme != AppTheme.Workshop) settingsVm.clearCustomTheme()
            },
        )
    }
}
