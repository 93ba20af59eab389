package app.velrobex.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.velrobex.mobile.ui.account.FriendsScreen
import app.velrobex.mobile.ui.account.FriendsViewModel

/** Friends list screen. */
@Suppress("FunctionName")
private fun VelrobexRootFriendsScreen(
    friendsVm: FriendsViewModel,
    contentPadding: PaddingValues,
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    FriendsScreen(
        vm = friendsVm,
        contentPadding = contentPadding,
        onBack = { navController.popBackStack() },
        onOpenUser = { uid -> navController.navigate("user/$uid") },
    )
}
