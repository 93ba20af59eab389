package app.velrobex.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.velrobex.mobile.ui.library.ImportScreen
import app.velrobex.mobile.ui.library.ImportViewModel

/** Import screen. */
@Suppress("FunctionName")
private fun VelrobexRootImportScreen(
    importVm: ImportViewModel,
    contentPadding: PaddingValues,
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    ImportScreen(
        vm = importVm,
        contentPadding = contentPadding,
        onBack = { navController.popBackStack() },
    )
}
