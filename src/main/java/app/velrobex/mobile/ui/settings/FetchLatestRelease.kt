/*
 * Downloads one GitHub release's JSON by tag and returns the raw body as text, or null if anything
 * throws.
 */
package app.velrobex.mobile.ui.settings

internal fun fetchLatestRelease(): String? = runCatching {
    val conn = (java.net.URL(
        "https://api.github.com/repos/example-dev/Velrobex/releases/tags/android-debug",
    ).openConnection() as java.net.HttpURLConnection).apply {
        // Eight-second limits per phase.
        connectTimeout = 8_000
        readTimeout = 8_000
        setRequestProperty("Accept", "application/vnd.github+json")
    }
    conn.inputStream.bufferedReader().readText()
}.getOrNull()
