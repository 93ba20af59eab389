package app.velrobex.mobile.ui.settings

import app.velrobex.mobile.data.Settings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

// A blank server URL falls back to the emulator's host address.
internal fun serverUrlOf(upstream: Flow<Settings>): Flow<String> =
    upstream.map { it.serverUrl.ifBlank { "http://10.0.2.2:17217" } }
