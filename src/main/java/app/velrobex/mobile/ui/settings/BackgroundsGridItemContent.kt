/*
 * Adds one tile per background id to a lazy grid. A tap on the active tile applies an empty id and
 * a tap on any other tile applies that id; a long press removes the tile's id through the view
 * model.
 */
package app.velrobex.mobile.ui.settings

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items

@Suppress("NOTHING_TO_INLINE")
private inline fun LazyGridScope.BackgroundsGridItemContent(
    items: List<String>,
    activeBg: String,
    viewModel: SettingsViewModel,
) {
    // Each id is also its item key, so the list must not hold duplicates, because Compose lazy
    // grids reject repeated keys.
    items(
        items,
        key = { id -> id },
    ) { id ->
        val selected = id == activeBg
        BackgroundTile(
            id = id,
            selected = selected,
            onClick = {
                // Toggle: tap the active one to turn the backdrop off.
                if (id == activeBg) viewModel.applyBackground("") else viewModel.applyBackground(id)
            },
            onLongPress = {
                viewModel.removeBackground(id)
            },
        )
    }
}
