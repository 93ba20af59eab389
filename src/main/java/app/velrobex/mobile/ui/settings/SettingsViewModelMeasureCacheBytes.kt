/*
 * Returns dirSize of the app's cache directory as a Long.
 */
package app.velrobex.mobile.ui.settings

internal suspend fun SettingsViewModel.measureCacheBytes(): Long {
    return dirSize(appContext.cacheDir)
}
