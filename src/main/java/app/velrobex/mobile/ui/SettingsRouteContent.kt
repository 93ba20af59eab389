/*
 * Supplies the settings hub destination's body as a composable lambda object for a navigation
 * route. It wires SettingsScreen's back action and one callback per subpage to the nav controller.
 * Every callback is created inside remember keyed on navController, so the screen keeps the same
 * instances across recompositions until the controller object changes.
 */
package app.velrobex.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.velrobex.mobile.ui.settings.SettingsScreen

class SettingsRouteContent(
    private val contentPadding: PaddingValues,
    private val navController: NavHostController,
) : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        contentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // onBack discards the Boolean from popBackStack, so if nothing can be popped the tap has
        // no further effect here. Each subpage opens with launchSingleTop, so repeated taps while
        // it is already on top do not stack copies. Most routes sit under "settings/", but the
        // workshop route is the top-level "workshop".
        SettingsScreen(
            contentPadding = contentPadding,
            onBack = remember(navController) { { navController.popBackStack() } },
            onNavigateGeneral = remember(navController) { { navController.navigate("settings/general") { launchSingleTop = true } } },
            onNavigateAudio = remember(navController) { { navController.navigate("settings/audio") { launchSingleTop = true } } },
            onNavigateStorage = remember(navController) { { navController.navigate("settings/storage") { launchSingleTop = true } } },
            onNavigateInterface = remember(navController) { { navController.navigate("settings/interface") { launchSingleTop = true } } },
            onNavigatePlayer = remember(navController) { { navController.navigate("settings/player") { launchSingleTop = true } } },
            onNavigateArtwork = remember(navController) { { navController.navigate("settings/artwork") { launchSingleTop = true } } },
            onNavigateBackgrounds = remember(navController) { { navController.navigate("settings/backgrounds") { launchSingleTop = true } } },
            onNavigatePresets = remember(navController) { { navController.navigate("settings/presets") { launchSingleTop = true } } },
            onNavigateWorkshop = remember(navController) { { navController.navigate("workshop") { launchSingleTop = true } } },
            onNavigateProxy = remember(navController) { { navController.navigate("settings/proxy") { launchSingleTop = true } } },
        )
    }
}
