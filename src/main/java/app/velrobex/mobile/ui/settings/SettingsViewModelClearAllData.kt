/*
 * Wipes the cache directory, Coil's disk image cache and the app's saved backgrounds and
 * downloads.
 */
package app.velrobex.mobile.ui.settings

import coil.Coil
import java.io.File

/**
 * Result reflects only the downloads deletion.
 */
internal suspend fun SettingsViewModel.clearAllData(): Boolean {
    appContext.cacheDir.deleteRecursively()
    Coil.imageLoader(appContext).diskCache?.clear()
    // App-owned background copies.
    File(appContext.filesDir, "backgrounds").deleteRecursively()
    // Downloaded files.
    return File(appContext.filesDir, "downloads").deleteRecursively()
}
