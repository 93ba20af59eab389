/*
 * Shared Compose building blocks for the app's screens: cards, chips, circular buttons, headings,
 * cover artwork, track rows, text fields and a duration formatter. Cards and circular buttons read
 * LocalLiquidGlass at composition time and switch between a flat bordered look and the translucent
 * gradient look built by liquidGlass. Artwork turns a cover string into something the Coil image
 * loader accepts through resolveCoverModel, and TrackRow stacks Artwork, status overlays, text and
 * an optional progress bar. Durations are formatted by formatDuration, which TrackRow feeds with
 * the track's duration scaled by 1000.
 */
package app.velrobex.mobile.ui.components

import android.util.Base64
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.outlined.DownloadDone
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.velrobex.mobile.R
import app.velrobex.mobile.data.Track
import app.velrobex.mobile.ui.theme.VelrobexColors
import coil.compose.SubcomposeAsyncImage
import java.io.File

/** Whether cards and circular icon buttons use the [liquidGlass] style. */
val LocalLiquidGlass = compositionLocalOf { false }

/**
 * Clips first so the gradient fill stays inside the shape, then draws a vertical fill and a fading
 * border. The fill runs from 1.5x to 0.4x the base alpha, capped at 1: with the default alpha .12
 * the top is .18 and the bottom .048. The border goes from its full color to 15% of its alpha, so
 * the default .35 fades to .0525 at the bottom.
 */
fun Modifier.liquidGlass(
    shape: Shape = RoundedCornerShape(16.dp),
    backgroundColor: Color = Color.White.copy(alpha = .12f),
    borderColor: Color = Color.White.copy(alpha = .35f),
    borderWidth: Dp = 1.dp
): Modifier = this
    .clip(shape)
    .background(
        Brush.verticalGradient(
            listOf(
                backgroundColor.copy(
                    alpha = (backgroundColor.alpha * 1.5f).coerceAtMost(1f)
                ),
                backgroundColor.copy(
                    alpha = (backgroundColor.alpha * .4f).coerceAtMost(1f)
                )
            )
        )
    )
    .border(
        borderWidth,
        Brush.verticalGradient(
            listOf(
                borderColor,
                borderColor.copy(alpha = (borderColor.alpha * .15f).coerceAtMost(1f))
            )
        ),
        shape
    )

/**
 * Container that draws either the liquidGlass look or a flat clipped background with a 1dp subtle
 * border, depending on LocalLiquidGlass. It becomes clickable only when onClick is given, and the
 * inner padding is applied after the click modifier, so the padded area is part of the tap target.
 */
@Composable
fun VelrobexCard(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    shape: RoundedCornerShape = RoundedCornerShape(16.dp),
    color: Color = VelrobexColors.surfaceContainer,
    padding: PaddingValues = PaddingValues(0.dp),
    content: @Composable () -> Unit
) {
    val view = LocalView.current
    val ctx = LocalContext.current
    val liquid = LocalLiquidGlass.current
    // In glass mode the default surfaceContainer color is swapped for 12% white so the gradient
    // stays translucent, while any other caller color is passed through as the glass base.
    val base0 = if (liquid)
        modifier
            .liquidGlass(
                shape,
                if (color == VelrobexColors.surfaceContainer)
                    Color.White.copy(alpha = .12f)
                else
                    color,
                Color.White.copy(alpha = .32f)
            )
    else
        modifier.clip(shape).background(color).border(1.dp, VelrobexColors.borderSubtle, shape)
    // The haptic call runs before the caller's callback, so feedback fires even if onClick
    // navigates away.
    val base = if (onClick != null)
        base0
            .clickable {
                VelrobexHaptics.click(view, ctx)
                onClick()
            }
    else base0
    Box(modifier = base.padding(padding), contentAlignment = Alignment.TopStart) { content() }
}

/** Rounded selectable chip with an optional leading icon. */
@Composable
fun PillChip(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    leadingIcon: (@Composable () -> Unit)? = null
) {
    // Selected chips use the primary fill with no border; unselected ones get the muted text and a
    // 1dp subtle outline instead.
    val bg = if (selected) VelrobexColors.primary else VelrobexColors.surfaceContainer
    val fg = if (selected) VelrobexColors.onPrimary else VelrobexColors.textMuted
    val border = if (selected) null else BorderStroke(1.dp, VelrobexColors.borderSubtle)
    Surface(
        onClick = onClick,
        modifier = modifier.height(36.dp),
        shape = CircleShape,
        color = bg,
        contentColor = fg,
        border = border
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            leadingIcon?.invoke()
            // The 6dp gap exists only when an icon is present, so chips without one keep symmetric
            // 16dp side padding.
            if (leadingIcon != null) Spacer(Modifier.width(6.dp))
            Text(
                text,
                style = MaterialTheme.typography.labelMedium,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.SemiBold,
                letterSpacing = 0.sp
            )
        }
    }
}

