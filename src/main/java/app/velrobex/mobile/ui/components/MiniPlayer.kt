/*
 * Draws a compact 64dp playback bar for the current track in `PlayerUiState`, or nothing when no
 * track is set. It shows the cover, title, artist, a play/pause button, an optional favorite
 * button and optional ring or bar progress, with `MiniStyle` flags choosing each variant. Drags on
 * the bar are sorted by direction into swipe, dismiss or open actions. A shared `Animatable` holds
 * the vertical drag offset, and `graphicsLayer` turns it into both translation and fade. When
 * `artworkTint` is on, `rememberDominantTint` loads a small copy of the cover through Coil and
 * uses Palette to pick the background color.
 */
package app.velrobex.mobile.ui.components

import android.graphics.drawable.BitmapDrawable
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import androidx.palette.graphics.Palette
import app.velrobex.mobile.R
import app.velrobex.mobile.player.PlayerUiState
import app.velrobex.mobile.ui.theme.VelrobexColors
import coil.Coil
import coil.request.ImageRequest
import kotlinx.coroutines.launch

/**
 * Floating mini player. The per-variant differences live in [MiniStyle]; the
 * optional dominant-color tint is taken from the cover image. Horizontal swipes
 * fire the swipe callbacks, dragging down dismisses and dragging up acts as a click.
 */
