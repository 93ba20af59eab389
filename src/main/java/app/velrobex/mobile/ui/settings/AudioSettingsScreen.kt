/*
 * Renders the audio settings screen by reading two state flows from SettingsViewModel and writing
 * each change straight back to it. Playback toggles and the notification choice live in `prefs`
 * and are changed through `updatePrefs`, which takes a copy-based transform. Audio quality and
 * volume-button skipping live in `settings` and go through their own setters. The two private
 * helpers turn stored values back into localized labels, so each row shows the current choice.
 */
package app.velrobex.mobile.ui.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Headphones
import androidx.compose.material.icons.outlined.Speaker
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.velrobex.mobile.R
import app.velrobex.mobile.data.AudioQuality

@Composable
fun AudioSettingsScreen(
    viewModel: SettingsViewModel,
    contentPadding: PaddingValues,
    onBack: () -> Unit
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, and each
    // new emission recomposes the screen with the latest values.
    val prefs by viewModel.prefs.collectAsStateWithLifecycle()
    // A separate source from prefs, so its rows use dedicated view-model setters instead of
    // updatePrefs.
    val settings by viewModel.settings.collectAsStateWithLifecycle()

    SettingsScaffold(stringResource(R.string.settings_audio), contentPadding, onBack) {
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(bottom = 24.dp)
        ) {
            SettingsSectionLabel(stringResource(R.string.settings_audio))
            SettingsCard {
                // The option keys are plain strings, and onSelect maps the chosen key back to an
                // AudioQuality entry by comparing it with each entry's key. If no entry's key
                // matches, find returns null and setAudioQuality is never called, so the selection
                // is silently ignored.
                SettingsValueRow(
                    title = stringResource(R.string.settings_quality),
                    subtitle = stringResource(R.string.settings_quality_sub),
                    value = qualityLabel(settings.audioQuality),
                    icon = Icons.Outlined.Headphones,
                    options = listOf(
                        "low" to qualityLabel(AudioQuality.Low),
                        "medium" to qualityLabel(AudioQuality.Medium),
                        "high" to qualityLabel(AudioQuality.High)
                    ),
                    onSelect = { key ->
                        AudioQuality.entries.find { it.key == key }?.let(viewModel::setAudioQuality)
                    }
                )
                SettingsDivider()
                // Each toggle passes its new Boolean as `it` into `copy`, so only that one field
                // of the current prefs changes and all other fields are kept.
                SettingsToggleRow(stringResource(R.string.settings_caching), stringResource(R.string.settings_caching_sub), prefs.caching) { viewModel.updatePrefs { p -> p.copy(caching = it) } }
                SettingsDivider()
                SettingsToggleRow(stringResource(R.string.settings_gapless), stringResource(R.string.settings_gapless_sub), prefs.gapless) { viewModel.updatePrefs { p -> p.copy(gapless = it) } }
                SettingsDivider()
                SettingsToggleRow(stringResource(R.string.settings_crossfade), stringResource(R.string.settings_crossfade_sub), prefs.crossfade) { viewModel.updatePrefs { p -> p.copy(crossfade = it) } }
                SettingsDivider()
                SettingsToggleRow(stringResource(R.string.settings_normalization), stringResource(R.string.settings_normalization_sub), prefs.normalization) { viewModel.updatePrefs { p -> p.copy(normalization = it) } }
                SettingsDivider()
                // The chosen option key ("duck", "pause" or "continue") is stored unchanged as a
                // string in prefs.onNotification, and onNotificationLabel reads it back for
                // display.
                SettingsValueRow(
                    title = stringResource(R.string.settings_on_notification),
                    subtitle = null,
                    value = onNotificationLabel(prefs.onNotification),
                    icon = Icons.Outlined.Speaker,
                    options = listOf(
                        "duck" to stringResource(R.string.settings_on_notification_duck),
                        "pause" to stringResource(R.string.settings_on_notification_pause),
                        "continue" to stringResource(R.string.settings_on_notification_continue)
                    ),
                    onSelect = { value -> viewModel.updatePrefs { p -> p.copy(onNotification = value) } }
                )
            }

            SettingsSectionLabel(stringResource(R.string.settings_autoplay))
            SettingsCard {
                SettingsToggleRow(stringResource(R.string.settings_autoplay), stringResource(R.string.settings_autoplay_sub), prefs.autoplay) { viewModel.updatePrefs { p -> p.copy(autoplay = it) } }
            }

            SettingsSectionLabel(stringResource(R.string.settings_queue))
            SettingsCard {
                SettingsToggleRow(stringResource(R.string.settings_similar), stringResource(R.string.settings_similar_sub), prefs.similarToQueue) { viewModel.updatePrefs { p -> p.copy(similarToQueue = it) } }
                SettingsDivider()
                SettingsToggleRow(stringResource(R.string.settings_restore_queue), stringResource(R.string.settings_restore_queue_sub), prefs.restoreQueue) { viewModel.updatePrefs { p -> p.copy(restoreQueue = it) } }
                SettingsDivider()
                // Unlike the other toggles on this card, this one reads from `settings` rather
                // than `prefs` and writes through setVolumeButtonsSkip.
                SettingsToggleRow(stringResource(R.string.settings_volume_skip), stringResource(R.string.settings_volume_skip_sub), settings.volumeButtonsSkip) { viewModel.setVolumeButtonsSkip(it) }
            }
        }
    }
}

/**
 * The `when` is used as an expression with no else branch, so it compiles only while it covers
 * every AudioQuality entry. Adding an entry therefore needs a new branch here.
 */
@Composable
private fun qualityLabel(quality: AudioQuality): String = stringResource(
    when (quality) {
        AudioQuality.Low -> R.string.settings_quality_low
        AudioQuality.Medium -> R.string.settings_quality_medium
        AudioQuality.High -> R.string.settings_quality_high
    }
)

/**
 * Any value other than "pause" or "continue" falls to the duck label, including null and unknown
 * strings. For example, null or "stop" both display the duck text.
 */
@Composable
private fun onNotificationLabel(value: String?): String = stringResource(
    when (value) {
        "pause" -> R.string.settings_on_notification_pause
        "continue" -> R.string.settings_on_notification_continue
        else -> R.string.settings_on_notification_duck
    }
)