/** Circular icon button with haptic feedback; [size] defaults to 40dp. */
@Composable
fun CircleIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    size: Dp = 40.dp,
    selected: Boolean = false,
    contentDescription: String? = null,
    containerColor: Color? = null,
    contentColor: Color? = null,
    icon: @Composable () -> Unit
) {
    // The size parameter sets both width and height of the circular Surface, defaulting to 40dp.
    val view = LocalView.current
    val ctx = LocalContext.current
    val liquid = LocalLiquidGlass.current
    // An explicit containerColor overrides everything; otherwise selection beats glass mode, so a
    // selected button stays primary even when LocalLiquidGlass is true.
    val bg0 = containerColor ?: when {
        selected -> VelrobexColors.primary
        liquid -> Color.White.copy(alpha = .12f)
        else -> VelrobexColors.surfaceContainer
    }
    val fg = contentColor ?: if (selected) VelrobexColors.onPrimary else VelrobexColors.textPrimary
    // The gradient border appears only for unselected buttons in glass mode, fading from 35% to 8%
    // white top to bottom.
    val border = if (!selected && liquid)
        BorderStroke(
            1.dp,
            Brush.verticalGradient(
                listOf(
                    Color.White.copy(alpha = .35f),
                    Color.White.copy(alpha = .08f)
                )
            )
        )
    else
        null
    // Haptics run before the caller's onClick on every press.
    Surface(
        onClick = {
            VelrobexHaptics.click(view, ctx)
            onClick()
        },
        modifier = modifier.size(size),
        shape = CircleShape,
        color = bg0,
        contentColor = fg,
        border = border
    ) {
        Box(contentAlignment = Alignment.Center) { icon() }
    }
}

/** Bold section heading + optional small clickable action. */
@Composable
fun SectionHeader(
    title: String,
    action: String? = null,
    onAction: (() -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    // The title takes weight 1f, which pushes the optional action text to the end of the row.
    Row(
        modifier = modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            title,
            style = MaterialTheme.typography.titleMedium,
            color = VelrobexColors.textPrimary,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.weight(1f)
        )
        if (action != null) {
            // When onAction is null the click is disabled, so the action shows as plain,
            // non-interactive text.
            Text(
                action,
                color = VelrobexColors.textMuted,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.clickable(
                    enabled = onAction != null,
                    onClick = { onAction?.invoke() }
                )
            )
        }
    }
}

/** Cover image resolved via [resolveCoverModel], with a music-note placeholder when missing or on load error. */
@Composable
fun Artwork(
    cover: String?,
    modifier: Modifier = Modifier,
    size: Dp = 44.dp,
    shape: Shape = RoundedCornerShape(8.dp),
    contentDescription: String? = null,
    colorFilter: ColorFilter? = null
) {
    // Keyed on cover, so the string parsing and any Base64 decoding happen only when the cover
    // value changes, not on every recomposition.
    val model = remember(cover) { resolveCoverModel(cover) }
    Box(
        modifier = modifier
            .size(size)
            .clip(shape)
            .background(VelrobexColors.surfaceContainerHigh),
        contentAlignment = Alignment.Center
    ) {
        // A null model shows the placeholder without starting an image request. The same note icon
        // is used as the error slot, sized at 45% of the box, so 44dp artwork gets a 19.8dp icon.
        if (model == null) {
            Icon(
                imageVector = Icons.Default.MusicNote,
                contentDescription = null,
                tint = VelrobexColors.textMuted,
                modifier = Modifier.size(size * 0.45f)
            )
        } else {
            SubcomposeAsyncImage(
                model = model,
                contentDescription = contentDescription,
                contentScale = ContentScale.Crop,
                colorFilter = colorFilter,
                modifier = Modifier.fillMaxSize(),
                error = {
                    Icon(
                        imageVector = Icons.Default.MusicNote,
                        contentDescription = null,
                        tint = VelrobexColors.textMuted,
                        modifier = Modifier.size(size * 0.45f)
                    )
                }
            )
        }
    }
}

/** Maps a cover string to an image model: decoded data-URI bytes, a local [File], or the string itself. */
fun resolveCoverModel(cover: String?): Any? {
    // Null, empty or whitespace-only covers yield null, which Artwork shows as the placeholder.
    if (cover.isNullOrBlank()) return null
    // Only data URIs that contain a comma are decoded; the bytes after the first comma are read as
    // Base64. A decode failure becomes null and so shows the placeholder. A data URI with no comma
    // falls through and is returned as the raw string.
    if (cover.startsWith("data:image/")) {
        val comma = cover.indexOf(',')
        if (comma != -1) {
            val b64 = cover.substring(comma + 1)
            return runCatching { Base64.decode(b64, Base64.DEFAULT) }
                .getOrNull()
        }
    }
    if (cover.startsWith("file://")) {
        return File(cover.removePrefix("file://"))
    }
    if (cover.startsWith("/")) {
        return File(cover)
    }
    // Any other string, for example a web URL, is handed to the image loader unchanged.
    return cover
}

/**
 * A list row showing artwork with status overlays, title, subtitle and an optional more-button. A
 * progress bar below the row appears when progress is non-null.
 */
