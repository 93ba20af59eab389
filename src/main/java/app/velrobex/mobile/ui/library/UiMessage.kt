/*
 * Pairs a numeric message id with its arguments, which are empty by default.
 */
package app.velrobex.mobile.ui.library

data class UiMessage(val id: Int, val args: List<Any> = emptyList())
