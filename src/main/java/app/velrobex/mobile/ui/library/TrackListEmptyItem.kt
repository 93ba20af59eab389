/*
 * Holds the empty-state text so a lazy list can show it through EmptyCollection.
 */
package app.velrobex.mobile.ui.library

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class TrackListEmptyItem(private val emptyText: String) {
    @Composable
    fun LazyItemScope.Content() {
        EmptyCollection(emptyText)
    }
}