@Composable
fun TrackRow(
    track: Track,
    isPlaying: Boolean = false,
    onClick: () -> Unit,
    onMoreClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
    isDownloaded: Boolean = false,
    /** When set (0f..1f) a thin progress bar is shown under the row
     *  and the percentage is appended to the subtitle. */
    progress: Float? = null
) {
    // The outer Column lets the progress bar sit under the clickable Row without becoming part of
    // its tap target.
    Column(modifier = modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(horizontal = 12.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box {
                Artwork(track.cover, size = 44.dp)
                // The downloaded badge is hidden while a progress value is present, so an
                // in-flight row never shows both states.
                if (isDownloaded && progress == null) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .size(16.dp)
                            .clip(CircleShape)
                            .background(Color.Black.copy(alpha = .75f)),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            Icons.Outlined.DownloadDone,
                            contentDescription = stringResource(R.string.track_badge_downloaded),
                            tint = Color.White,
                            modifier = Modifier.size(11.dp)
                        )
                    }
                }
                // The playing overlay repeats Artwork's 44dp size and 8dp corner radius so it
                // exactly covers the cover image.
                if (isPlaying) {
                    Box(
                        modifier = Modifier
                            .size(44.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(Color.Black.copy(alpha = 0.55f)),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(Icons.Default.PlayArrow, contentDescription = null, tint = Color.White, modifier = Modifier.size(22.dp))
                    }
                }
            }
            Spacer(Modifier.width(12.dp))
            // Weight 1f lets the text column absorb the remaining width, so long titles and
            // subtitles ellipsize instead of pushing the more-button off the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = track.title,
                    color = if (isPlaying) VelrobexColors.textPrimary else VelrobexColors.textSecondary,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.titleSmall
                )
                Text(
                    text = buildString {
                        append(track.artist)
                        // The multiplication by 1000L shows track.duration is treated as seconds.
                        // For example, 245 becomes 245000 ms and is shown as "4:05". Zero or
                        // negative durations are left out of the subtitle.
                        if (track.duration > 0) {
                            append(" • ")
                            append(formatDuration(track.duration * 1000L))
                        }
                        if (progress != null) {
                            append(" • ")
                            // toInt truncates rather than rounds, so 0.374 shows as "37%".
                            append((progress * 100).toInt())
                            append('%')
                        }
                    },
                    color = VelrobexColors.textMuted,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            if (onMoreClick != null) {
                IconButton(onClick = onMoreClick) {
                    // placeholder icon space
                }
            }
        }
        if (progress != null) {
            Box(
                modifier = Modifier
                    .padding(horizontal = 12.dp, vertical = 3.dp)
                    .fillMaxWidth()
                    .height(3.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(VelrobexColors.surfaceContainerHigh)
            ) {
                // The fill fraction is clamped to 0.02..1, so 0f still draws a 2% sliver and
                // values above 1 fill the track. The percentage text above is not clamped.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(progress.coerceIn(0.02f, 1f))
                        .height(3.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(VelrobexColors.primary)
                )
            }
        }
    }
}

/**
 * The count is passed twice: once to pick the plural form and once as the format argument inserted
 * into the string.
 */
@Composable
fun pluralTracks(count: Int): String =
    pluralStringResource(R.plurals.tracks_count, count, count)

/**
 * Outlined field that always fills the width after the caller's modifier. With isPassword, the
 * masking applies to display only, and onValueChange still receives the real text.
 */
@Composable
fun VelrobexTextField(value: String, onValueChange: (String) -> Unit, label: String, modifier: Modifier = Modifier, singleLine: Boolean = true, isPassword: Boolean = false) {
    OutlinedTextField(
        value = value, onValueChange = onValueChange, label = { Text(label) },
        modifier = modifier.fillMaxWidth(), singleLine = singleLine,
        visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = VelrobexColors.textPrimary, unfocusedTextColor = VelrobexColors.textPrimary,
            focusedBorderColor = VelrobexColors.textPrimary, unfocusedBorderColor = VelrobexColors.borderProminent,
            cursorColor = VelrobexColors.textPrimary,
            focusedLabelColor = VelrobexColors.textSecondary, unfocusedLabelColor = VelrobexColors.textMuted
        )
    )
}

/**
 * Converts milliseconds to "m:ss", or "h:mm:ss" once an hour is reached. Zero or negative input
 * yields "0:00".
 */
fun formatDuration(ms: Long): String {
    if (ms <= 0) return "0:00"
    // Integer division drops leftover milliseconds. For 3725000 ms, total is 3725, hours 1,
    // minutes 125 / 60 = 2 and seconds 5, giving "1:02:05".
    val total = ms / 1000
    val hours = total / 3600
    val minutes = (total % 3600) / 60
    val seconds = total % 60
    return if (hours > 0) {
        String.format("%d:%02d:%02d", hours, minutes, seconds)
    } else {
        // Minutes are not zero-padded in the short form, so 185000 ms gives "3:05".
        String.format("%d:%02d", minutes, seconds)
    }
}