@Composable
fun MiniPlayer(
    state: PlayerUiState,
    isFavorite: Boolean,
    onClick: () -> Unit,
    onPlayPause: () -> Unit,
    onToggleFavorite: () -> Unit,
    onSwipeLeft: () -> Unit = {},
    onSwipeRight: () -> Unit = {},
    onDismiss: () -> Unit = {},
    style: MiniStyle = MiniStyle(),
    modifier: Modifier = Modifier,
) {
    // With no current track the composable returns before creating any state, so the bar
    // disappears entirely rather than showing an empty shell.
    val current = state.current ?: return
    // An explicit `cornerRadiusDp` wins; otherwise the pill variant rounds to 24dp and the default
    // to 14dp.
    val shape = RoundedCornerShape(style.cornerRadiusDp ?: if (style.pillShape) 24.dp else 14.dp)
    val tint = if (style.artworkTint) rememberDominantTint(current.cover) else null
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()
    // Offset in pixels for the downward drag; it stays at or above 0 because `onDrag` clamps it,
    // so the bar only ever moves down.
    val dragOffsetY = remember { Animatable(0f) }
    // The dismiss distance is converted to pixels once per composition, so it scales with density:
    // at 2.75x, 44dp is 121px.
    val dismissThresholdPx = with(density) { 44.dp.toPx() }
    // Keyed on the track id, so a new track always starts with the bar back in place even if an
    // animation left it offset.
    LaunchedEffect(current.id) { dragOffsetY.snapTo(0f) }

    Box(
        modifier = modifier
            .padding(horizontal = 8.dp)
            .fillMaxWidth()
            .height(64.dp)
            .graphicsLayer {
                translationY = dragOffsetY.value
                // The bar fades as it moves down. At 0px the alpha is 1; at the 120px dismiss end
                // point it is 1 - 120/180, about 0.33. The floor of 0.1 keeps it from vanishing
                // completely.
                alpha = (1f - dragOffsetY.value / 180f).coerceIn(0.1f, 1f)
            }
            .clip(shape)
            .background(tint?.copy(alpha = 0.92f) ?: VelrobexColors.surfaceContainer.copy(alpha = 0.92f))
            .border(1.dp, VelrobexColors.surfaceContainerHighest, shape = shape)
            .clickable(onClick = onClick)
            .pointerInput(onSwipeLeft, onSwipeRight, onDismiss) {
                // Direction-decided drag: a horizontal drag fires the swipe callbacks,
                // a vertical drag moves the bar down (to dismiss) or goes up (to click).
                var totalDx = 0f
                // These accumulators live in the `pointerInput` block, so they survive between
                // drag events but are reset by `onDragStart` for each new gesture.
                var totalDy = 0f
                // The direction stays `NONE` until the drag passes one of the thresholds in
                // `onDrag`. Once set, it is locked for the rest of the gesture.
                var dragDirection = MiniDragDirection.NONE
                // `detectDragGestures` only starts after touch slop, so a plain tap still reaches
                // the `clickable` modifier above.
                detectDragGestures(
                    onDragStart = { totalDx = 0f; totalDy = 0f; dragDirection = MiniDragDirection.NONE },
                    onDragEnd = {
                        when {
                            // A dismiss needs both a gesture locked as downward and a total
                            // downward travel beyond the dp-based threshold; a short downward drag
                            // falls to the spring-back branch.
                            dragDirection == MiniDragDirection.VERTICAL_DOWN &&
                                totalDy > dismissThresholdPx -> scope.launch {
                                // The bar slides to 120px over 120ms before `onDismiss` runs. It
                                // then snaps back to 0, so it appears in its normal place if it is
                                // shown again.
                                dragOffsetY.animateTo(120f, tween(120))
                                onDismiss()
                                dragOffsetY.snapTo(0f)
                            }
                            else -> {
                                // The spring only runs if the bar was actually pulled down;
                                // horizontal or upward gestures leave the offset at 0.
                                if (dragOffsetY.value > 0f) scope.launch {
                                    dragOffsetY.animateTo(
                                        0f,
                                        spring(dampingRatio = 0.5f, stiffness = 1500f),
                                    )
                                }
                                when {
                                    // A swipe is also taken when no direction locked but
                                    // horizontal travel dominates and exceeds 100px. The inner
                                    // check still needs more than 110px, so dx = 105 fires
                                    // nothing.
                                    dragDirection == MiniDragDirection.HORIZONTAL ||
                                        (kotlin.math.abs(totalDx) > kotlin.math.abs(totalDy) &&
                                            kotlin.math.abs(totalDx) > 100f) -> when {
                                        // Negative dx is leftward travel: dx = -150 calls
                                        // `onSwipeLeft`, dx = 150 calls `onSwipeRight`.
                                        totalDx < -110f -> onSwipeLeft()
                                        totalDx > 110f -> onSwipeRight()
                                    }
                                    // An upward drag acts like a tap only past 70px upward
                                    // (totalDy < -70); a shorter upward drag does nothing.
                                    dragDirection == MiniDragDirection.VERTICAL_UP &&
                                        totalDy < -70f -> onClick()
                                }
                            }
                        }
                    },
                    onDragCancel = {
                        scope.launch {
                            // On a cancelled gesture the bar always springs back to 0, and no
                            // callback fires.
                            dragOffsetY.animateTo(
                                0f,
                                spring(dampingRatio = 0.5f, stiffness = 1500f),
                            )
                        }
                    },
                    onDrag = { change, dragAmount ->
                        change.consume()
                        totalDx += dragAmount.x
                        totalDy += dragAmount.y
                        if (dragDirection == MiniDragDirection.NONE) {
                            // The direction is checked on every event while still `NONE`. For
                            // example, dy = 13 and dx = 10 gives 13 > 11, which locks
                            // `VERTICAL_DOWN`.
                            dragDirection = when {
                                // Down locks after 12px and up after 15px, each needing to beat
                                // 1.1x the horizontal travel. Horizontal needs 15px and only to
                                // exceed the vertical travel.
                                totalDy > 12f && totalDy > kotlin.math.abs(totalDx) * 1.1f ->
                                    MiniDragDirection.VERTICAL_DOWN
                                totalDy < -15f && kotlin.math.abs(totalDy) > kotlin.math.abs(totalDx) * 1.1f ->
                                    MiniDragDirection.VERTICAL_UP
                                kotlin.math.abs(totalDx) > 15f &&
                                    kotlin.math.abs(totalDx) > kotlin.math.abs(totalDy) ->
                                    MiniDragDirection.HORIZONTAL
                                else -> MiniDragDirection.NONE
                            }
                        }
                        if (dragDirection == MiniDragDirection.VERTICAL_DOWN) {
                            // Clamped at 0 so that dragging back above the start point leaves the
                            // bar at rest instead of lifting it.
                            val downward = totalDy.coerceAtLeast(0f)
                            // The snap runs in a coroutine because `Animatable` updates are
                            // suspending and the drag callback is not.
                            scope.launch { dragOffsetY.snapTo(downward) }
                        }
                    },
                )
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // The row fills the whole 64dp box, while the progress bar below is aligned to the box
        // bottom and drawn over it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(start = 10.dp, end = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The ring canvas and the cover share a centered box, so the 44dp cover sits inside
            // the 50dp ring.
            Box(contentAlignment = Alignment.Center) {
                if (style.ringProgress) {
                    val trackColor = VelrobexColors.surfaceContainerHighest
                    val ringColor = VelrobexColors.primary
                    // The sweep starts at -90 degrees, the top, and grows clockwise: a progress of
                    // 0.25 sweeps 90 degrees.
                    val progressFraction = state.progress
                    Canvas(modifier = Modifier.size(50.dp)) {
                        // The stroke width is computed in the draw scope so it matches the device
                        // density.
                        val stroke = 3.dp.toPx()
                        drawCircle(color = trackColor, style = Stroke(width = stroke))
                        drawArc(
                            color = ringColor,
                            startAngle = -90f,
                            sweepAngle = progressFraction * 360f,
                            useCenter = false,
                            style = Stroke(width = stroke),
                        )
                    }
                }
                // `roundCover` switches the cover between a circle and a 12dp rounded square.
                Artwork(
                    model = current.cover,
                    size = 44.dp,
                    shape = if (style.roundCover) CircleShape else RoundedCornerShape(12.dp),
                )
            }
            Spacer(Modifier.width(12.dp))
            // The weight gives the text column all space left after the fixed cover and buttons,
            // so long titles ellipsize instead of pushing the buttons off.
            Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
                Text(
                    text = current.title,
                    style = MaterialTheme.typography.titleSmall,
                    color = VelrobexColors.textPrimary,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    text = current.artist,
                    style = MaterialTheme.typography.bodySmall,
                    color = VelrobexColors.textMuted,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            Spacer(Modifier.width(8.dp))
            // The size is fixed here so the play button lines up in the 64dp bar.
            val miniButtonSize = 36.dp
            CircleIconButton(
                onClick = onPlayPause,
                size = miniButtonSize,
                filled = style.filledPlay,
                contentDescription = stringResource(
                    if (state.isPlaying) R.string.player_pause else R.string.player_play,
                ),
                containerColor = if (style.filledPlay) VelrobexColors.accentFill else null,
                contentColor = if (style.filledPlay) VelrobexColors.accentContent else null,
            ) {
                // The spinner replaces the icon only while buffering and not yet playing; during
                // playback the pause icon stays even if buffering.
                if (state.isBuffering && !state.isPlaying) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(18.dp),
                        color = VelrobexColors.onPrimary,
                        strokeWidth = 2.dp,
                    )
                } else {
                    Icon(
                        imageVector = if (state.isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                        contentDescription = null,
                        modifier = Modifier.size(22.dp),
                    )
                }
            }
            // The favorite button is added only for styles that enable it, so the text column
            // grows to fill the freed space.
            if (style.showLike) {
                IconButton(onClick = onToggleFavorite) {
                    Icon(
                        imageVector = if (isFavorite) Icons.Filled.Favorite else Icons.Outlined.FavoriteBorder,
                        contentDescription = stringResource(R.string.player_favorite),
                        tint = VelrobexColors.textPrimary,
                    )
                }
            }
        }
        // A 2dp track across the bottom edge; the inner box fills the same fraction of its width
        // as `state.progress`, e.g. 0.5 fills half.
        if (style.barProgress) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .fillMaxWidth()
                    .height(2.dp)
                    .background(VelrobexColors.surfaceContainerHigh),
                contentAlignment = Alignment.TopStart,
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth(state.progress)
                        .fillMaxHeight()
                        .background(VelrobexColors.primary),
                )
            }
        }
    }
}

