/*
 * Exposes the interface settings screen as a navigation destination whose composable lambda closes
 * over the stored view model, padding and controller and pops the stack on back.
 */
package app.velrobex.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.velrobex.mobile.ui.settings.InterfaceSettingsScreen
import app.velrobex.mobile.ui.settings.SettingsViewModel

/**
 * The lambda is built once per instance, so it always uses the padding given at construction.
 */
class InterfaceSettingsDestination(
    private val settingsVm: SettingsViewModel,
    private val contentPadding: PaddingValues,
    private val navController: NavHostController,
) {

    // Content passed to the nav graph's composable() route builder.
    val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        InterfaceSettingsScreen(
            vm = settingsVm,
            contentPadding = contentPadding,
            onBack = { navController.popBackStack() },
        )
    }
}
