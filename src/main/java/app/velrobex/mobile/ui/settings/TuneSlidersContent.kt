/*
 * Shows a padded column with a title and two slider rows whose positions come from the current
 * CustomPrefs state. Sliders work in floats while prefs and the view model hold integers, so
 * values are widened on the way in and cut back with toInt on the way out. Reading prefs.value
 * here makes the rows recompose when that state changes.
 */
package app.velrobex.mobile.ui.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.velrobex.mobile.R
import app.velrobex.mobile.data.CustomPrefs
import app.velrobex.mobile.ui.theme.VelrobexColors

/**
 * Background dim + background blur sliders.
 */
@Composable
private fun TuneSlidersContent(
    viewModel: SettingsViewModel,
    prefs: State<CustomPrefs>,
) {
    Column(
        modifier = Modifier.padding(16.dp)
    ) {
        Text(
            stringResource(R.string.settings_bg_tune),
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
            color = VelrobexColors.textPrimary,
        )
        Spacer(Modifier.height(8.dp))
        // The range given for dim is 0 to 92. toInt truncates, so a drag to 45.7 stores 45.
        TuneSliderRow(
            stringResource(R.string.settings_bg_dim),
            prefs.value.bgDim.toFloat(),
            0f..92f,
            { viewModel.setBackgroundDim(it.toInt()) },
        )
        // The range given for blur is 0 to 60, with the same truncation, so 59.99 stores 59.
        TuneSliderRow(
            stringResource(R.string.settings_bg_blur),
            prefs.value.bgBlur.toFloat(),
            0f..60f,
            { viewModel.setBackgroundBlur(it.toInt()) },
        )
    }
}
