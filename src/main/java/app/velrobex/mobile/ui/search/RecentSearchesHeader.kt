/*
 * Builds the recent-searches lazy-list item: a header row with a title and a clear button, above a
 * horizontally scrolling row of past queries. The list comes from the shared SearchUiState on each
 * composition. The same SearchViewModel is handed to the clear button and to every
 * RecentSearchItem.
 */
package app.velrobex.mobile.ui.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import app.velrobex.mobile.R
import app.velrobex.mobile.ui.theme.VelrobexColors

@Composable
internal fun LazyItemScope.RecentSearchesHeader(
    state: State<SearchUiState>,
    viewModel: SearchViewModel,
) {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the title all leftover row width, pushing the clear button to the
            // trailing edge.
            Text(
                text = "\u041d\u0435\u0434\u0430\u0432\u043d\u0438\u0435 \u0437\u0430\u043f\u0440\u043e\u0441\u044b",
                modifier = Modifier.weight(1f),
                color = VelrobexColors.textSecondary,
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.SemiBold,
            )
            // Clearing is delegated to the view model; this header only reflects it once
            // state.value.recent changes.
            TextButton(onClick = viewModel::clearRecents) {
                Text(
                    text = stringResource(R.string.search_clear),
                    color = VelrobexColors.accent,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // No key is supplied, so chips are identified by position, and duplicate entries in
            // recent each get their own chip.
            items(
                items = state.value.recent,
            ) { item ->
                RecentSearchItem(item = item, viewModel = viewModel)
            }
        }
    }
}
