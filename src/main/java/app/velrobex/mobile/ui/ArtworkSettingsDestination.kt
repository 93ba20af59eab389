/*
 * Supplies the artwork settings screen to a navigation graph. It captures the view model, padding
 * and controller in a composable lambda that pops the back stack on back.
 */
package app.velrobex.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.velrobex.mobile.ui.settings.ArtworkSettingsScreen
import app.velrobex.mobile.ui.settings.SettingsViewModel

/**
 * Padding is read once at construction, so changed insets need a new instance.
 */
class ArtworkSettingsDestination(
    private val settingsVm: SettingsViewModel,
    private val contentPadding: PaddingValues,
    private val navController: NavHostController,
) {

    // Content passed to the nav graph's composable() route builder.
    val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        ArtworkSettingsScreen(
            vm = settingsVm,
            contentPadding = contentPadding,
            onBack = { navController.popBackStack() },
        )
    }
}
