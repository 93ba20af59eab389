/*
 * An immutable option entry with a key and label, where the subtitle and icon default to null.
 */
package app.velrobex.mobile.ui.settings

import androidx.compose.ui.graphics.vector.ImageVector

data class ChoiceOption(
    val key: String,
    val label: String,
    val subtitle: String? = null,
    val icon: ImageVector? = null,
)
