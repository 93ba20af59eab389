/*
 * Immutable snapshot of the workshop screen's state; every field has a default, so an empty state
 * needs no arguments.
 */
package app.velrobex.mobile.ui.workshop

import app.velrobex.mobile.data.WorkshopThemeDoc

data class WorkshopUiState(val configDraft: String = "", val firebaseReady: Boolean = false, val firebaseProject: String = "", val community: List<WorkshopThemeDoc> = emptyList(),     val loading: Boolean = false,     val error: String? = null,     val publishing: Boolean = false, val appliedAccent: String? = null, val appliedBackgroundUrl: String = "")
