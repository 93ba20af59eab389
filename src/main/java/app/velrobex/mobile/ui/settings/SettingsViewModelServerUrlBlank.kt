/*
 * Emits whether the stored server URL is blank, that is, empty or only whitespace.
 */
package app.velrobex.mobile.ui.settings

import app.velrobex.mobile.data.Settings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun serverUrlBlankOf(upstream: Flow<Settings>): Flow<Boolean> =
    upstream.map { it.serverUrl.isBlank() }
