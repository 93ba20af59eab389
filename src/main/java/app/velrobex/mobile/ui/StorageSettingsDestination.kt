/*
 * Hands the storage settings screen to a navigation graph through a composable lambda that
 * captures the view model, padding and controller, with back popping the current entry.
 */
package app.velrobex.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.velrobex.mobile.ui.settings.SettingsViewModel
import app.velrobex.mobile.ui.settings.StorageSettingsScreen

/**
 * Constructor values are fixed once captured, so new padding or a new controller needs a new
 * destination.
 */
class StorageSettingsDestination(
    private val settingsVm: SettingsViewModel,
    private val contentPadding: PaddingValues,
    private val navController: NavHostController,
) {

    // Content passed to the nav graph's composable() route builder.
    val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        StorageSettingsScreen(
            vm = settingsVm,
            contentPadding = contentPadding,
            onBack = { navController.popBackStack() },
        )
    }
}
