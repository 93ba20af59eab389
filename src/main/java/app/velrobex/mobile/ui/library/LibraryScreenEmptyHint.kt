/*
 * Shows a lazy-list item with an empty-playlists hint and a create action. Tapping the action sets
 * the shared creating flag to true, which is the same effect LibraryCreatingAction has.
 */
package app.velrobex.mobile.ui.library

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.QueueMusic
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

import app.velrobex.mobile.R

internal class LibraryScreenEmptyHint(
    private val creating: MutableState<Boolean>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Both labels are read through stringResource during composition, so they follow the
        // current configuration's locale.
        EmptyHint(
            message = stringResource(R.string.library_playlists_empty),
            icon = Icons.Outlined.QueueMusic,
            actionLabel = stringResource(R.string.action_create),
            onAction = { creating.value = true },
        )
    }

}
