/*
 * Supplies the player settings screen to a navigation graph. The composable lambda pops the stack
 * on back and pushes the "settings/presets" route when presets are opened.
 */
package app.velrobex.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.velrobex.mobile.ui.settings.PlayerSettingsScreen
import app.velrobex.mobile.ui.settings.SettingsViewModel

/**
 * With launchSingleTop, opening presets while that route is already on top reuses that entry, so
 * one back press leaves it.
 */
class PlayerSettingsDestination(
    private val settingsVm: SettingsViewModel,
    private val contentPadding: PaddingValues,
    private val navController: NavHostController,
) {

    // Content passed to the nav graph's composable() route builder.
    val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        PlayerSettingsScreen(
            vm = settingsVm,
            contentPadding = contentPadding,
            onBack = { navController.popBackStack() },
            onPresetsClick = { navController.navigate("settings/presets") { launchSingleTop = true } },
        )
    }
}
