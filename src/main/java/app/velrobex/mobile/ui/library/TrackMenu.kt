/*
 * Carries a menu's track, with an optional playlist id and a downloaded flag.
 */
package app.velrobex.mobile.ui.library

import app.velrobex.mobile.data.Track

data class TrackMenu(val track: Track, val playlistId: Long? = null, val downloaded: Boolean = false)
