/*
 * Draws the library heading row, with a bold headline title that takes the free width and a small
 * circular settings button at its end. A tap adds a full turn to a remembered target angle and
 * opens settings, and the icon's rotation eases toward that target over 500 ms.
 */
package app.velrobex.mobile.ui.library

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.velrobex.mobile.R
import app.velrobex.mobile.ui.components.CircleIconButton
import app.velrobex.mobile.ui.theme.VelrobexColors

/** Library title row with a settings button whose icon turns a full circle on each tap. */
@Composable
internal fun LazyItemScope.LibrarySettingsItem(
    onOpenSettings: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = 16.dp,
                vertical = 8.dp
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // weight(1f) lets the title fill all width left after the 36 dp button, which pushes the
        // button to the row's end despite the Start arrangement.
        Text(
            text = stringResource(R.string.library_title),
            color = VelrobexColors.textPrimary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineMedium,
            modifier = Modifier.weight(1f)
        )
        // The target angle only grows and is kept across recompositions. Starting from 0, three
        // taps give 1080, and since that is a multiple of 360 the icon comes to rest in its
        // original orientation.
        var spin by remember { mutableFloatStateOf(0f) }
        // Animates from the angle currently shown toward spin. A tap mid-animation retargets to
        // the new value, so the turn carries on rather than restarting.
        val animatedRotation by animateFloatAsState(
            targetValue = spin,
            animationSpec = tween(durationMillis = 500, easing = FastOutSlowInEasing),
            label = "settingsSpin"
        )
        CircleIconButton(
            onClick = {
                spin += 360f
                onOpenSettings()
            },
            size = 36.dp,
            contentDescription = stringResource(R.string.nav_settings),
            content = {
                Icon(
                    imageVector = Icons.Outlined.Settings,
                    contentDescription = null,
                    modifier = Modifier
                        .size(18.dp)
                        .graphicsLayer {
                            // Reading animatedRotation inside the graphicsLayer block applies the
                            // angle at the layer stage, so each animation frame updates the
                            // rotation without recomposing the Icon.
                            rotationZ = animatedRotation
                        },
                    tint = VelrobexColors.textSecondary
                )
            }
        )
    }
}
