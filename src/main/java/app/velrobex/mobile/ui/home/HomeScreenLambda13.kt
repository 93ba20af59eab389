/*
 * Holds every argument of a home screen call so it can be replayed later with a fresh composer and
 * change flags. Each field goes to homeScreenLambda unchanged and in the same order, and whatever
 * that call returns is returned as is.
 */
package app.velrobex.mobile.ui.home

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import app.velrobex.mobile.player.PlayerUiState

// Forwards the captured arguments together with the composer and change flags.
class HomeScreenLambda13(
    private val model: HomeViewModel,
    private val values: PaddingValues,
    private val content: Function2<*, *, *>,
    private val state: PlayerUiState,
    private val onOpenSection: Function1<*, *>,
    private val enabled: Boolean,
    private val onAction1: () -> Unit,
    private val onAction2: () -> Unit,
    private val onAction3: () -> Unit,
    private val onAction4: () -> Unit,
    private val onAction5: () -> Unit,
    private val onAction6: () -> Unit,
    private val onAction7: () -> Unit,
    private val onOpenPlaylist: Function1<*, *>,
    private val onOpenArtist: Function1<*, *>,
    private val mask: Int,
    private val mask1: Int,
    private val mask2: Int
) : Function2<Any?, Any?, Any?> {
    /**
     * Both parameters arrive untyped; anything other than a Composer and an Int makes the casts
     * below throw ClassCastException.
     */
    override fun invoke(
        composer: Any?,
        changed: Any?
    ): Any? {
        // mask, mask1 and mask2 go through untouched, ahead of the composer and the change flags.
        return homeScreenLambda(
            model,
            values,
            content,
            state,
            onOpenSection,
            enabled,
            onAction1,
            onAction2,
            onAction3,
            onAction4,
            onAction5,
            onAction6,
            onAction7,
            onOpenPlaylist,
            onOpenArtist,
            mask,
            mask1,
            mask2,
            composer as Composer,
            changed as Int
        )
    }
}
