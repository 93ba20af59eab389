/*
 * Derives one accent color from an image and writes it into a Compose state holder. Inline base64
 * data URIs are decoded directly, and any other URL goes through Coil's shared image loader. The
 * resulting bitmap feeds Palette, with a pixel average as the fallback. Any exception is
 * swallowed, so on failure the state keeps its previous value.
 */
package app.velrobex.mobile.ui.account

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.core.graphics.drawable.toBitmap
import androidx.palette.graphics.Palette
import coil.Coil
import coil.request.ImageRequest

private suspend fun loadFavTrackBrush(cleanUrl: String, context: Context, dominantColor: MutableState<Color>) {
    try {
        var bmp: Bitmap? = null
        // Data URIs are decoded locally, and everything after the first "base64," marker is
        // treated as the payload.
        if (cleanUrl.startsWith("data:image/") && cleanUrl.contains("base64,")) {
            val base64Data = cleanUrl.substringAfter("base64,")
            val bytes = Base64.decode(base64Data, Base64.DEFAULT)
            bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } else {
            val loader = Coil.imageLoader(context)
            // A 64-pixel request keeps decoding cheap, and hardware bitmaps are disabled because
            // Palette and getPixel need readable pixel memory.
            val request = ImageRequest.Builder(context)
                .data(cleanUrl)
                .size(64)
                .allowHardware(false)
                .build()
            val result = loader.execute(request)
            bmp = result.drawable?.toBitmap()
        }
        if (bmp != null) {
            val palette = Palette.from(bmp).maximumColorCount(16).generate()
            // Palette is capped at 16 colors, and the first available of the dominant, vibrant and
            // muted swatches is used.
            val significantSwatch = palette.dominantSwatch ?: palette.vibrantSwatch ?: palette.mutedSwatch
            if (significantSwatch != null) {
                dominantColor.value = Color(significantSwatch.rgb)
            } else {
                // No swatch found: average the pixels that are neither too dark nor too bright
                val scaled = Bitmap.createScaledBitmap(bmp, 24, 24, false)
                var rSum = 0L
                var gSum = 0L
                var bSum = 0L
                var count = 0
                for (x in 0 until scaled.width) {
                    for (y in 0 until scaled.height) {
                        val px = scaled.getPixel(x, y)
                        val r = android.graphics.Color.red(px)
                        val g = android.graphics.Color.green(px)
                        val b = android.graphics.Color.blue(px)
                        // Integer luma with weights of 299, 587 and 114; pure red (255,0,0) gives
                        // 76 and passes the 19..234 filter, while white gives 255 and is skipped.
                        val brightness = (r * 299 + g * 587 + b * 114) / 1000
                        if (brightness in 19..234) {
                            rSum += r
                            gSum += g
                            bSum += b
                            count++
                        }
                    }
                }
                // If every pixel was too dark or too bright, count stays 0, so there is no
                // division and the color is left unchanged.
                if (count > 0) {
                    dominantColor.value = Color(
                        red = (rSum / count).toInt(),
                        green = (gSum / count).toInt(),
                        blue = (bSum / count).toInt()
                    )
                }
            }
        }
    } catch (_: Throwable) {}
}
