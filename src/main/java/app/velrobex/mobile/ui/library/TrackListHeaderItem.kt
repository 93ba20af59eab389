/*
 * Holds a composable header so that a lazy list can emit it as one item.
 */
package app.velrobex.mobile.ui.library

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class TrackListHeaderItem(private val header: @Composable () -> Unit) {
    @Composable
    fun LazyItemScope.Content() {
        header()
    }
}
