/*
 * Lays out one row of theme cards inside a lazy list, picking the row by index from a list of
 * pre-chunked rows. Each card is marked selected when it matches the applied background or the
 * active theme's primary and background colours. The first callback applies the card's theme
 * through the view model, and the second stores the doc in the shared selectedDoc state.
 */
package app.velrobex.mobile.ui.workshop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.velrobex.mobile.data.WorkshopTheme
import app.velrobex.mobile.data.WorkshopThemeDoc

@Composable
internal fun LazyItemScope.WorkshopThemeRowContent(items: List<List<WorkshopThemeDoc>>, index: Int, viewModel: WorkshopViewModel, appBg: State<String?>, activeSpec: State<WorkshopTheme>, selectedDoc: MutableState<WorkshopThemeDoc?>) {
    val row = items.get(index)
    val modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp)
    val arrangement = Arrangement.spacedBy(12.dp)
    val alignment = Alignment.Top
    Row(
            modifier = modifier,
            horizontalArrangement = arrangement,
            verticalAlignment = alignment,
        ) {
        row.forEach { doc ->
            // A card counts as selected when its background is the applied one or its colours match the active theme.
            val selected = !doc.theme.backgroundUrl.isBlank() && doc.theme.backgroundUrl == appBg.value || activeSpec.value.primary.equals(doc.theme.primary, ignoreCase = true) && activeSpec.value.background.equals(doc.theme.background, ignoreCase = true)
            // A weight of 1f makes the cards in a row share its width equally.
            ThemeCard(doc = doc, selected = selected, modifier = Modifier.weight(1f), { viewModel.applyTheme(doc) }, { selectedDoc.value = doc })
        }
        // A lone card gets a weighted spacer beside it, so it takes the same share as one of two
        // cards instead of the full width.
        if (row.size == 1) Spacer(Modifier.weight(1f))
    }
}
