/*
 * Wraps the presets screen as a navigation destination, rendering it from a captured composable
 * lambda with the stored view model and padding, and back pops the controller's stack.
 */
package app.velrobex.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.velrobex.mobile.ui.settings.PresetsScreen
import app.velrobex.mobile.ui.settings.SettingsViewModel

/**
 * Nothing from the back stack entry, such as route arguments, reaches the screen.
 */
class PresetsDestination(
    private val settingsVm: SettingsViewModel,
    private val contentPadding: PaddingValues,
    private val navController: NavHostController,
) {

    // Content passed to the nav graph's composable() route builder.
    val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        PresetsScreen(
            vm = settingsVm,
            contentPadding = contentPadding,
            onBack = { navController.popBackStack() },
        )
    }
}
