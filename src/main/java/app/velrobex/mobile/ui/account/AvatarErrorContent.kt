/*
 * Builds the error slot for a Coil SubcomposeAsyncImage, which is shown when an avatar request
 * fails; the returned lambda receives the error state but always draws the same icon.
 */
package app.velrobex.mobile.ui.account

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

/**
 * The icon is scaled to 55% of the given size, so a size of 48 gives a 26.4dp icon.
 */
private fun avatarErrorContent(size: Float): @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
    // Fallback to a person icon if the avatar fails to load
    Icon(
            imageVector = Icons.Outlined.Person,
            contentDescription = null,
            modifier = Modifier.size((size * 0.55f).dp),
            tint = Color(0xFF7D8494)
    )
}
