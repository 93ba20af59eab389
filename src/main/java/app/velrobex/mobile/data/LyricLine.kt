/*
 * Holds one lyric line: its text and its time in milliseconds.
 */
package app.velrobex.mobile.data

data class LyricLine(
    val timeMs: Long,
    val text: String
)
