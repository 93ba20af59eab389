package app.velrobex.mobile.ui.settings

import app.velrobex.mobile.R
import app.velrobex.mobile.data.AppIcon
import app.velrobex.mobile.data.AppIcons
import app.velrobex.mobile.data.customIconFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Switches the launcher icon to [icon] and, on success, stores its key in the custom prefs.
 * The custom icon needs a previously picked image file.
 */
internal suspend fun SettingsViewModel.selectAppIcon(icon: AppIcon) {
    // Without a picked image the custom icon is refused before the launcher is touched.
    if (icon == AppIcon.Custom && !customIconFile(appContext).exists()) {
        _events.tryEmit(SettingsEvent.Message(appContext.getString(R.string.icon_pick_first)))
        return
    }
    val applied = withContext(Dispatchers.IO) { AppIcons.setLauncherIcon(appContext, icon) }
    if (!applied) {
        _events.tryEmit(SettingsEvent.Message(appContext.getString(R.string.icon_failed)))
        refreshActiveIcon()
        return
    }
    // The key is saved only after setLauncherIcon reports success, so failures leave prefs
    // unchanged.
    updatePrefs { it.copy(iconKey = icon.key) }
    refreshActiveIcon()
    _events.tryEmit(
        SettingsEvent.Message(
            appContext.getString(R.string.icon_applied, iconLabel(icon)),
        ),
    )
}
