/*
 * Builds the scrollable settings hub: a header with a back button and title, four grouped cards of
 * navigation rows, and a card for app updates. All navigation goes back to the caller through the
 * lambda parameters, and the screen holds no navigation state. Apart from scroll position, its
 * only state is a remembered UpdateStateStore, whose flow is collected to decide whether a second
 * update row appears. Every row's order and grouping is fixed at compile time.
 */
package app.velrobex.mobile.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Collections
import androidx.compose.material.icons.outlined.DesktopWindows
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material.icons.outlined.Inventory2
import androidx.compose.material.icons.outlined.MusicNote
import androidx.compose.material.icons.outlined.PlayArrow
import androidx.compose.material.icons.outlined.Security
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.Storage
import androidx.compose.material.icons.outlined.ViewInAr
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.velrobex.mobile.BuildConfig
import app.velrobex.mobile.R
import app.velrobex.mobile.ui.theme.VelrobexColors

/**
 * Each onOpen callback is wired to exactly one row and onBack to the header button, so adding a
 * section means adding both a parameter and a row here.
 */
@Composable
fun SettingsScreen(
    contentPadding: PaddingValues,
    onBack: () -> Unit,
    onOpenGeneral: () -> Unit,
    onOpenAudio: () -> Unit,
    onOpenStorage: () -> Unit,
    onOpenInterface: () -> Unit,
    onOpenPlayer: () -> Unit,
    onOpenArtwork: () -> Unit,
    onOpenBackgrounds: () -> Unit,
    onOpenPresets: () -> Unit,
    onOpenWorkshop: () -> Unit,
    onOpenProxy: () -> Unit,
) {
    // Only the top and bottom insets of contentPadding are applied, and horizontal padding is
    // forced to zero. The bottom gets an extra 24dp so the last card clears the edge, so an inset
    // of 48dp becomes 72dp.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(
                start = 0.dp,
                top = contentPadding.calculateTopPadding(),
                end = 0.dp,
                bottom = contentPadding.calculateBottomPadding() + 24.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The header sits inside the scrolling Column, so it scrolls away with the content instead
        // of staying pinned.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon's content description comes from a string resource so the button stays
            // labelled for accessibility services.
            IconButton(onClick = onBack) {
                Icon(
                    imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
                    contentDescription = stringResource(R.string.nav_back),
                    tint = VelrobexColors.textPrimary,
                    modifier = Modifier.size(24.dp),
                )
            }
            Text(
                text = stringResource(R.string.settings_title),
                color = VelrobexColors.textPrimary,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleLarge,
            )
        }
        // Each group follows the same pattern: a section label, then a SettingsCard holding the
        // rows.
        SettingsSectionLabel(stringResource(R.string.settings_cat_main))
        SettingsCard {
            // The third argument is passed by position as null after a named one. This is legal
            // only because it sits in its parameter's declared position, so reordering that
            // function's parameters would silently change which one receives null.
            SettingsNavRow(
                icon = Icons.Outlined.Settings,
                title = stringResource(R.string.settings_general),
                null,
                onClick = onOpenGeneral,
            )
            // Dividers go only between rows, never after the last one in a card.
            SettingsDivider()
            SettingsNavRow(
                icon = Icons.Outlined.MusicNote,
                title = stringResource(R.string.settings_audio),
                null,
                onClick = onOpenAudio,
            )
            SettingsDivider()
            SettingsNavRow(
                icon = Icons.Outlined.Storage,
                title = stringResource(R.string.settings_storage),
                null,
                onClick = onOpenStorage,
            )
        }
        SettingsSectionLabel(stringResource(R.string.settings_cat_appearance))
        SettingsCard {
            SettingsNavRow(
                icon = Icons.Outlined.DesktopWindows,
                title = stringResource(R.string.settings_interface),
                null,
                onClick = onOpenInterface,
            )
            SettingsDivider()
            SettingsNavRow(
                icon = Icons.Outlined.PlayArrow,
                title = stringResource(R.string.settings_player),
                null,
                onClick = onOpenPlayer,
            )
            SettingsDivider()
            SettingsNavRow(
                icon = Icons.Outlined.Image,
                title = stringResource(R.string.settings_artwork),
                null,
                onClick = onOpenArtwork,
            )
        }
        SettingsSectionLabel(stringResource(R.string.settings_cat_customization))
        SettingsCard {
            SettingsNavRow(
                icon = Icons.Outlined.Collections,
                title = stringResource(R.string.settings_backgrounds),
                null,
                onClick = onOpenBackgrounds,
            )
            SettingsDivider()
            SettingsNavRow(
                icon = Icons.Outlined.ViewInAr,
                title = stringResource(R.string.settings_presets),
                null,
                onClick = onOpenPresets,
            )
            SettingsDivider()
            SettingsNavRow(
                icon = Icons.Outlined.Inventory2,
                title = stringResource(R.string.settings_workshop_short),
                null,
                onClick = onOpenWorkshop,
            )
        }
        // This card holds a single row, so it has no divider.
        SettingsSectionLabel(stringResource(R.string.settings_cat_integrations))
        SettingsCard {
            SettingsNavRow(
                icon = Icons.Outlined.Security,
                title = stringResource(R.string.settings_proxy),
                null,
                onClick = onOpenProxy,
            )
        }
        SettingsSectionLabel("Обновление")
        SettingsCard {
            val ctx = LocalContext.current
            // Keying remember on the context keeps one store across recompositions and creates a
            // new one only if the context changes.
            val updateStore = remember(ctx) { UpdateStateStore(ctx) }
            // A default UpdateState() is shown until the store's flow emits. Collection pauses
            // while the lifecycle is below STARTED, so the rows can lag behind the store while the
            // screen is in the background.
            val updState by updateStore.state.collectAsStateWithLifecycle(UpdateState())
            // The version comes from build-time constants, shown as the name followed by the code
            // in parentheses. For example, name 1.2 with code 12 displays as "1.2 (12)".
            SettingsRow(
                title = "Версия приложения",
                subtitle = "${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})",
            )
            // Shown only when a newer version has already been recorded
            if (updState.hasUpdate && updState.updateVersion.isNotBlank()) {
                // The divider lives inside the conditional, so when no update is recorded the card
                // ends cleanly after the version row.
                SettingsDivider()
                SettingsRow(
                    title = "Доступна версия ${updState.updateVersion}",
                    subtitle = if (updState.updateChangelog.isNotBlank()) {
                        // Only the changelog's first line is shown, cut to 120 characters. For
                        // example, "Fixes\nMore" shows "Fixes". Because of the isNotBlank check
                        // above, the line sequence always has a first element, and orEmpty only
                        // guards the nullable type.
                        updState.updateChangelog.lineSequence().firstOrNull()?.take(120).orEmpty()
                    } else {
                        "Откройте раздел «Обновление» в голосовом окне для установки."
                    },
                )
            }
        }
    }
}