/** Extracts a translucent dominant colour from the cover, or null while loading or when none is found. */
@Composable
private fun rememberDominantTint(cover: String?): Color? {
    // Returns before any `remember` or effect, so a blank or null cover creates no loading state
    // at all.
    if (cover.isNullOrBlank()) return null
    val context = LocalContext.current
    // Keyed on the cover, so a new cover resets the tint to null until its own colour is ready.
    val tint = remember(cover) { mutableStateOf<Color?>(null) }
    // Loading runs once per cover and is cancelled if the cover changes or the bar leaves
    // composition.
    LaunchedEffect(cover) {
        // Any load or Palette failure is swallowed, and the tint stays null so the bar falls back
        // to the surface colour.
        runCatching {
            val loader = Coil.imageLoader(context)
            // Decoding at 64px keeps Palette work small. Hardware bitmaps are disabled because
            // Palette must read the pixels directly.
            val request = ImageRequest.Builder(context).data(cover).size(64).allowHardware(false).build()
            val drawable = loader.execute(request).drawable
            // A `BitmapDrawable` gives its bitmap directly; any other drawable is rendered into a
            // new bitmap.
            val bitmap = drawable?.let { (it as? BitmapDrawable)?.bitmap ?: it.toBitmap() }
            // `clearFilters` lets Palette pick near-black or near-white colours that its default
            // filter would skip. The 0.45 alpha is later replaced by the bar's 0.92, because
            // `copy(alpha)` sets the value rather than multiplying it.
            tint.value = bitmap
                ?.let { Palette.from(it).clearFilters().generate() }
                ?.dominantSwatch
                ?.let { Color(it.rgb).copy(alpha = 0.45f) }
        }
    }
    // Reading the state value here makes the caller recompose when the tint arrives.
    return tint.value
}
