/*
 * Exposes the general settings screen to a navigation graph as a composable lambda. Back pops the
 * stack, and a profile action navigates to the "profile" route.
 */
package app.velrobex.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.velrobex.mobile.ui.settings.GeneralSettingsScreen
import app.velrobex.mobile.ui.settings.SettingsViewModel

/**
 * launchSingleTop keeps repeated profile taps from stacking a second "profile" entry when one is
 * already on top.
 */
class GeneralSettingsDestination(
    private val settingsVm: SettingsViewModel,
    private val contentPadding: PaddingValues,
    private val navController: NavHostController,
) {

    // Content passed to the nav graph's composable() route builder.
    val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        GeneralSettingsScreen(
            vm = settingsVm,
            contentPadding = contentPadding,
            onBack = { navController.popBackStack() },
            onProfileClick = { navController.navigate("profile") { launchSingleTop = true } },
        )
    }
}
