/*
 * Renders the proxy settings screen for a navigation destination, handing it the shared settings
 * view model, the outer content padding and a back action.
 */
package app.velrobex.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.velrobex.mobile.ui.settings.ProxySettingsScreen
import app.velrobex.mobile.ui.settings.SettingsViewModel

private class ProxySettingsRoute(
    private val settingsVm: SettingsViewModel,
    private val contentPadding: PaddingValues,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The back action pops the top entry off the navigation back stack instead of navigating
        // to a fixed route.
        ProxySettingsScreen(
            settingsVm,
            contentPadding,
            { navController.popBackStack() },
        )
    }
}
