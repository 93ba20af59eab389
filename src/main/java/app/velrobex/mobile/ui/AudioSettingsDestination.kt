/*
 * Supplies the audio settings screen to a navigation graph. A composable lambda, built once per
 * instance, renders the screen with the stored view model and padding, and back pops the stack.
 */
package app.velrobex.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.velrobex.mobile.ui.settings.AudioSettingsScreen
import app.velrobex.mobile.ui.settings.SettingsViewModel

/**
 * The lambda does not use the back stack entry argument or the animation scope receiver.
 */
class AudioSettingsDestination(
    private val settingsVm: SettingsViewModel,
    private val contentPadding: PaddingValues,
    private val navController: NavHostController,
) {

    // Content passed to the nav graph's composable() route builder.
    val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        AudioSettingsScreen(
            vm = settingsVm,
            contentPadding = contentPadding,
            onBack = { navController.popBackStack() },
        )
    }
}
