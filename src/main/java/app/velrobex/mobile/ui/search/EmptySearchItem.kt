/*
 * Renders the lazy-list status item shown when a search finds no results.
 */
package app.velrobex.mobile.ui.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource

import app.velrobex.mobile.R

@Composable
internal fun LazyItemScope.EmptySearchItem(state: State<SearchUiState>) {
    // Reads state.value.query during composition, so the subtitle follows the current query.
    StatusBlock(
        title = stringResource(R.string.search_empty),
        subtitle = "«${state.value.query}» — ${stringResource(R.string.search_empty_hint)}",
    )
}
