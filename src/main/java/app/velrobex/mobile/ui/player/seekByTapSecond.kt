/*
 * Reports each tap as a seek fraction of the width. For example, x of 300px on a 600px bar gives
 * 0.5.
 */
package app.velrobex.mobile.ui.player

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Dp

private suspend fun PointerInputScope.seekByTap(
    onSeek: (Float) -> Unit,
    width: Dp,
) {
    // Taps left of 0 or past the width clamp to 0 or 1.
    detectTapGestures { offset ->
        onSeek((offset.x / width.toPx()).coerceIn(0f, 1f))
    }
}
