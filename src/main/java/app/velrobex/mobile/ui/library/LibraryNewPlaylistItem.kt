/*
 * Shows NewPlaylistCard as a library item and forwards taps to onCreate.
 */
package app.velrobex.mobile.ui.library

import androidx.compose.runtime.Composable

@Composable
internal fun LibraryNewPlaylistItem(onCreate: () -> Unit) = NewPlaylistCard(onClick = onCreate)
