/*
 * Builds the history section header for a lazy list item by handing a localized title and an
 * optional trailing label to SectionHeader.
 */
package app.velrobex.mobile.ui.library

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.velrobex.mobile.R
import app.velrobex.mobile.data.Track
import app.velrobex.mobile.ui.components.SectionHeader

/** Header of the history section; its trailing action shows only when there are recent tracks. */
@Composable
internal fun LazyItemScope.LibraryHistoryHeader(
    onOpenHistory: () -> Unit,
    recent: State<List<Track>>,
) {
    // Reading recent.value during composition subscribes this item to the list, so the label
    // appears or vanishes as the list fills or empties; onOpenHistory is passed even when the
    // label is null.
    SectionHeader(
        stringResource(R.string.library_history),
        trailingLabel = if (recent.value.isNotEmpty()) stringResource(R.string.action_more) else null,
        onTrailingClick = onOpenHistory,
        modifier = Modifier.padding(horizontal = 12.dp)
    )
}
