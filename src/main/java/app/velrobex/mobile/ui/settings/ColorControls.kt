/*
 * Compose controls for picking colours in settings: a tappable circular swatch, a row that shows a
 * colour slot's swatch and hex text, and a dialog that edits a colour through HSV sliders or a
 * typed hex string. The row and the dialog parse hex with Android's Color.parseColor and fall back
 * to a fixed colour when parsing fails. In the dialog, moving a slider rewrites the hex draft
 * through hsvHex, while typing changes only the draft. The preview uses the draft when it parses
 * and the slider values otherwise.
 */
package app.velrobex.mobile.ui.settings

import android.graphics.Color as AndroidColor
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.velrobex.mobile.R
import app.velrobex.mobile.ui.components.VelrobexTextField
import app.velrobex.mobile.ui.theme.VelrobexColors

/**
 * Only the 42dp circle is clickable, through the Surface's onClick; the label underneath does not
 * respond to taps.
 */
@Composable
internal fun PaletteSwatch(
    color: Color,
    label: String,
    onClick: () -> Unit
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Surface(
            onClick = onClick,
            modifier = Modifier.size(42.dp),
            shape = CircleShape,
            color = color,
            border = BorderStroke(2.dp, VelrobexColors.borderSubtle)
        ) {}
        Spacer(Modifier.height(4.dp))
        Text(label, color = VelrobexColors.textMuted, style = MaterialTheme.typography.labelSmall)
    }
}

@Composable
internal fun ColorSlotRow(
    label: String,
    hex: String,
    onClick: () -> Unit
) {
    // clip comes before clickable so the ripple stays inside the rounded corners, and padding
    // comes after it so the padded area also takes taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // parseColor throws on text it cannot read, and runCatching turns that into grey so a bad
        // stored value still draws a swatch.
        val swatch = runCatching { Color(AndroidColor.parseColor(hex)) }.getOrDefault(Color.Gray)
        Box(
            Modifier
                .size(26.dp)
                .clip(CircleShape)
                .background(swatch)
                .border(BorderStroke(1.dp, VelrobexColors.borderSubtle), CircleShape)
        )
        Spacer(Modifier.width(12.dp))
        // weight(1f) fills the free width, which pushes the hex text to the row's end.
        Text(
            label,
            modifier = Modifier.weight(1f),
            color = VelrobexColors.textPrimary,
            style = MaterialTheme.typography.bodyMedium
        )
        // The hex is shown uppercased as given, even when it did not parse.
        Text(
            hex.uppercase(),
            color = VelrobexColors.textMuted,
            style = MaterialTheme.typography.labelMedium
        )
    }
}

@Composable
internal fun ColorPickerDialog(
    title: String,
    initialHex: String,
    onApply: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // Unreadable initial text starts the dialog from white.
    val initial = runCatching { Color(AndroidColor.parseColor(initialHex)) }.getOrDefault(Color.White)
    val hsv = remember { floatArrayOf(0f, 0f, 1f) }
    // This fills hsv as hue 0–360 and saturation and value 0–1, so "#FF0000" gives [0, 1, 1]. The
    // three states below read hsv only on first composition, so they do not follow later changes
    // to initialHex.
    AndroidColor.colorToHSV(initial.toArgb(), hsv)
    var hue by remember { mutableFloatStateOf(hsv[0]) }
    var sat by remember { mutableFloatStateOf(hsv[1]) }
    var bri by remember { mutableFloatStateOf(hsv[2]) }
    // Keyed on initialHex, so the draft resets to the new value in uppercase when the caller
    // passes a different colour.
    var hexDraft by remember(initialHex) { mutableStateOf(initialHex.uppercase()) }
    // Falls back to the slider colour while the typed hex can't be parsed
    val preview = runCatching { Color(AndroidColor.parseColor(hexDraft)) }.getOrElse {
        Color(AndroidColor.HSVToColor(floatArrayOf(hue, sat, bri)))
    }

    // Save trims the draft, removes one leading '#' and adds one back, so "FF8800" and "#FF8800"
    // both reach onApply as "#FF8800". The text is not parsed first. Cancel and an outside tap
    // both call onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            Column {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp)
                        .clip(RoundedCornerShape(14.dp))
                        .background(preview)
                )
                Spacer(Modifier.height(12.dp))
                Text(stringResource(R.string.color_hue), color = VelrobexColors.textMuted, style = MaterialTheme.typography.labelSmall)
                // The 0–360 range matches the hue that HSVToColor expects. The saturation and
                // brightness sliders use the default 0–1 range.
                Slider(
                    value = hue,
                    onValueChange = {
                        hue = it
                        hexDraft = hsvHex(hue, sat, bri)
                    },
                    valueRange = 0f..360f
                )
                Text(stringResource(R.string.color_saturation), color = VelrobexColors.textMuted, style = MaterialTheme.typography.labelSmall)
                Slider(
                    value = sat,
                    onValueChange = {
                        sat = it
                        hexDraft = hsvHex(hue, sat, bri)
                    }
                )
                Text(stringResource(R.string.color_brightness), color = VelrobexColors.textMuted, style = MaterialTheme.typography.labelSmall)
                Slider(
                    value = bri,
                    onValueChange = {
                        bri = it
                        hexDraft = hsvHex(hue, sat, bri)
                    }
                )
                Spacer(Modifier.height(8.dp))
                // Typed text is uppercased but does not move the sliders; the preview follows it
                // once it parses.
                VelrobexTextField(
                    value = hexDraft,
                    onValueChange = { hexDraft = it.uppercase() },
                    label = "#RRGGBB"
                )
            }
        },
        confirmButton = {
            Text(
                stringResource(R.string.action_save),
                modifier = Modifier
                    .clickable { onApply("#${hexDraft.trim().removePrefix("#")}") }
                    .padding(8.dp),
                color = VelrobexColors.primary,
                fontWeight = FontWeight.Bold
            )
        },
        dismissButton = {
            Text(
                stringResource(R.string.action_cancel),
                modifier = Modifier.clickable(onClick = onDismiss).padding(8.dp),
                color = VelrobexColors.textMuted
            )
        },
        shape = RoundedCornerShape(24.dp),
        containerColor = VelrobexColors.surfaceContainerHigh,
        titleContentColor = VelrobexColors.textPrimary,
        textContentColor = VelrobexColors.textSecondary
    )
}

/**
 * Builds a six-digit "#RRGGBB" string from HSV components, with no alpha.
 */
private fun hsvHex(
    hue: Float,
    sat: Float,
    bri: Float
): String {
    val color = AndroidColor.HSVToColor(floatArrayOf(hue, sat, bri))
    // HSVToColor returns an opaque ARGB int. Masking with 0xFFFFFF drops the alpha byte, and %06X
    // zero-pads to six uppercase digits, so hue 120, sat 1, bri 1 gives 0xFF00FF00 → "#00FF00",
    // and bri 0 gives "#000000" rather than "#0".
    return String.format("#%06X", 0xFFFFFF and color)
}
