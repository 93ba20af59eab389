/*
 * Shows one pill chip per LibraryFilter entry in a horizontally scrolling row. The chip equal to
 * the selected filter is highlighted, and tapping a chip passes its filter to onSelect, so the
 * caller holds the selection state.
 */
package app.velrobex.mobile.ui.library

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.velrobex.mobile.ui.components.PillChip

@Composable
internal fun LibraryFilterRow(selected: LibraryFilter, onSelect: (LibraryFilter) -> Unit) =
    LazyRow(
        modifier = Modifier.padding(bottom = 12.dp),
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Chips appear in the declaration order of the LibraryFilter entries.
        items(LibraryFilter.entries) { filter ->
            PillChip(
                text = stringResource(filter.label),
                selected = filter == selected,
                onClick = { onSelect(filter) },
            )
        }
    }
