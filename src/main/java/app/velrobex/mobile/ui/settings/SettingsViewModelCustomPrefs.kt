/*
 * Derives a custom-prefs stream from the settings stream by parsing each emission.
 */
package app.velrobex.mobile.ui.settings

import app.velrobex.mobile.data.CustomPrefs
import app.velrobex.mobile.data.Settings
import app.velrobex.mobile.data.parseCustomPrefs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Runs parseCustomPrefs on every emission, unchanged text included.
 */
internal fun customPrefsOf(upstream: Flow<Settings>): Flow<CustomPrefs> =
    upstream.map { parseCustomPrefs(it.customPrefs) }
