/*
 * Renders the search bar as one lazy-list item: it shows the query from the observed UI state and
 * sends edits, submission and clearing to the view model. Each callback is remembered, keyed on
 * the objects it captures, so it stays the same across recompositions until the view model or
 * keyboard changes.
 */
package app.velrobex.mobile.ui.search

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp

internal class SearchBarItemContent(
    private val viewModel: SearchViewModel,
    private val keyboard: SoftwareKeyboardController?,
    private val state: State<SearchUiState>,
) : Function3<@ParameterName(name = "\$this\$item") LazyItemScope, Composer?, @ParameterName(name = "\$changed") Int, Unit> {

    @Composable
    override fun invoke(scope: LazyItemScope, composer: Composer?, changed: Int) {
        // The query is read from state.value during composition, so each new UI state recomposes
        // this item with the current text.
        SearchBar(
            query = state.value.query,
            onQueryChange = remember(viewModel) { viewModel::onQueryChange },
            onSubmit = remember(keyboard, viewModel) {
                {
                    // With a null keyboard controller, only the hide step is skipped and the
                    // submission still runs.
                    keyboard?.hide()
                    viewModel.submit()
                }
            },
            onClear = remember(viewModel) { viewModel::clear },
            modifier = Modifier.padding(horizontal = 16.dp),
        )
    }
}
