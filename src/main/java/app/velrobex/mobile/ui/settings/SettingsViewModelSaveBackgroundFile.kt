/*
 * Copies a content Uri into the app's backgrounds folder, returning the copy's absolute path or
 * null on failure.
 */
package app.velrobex.mobile.ui.settings

import android.net.Uri
import java.io.File

internal suspend fun SettingsViewModel.saveBackgroundFile(uri: Uri): String? = runCatching {
    val dir = File(appContext.filesDir, "backgrounds").apply { mkdirs() }
    // For example, image/png yields png, and an unknown type yields jpg.
    val ext = appContext.contentResolver.getType(uri)?.substringAfterLast('/') ?: "jpg"
    val dest = File(dir, "bg_${System.currentTimeMillis()}.$ext")
    appContext.contentResolver.openInputStream(uri)?.use { input ->
        dest.outputStream().use { input.copyTo(it) }
    } ?: return@runCatching null
    dest.absolutePath
}.getOrNull()
