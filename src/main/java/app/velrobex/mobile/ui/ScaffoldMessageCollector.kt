/*
 * Shows each UI message it receives as a snackbar, filling the message's string resource with its
 * arguments.
 */
package app.velrobex.mobile.ui

import android.content.Context

import androidx.compose.material3.SnackbarHostState

import app.velrobex.mobile.ui.library.UiMessage

import kotlinx.coroutines.flow.FlowCollector

class ScaffoldMessageCollector(val snackbar: SnackbarHostState, val context: Context) : FlowCollector<UiMessage> {
    override suspend fun emit(value: UiMessage) {
        // showSnackbar suspends until the snackbar is dismissed, so later messages wait their
        // turn.
        snackbar.showSnackbar(context.getString(value.id, *value.args.toTypedArray()))
    }
}
