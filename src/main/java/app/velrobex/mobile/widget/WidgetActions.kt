/*
 * Defines string constants only: seven action names, each prefixed with the package name, and two
 * extra keys.
 */
package app.velrobex.mobile.widget

/**
 * Intent actions and extras used for widget taps.
 */
object WidgetActions {
    const val ACTION_PLAY_PAUSE = "app.velrobex.mobile.widget.ACTION_PLAY_PAUSE"
    const val ACTION_NEXT = "app.velrobex.mobile.widget.ACTION_NEXT"
    const val ACTION_PREV = "app.velrobex.mobile.widget.ACTION_PREV"
    const val ACTION_PLAY_INDEX = "app.velrobex.mobile.widget.ACTION_PLAY_INDEX"
    const val ACTION_SHUFFLE = "app.velrobex.mobile.widget.ACTION_SHUFFLE"
    const val ACTION_TOGGLE_FAVORITE = "app.velrobex.mobile.widget.ACTION_TOGGLE_FAVORITE"
    const val ACTION_SET_REMIX = "app.velrobex.mobile.widget.ACTION_SET_REMIX"

    /**
     * Unlike the action names, these extra keys carry no package prefix, so their values stay
     * short and unqualified.
     */
    const val EXTRA_INDEX = "extra_index"
    const val EXTRA_REMIX_PRESET = "extra_remix_preset"
}
