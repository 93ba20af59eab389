/*
 * Deletes the app's downloads folder; true also if it was absent.
 */
package app.velrobex.mobile.ui.settings

import java.io.File

internal suspend fun SettingsViewModel.clearDownloadsFolder(): Boolean {
    return File(appContext.filesDir, "downloads").deleteRecursively()
}
