/*
 * Shows the playlists section header, whose action sets the shared creating flag to true. The
 * empty hint and LibraryCreatingAction do the same, so all of them must receive one MutableState
 * for every entry point to flip the same flag.
 */
package app.velrobex.mobile.ui.library

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.velrobex.mobile.R
import app.velrobex.mobile.ui.components.SectionHeader

internal class LibraryScreenSectionHeader(
    private val creating: MutableState<Boolean>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Title and action label come from string resources. The 12.dp horizontal padding is
        // applied only to this header.
        SectionHeader(
            title = stringResource(R.string.library_playlists),
            actionLabel = stringResource(R.string.library_new_playlist),
            onAction = { creating.value = true },
            modifier = Modifier.padding(horizontal = 12.dp),
        )
    }

}
