/*
 * Maps workshop events to snackbar messages. Theme-applied and published events fill a name or
 * title into their resource, Message shows its text as given, and the remaining cases use a fixed
 * string. Each showSnackbar call suspends until dismissed, so emit returns only once its message
 * has gone.
 */
package app.velrobex.mobile.ui

import android.content.Context

import androidx.compose.material3.SnackbarHostState

import app.velrobex.mobile.R
import app.velrobex.mobile.ui.workshop.WorkshopEvent

import kotlinx.coroutines.flow.FlowCollector

// WorkshopEventCollector.kt — коллектор событий WorkshopEvent.
//
// Каждое событие мапится в строку нужного ресурса и показывается в Snackbar.
class WorkshopEventCollector(
    private val snackbar: SnackbarHostState,
    private val context: Context,
) : FlowCollector<WorkshopEvent> {
    override suspend fun emit(event: WorkshopEvent) {
        // ConfigSaved picks between two fixed resources by fromServer. True gives the from-server
        // message and false the saved one, and neither takes a format argument.
        when (event) {
            is WorkshopEvent.Applied -> snackbar.showSnackbar(
                context.getString(R.string.toast_theme_applied, event.name))
            is WorkshopEvent.ConfigSaved -> snackbar.showSnackbar(context.getString(
                if (event.fromServer) R.string.toast_firebase_from_server
                else R.string.toast_firebase_saved))
            WorkshopEvent.ConfigInvalid -> snackbar.showSnackbar(
                context.getString(R.string.toast_firebase_invalid))
            is WorkshopEvent.Published -> snackbar.showSnackbar(
                context.getString(R.string.toast_theme_published, event.title))
            // BackgroundSet and BackgroundCleared carry no data, so their messages never name the
            // background.
            WorkshopEvent.BackgroundSet -> snackbar.showSnackbar(
                context.getString(R.string.toast_bg_applied))
            WorkshopEvent.BackgroundCleared -> snackbar.showSnackbar(
                context.getString(R.string.toast_bg_cleared))
            // BadUrl and BadColor show fixed messages that do not include the value involved.
            WorkshopEvent.BadUrl -> snackbar.showSnackbar(
                context.getString(R.string.toast_bg_bad_url))
            WorkshopEvent.BadColor -> snackbar.showSnackbar(
                context.getString(R.string.toast_accent_invalid))
            is WorkshopEvent.Message -> snackbar.showSnackbar(event.text)
            // Deleted and Unlinked read workshop_ resources rather than toast_ ones. Like the
            // other object cases, they take no format arguments.
            WorkshopEvent.Deleted -> snackbar.showSnackbar(
                context.getString(R.string.workshop_deleted))
            WorkshopEvent.Unlinked -> snackbar.showSnackbar(
                context.getString(R.string.workshop_unlinked))
        }
    }
}
