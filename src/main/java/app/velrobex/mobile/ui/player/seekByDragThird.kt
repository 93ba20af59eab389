/*
 * Maps the finger's horizontal position during a drag to a clamped fraction of the width, which
 * dragging holds for a preview until the final seek.
 */
package app.velrobex.mobile.ui.player

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Dp

private suspend fun PointerInputScope.seekByDrag(
    width: Dp,
    dragging: MutableState<Float?>,
    onSeek: (Float) -> Unit,
) {
    // Because onDragStart already sets a value, onDragEnd finds a non-null fraction even if no
    // drag event followed. Positions past either edge clamp to 0 or 1.
    detectHorizontalDragGestures(
        onDragStart = { offset ->
            dragging.value =
                (offset.x / width.toPx()).coerceIn(0f, 1f)
        },
        onDragCancel = {
            dragging.value = null
        },
        onDragEnd = {
            dragging.value?.let(onSeek)
            dragging.value = null
        },
        onHorizontalDrag = { change, _ ->
            dragging.value =
                (change.position.x / width.toPx()).coerceIn(0f, 1f)
        },
    )
}
