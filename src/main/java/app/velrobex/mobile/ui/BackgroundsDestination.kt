/*
 * Hands the backgrounds screen to a navigation graph through a composable lambda that closes over
 * the view model, padding and controller, ignoring the back stack entry it receives.
 */
package app.velrobex.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.velrobex.mobile.ui.settings.BackgroundsScreen
import app.velrobex.mobile.ui.settings.SettingsViewModel

/**
 * The caller supplies the view model, so its lifetime and any state it shares are set outside this
 * class.
 */
class BackgroundsDestination(
    private val settingsVm: SettingsViewModel,
    private val contentPadding: PaddingValues,
    private val navController: NavHostController,
) {

    // Content passed to the nav graph's composable() route builder.
    val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        BackgroundsScreen(
            vm = settingsVm,
            contentPadding = contentPadding,
            onBack = { navController.popBackStack() },
        )
    }
}
