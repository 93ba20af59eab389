/*
 * Shows the import result as a snackbar and then opens the imported playlist. Navigation waits
 * until showSnackbar returns, so the message appears on the current screen first.
 */
package app.velrobex.mobile.ui

import android.content.Context

import androidx.compose.material3.SnackbarHostState
import androidx.navigation.NavHostController

import app.velrobex.mobile.R
import app.velrobex.mobile.ui.library.ImportEvent

import kotlinx.coroutines.flow.FlowCollector

// ImportEventCollector.kt — коллектор событий импорта.
//
// Результат импорта показывается в Snackbar, затем открывается импортированный
// плейлист.
class ImportEventCollector(
    private val snackbar: SnackbarHostState,
    private val context: Context,
    // Переход на импортированный плейлист (launchSingleTop).
    private val navController: NavHostController,
) : FlowCollector<ImportEvent> {
    override suspend fun emit(event: ImportEvent) {
        when (event) {
            is ImportEvent.Imported -> {
                // Format arguments go in the order count, total, name. For count 8 and total 10,
                // the resource gets 8, then 10, then the name.
                snackbar.showSnackbar(context.getString(R.string.toast_imported, event.count, event.total, event.name))
                navController.navigate(Routes.playlist(event.playlistId)) { launchSingleTop = true }
            }
        }
    }
}
