/*
 * Holds every argument of one TrackListRow call so that the call can be repeated later as a
 * (Composer, Int) function.
 */
package app.velrobex.mobile.ui.library

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.velrobex.mobile.data.Track

// Restarts TrackListRow with the captured arguments and change flags.
internal class TrackListItemContent(
    private val title: String,
    private val tracks: List<Track>,
    private val subtitle: String,
    private val enabled: Boolean,
    private val showArtwork: Boolean,
    private val elevation: Float,
    private val onPlay: () -> Unit,
    private val onAdd: () -> Unit,
    private val onRemove: () -> Unit,
    private val onMore: () -> Unit,
    private val leading: @Composable (() -> Unit)?,
    private val changed: Int,
    private val changed1: Int,
    private val defaults: Int
) : (Composer, Int) -> Unit {
    /**
     * The force argument is ignored; the stored changed flags are passed with their lowest bit
     * set, so changed 0 becomes 1, while changed1 and defaults go through unchanged.
     */
    override fun invoke(composer: Composer, force: Int) {
        TrackListRow(
            title,
            tracks,
            subtitle,
            enabled,
            showArtwork,
            elevation,
            onPlay,
            onAdd,
            onRemove,
            onMore,
            leading,
            composer, changed or 1, changed1, defaults
        )
    }
}
