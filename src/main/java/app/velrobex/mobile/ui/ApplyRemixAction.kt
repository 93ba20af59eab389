/*
 * Saves the chosen remix values into the stored custom preferences, applies them to the player,
 * then shows a snackbar that names the resulting preset.
 */
package app.velrobex.mobile.ui

import androidx.compose.material3.SnackbarHostState

import app.velrobex.mobile.VelrobexApp
import app.velrobex.mobile.data.parseCustomPrefs
import app.velrobex.mobile.data.toJson
import app.velrobex.mobile.player.PlayerController

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class ApplyRemixAction(val app: VelrobexApp, val speed: Float, val pitch: Float, val linked: Boolean, val reverb: String, val bass: Boolean, val player: PlayerController, val snackbar: SnackbarHostState) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(p1: CoroutineScope) {
        // Reads the current settings once and copies only the remix fields, so the other
        // preference fields are kept, then writes the merged result back as JSON.
        app.settings.setCustomPrefs(
            parseCustomPrefs(app.settings.settings.first().customPrefs).copy(remixIntensity = speed, remixPitch = pitch, nightcore = linked, reverb = reverb, bassBoost = bass).toJson()
        )
        player.setPlaybackRemix(speed, pitch, linked)
        player.setReverb(reverb)
        player.setBassBoost(bass)
        // The first matching branch wins. Reverb at speed 0.9 gives "Slowed + Reverb". Linked at
        // speed 1.25 with no reverb gives "Nightcore". Speed 1.5 with neither gives "1.50×", and
        // Locale.US keeps the dot as the decimal separator.
        val preset = when {
            reverb != "none" && speed < 1f -> "Slowed + Reverb"
            linked && speed > 1.1f -> "Nightcore"
            reverb != "none" -> "Реверберация (${reverb})"
            else -> String.format(Locale.US, "%.2f×", speed)
        }
        snackbar.showSnackbar("Пресет ремикса сохранён: $preset")
    }
}
