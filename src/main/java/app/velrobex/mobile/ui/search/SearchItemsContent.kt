/*
 * Draws one recent-search entry as a pill chip with a search icon, and tapping it passes that
 * entry's text to the view model's pickRecent. Chips are never shown as selected.
 */
package app.velrobex.mobile.ui.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import app.velrobex.mobile.ui.components.PillChip

class SearchItemsContent(
    private val items: List<Any?>,
    private val viewModel: SearchViewModel,
) : Function4<LazyItemScope, Int, Composer?, Int, Unit> {

    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer?,
        changed: Int,
    ) {
        // Elements are cast to String, so an index outside the list or a non-String element
        // throws.
        val q = items[index] as String
        // The click handler is remembered per view model and query, so each chip keeps a stable
        // handler.
        PillChip(
            label = q,
            selected = false,
            onClick = remember(viewModel, q) { { viewModel.pickRecent(q) } },
            leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
        )
    }
}
