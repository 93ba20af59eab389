/*
 * Defines a closed set of workshop outcomes; because the interface is sealed, a when over
 * WorkshopEvent must cover every case, and some cases carry a flag or text.
 */
package app.velrobex.mobile.ui.workshop

sealed interface WorkshopEvent {
    data class ConfigSaved(val fromServer: Boolean) : WorkshopEvent
    data object ConfigInvalid : WorkshopEvent
    data object Unlinked : WorkshopEvent
    data object Deleted : WorkshopEvent
    data class Published(val title: String) : WorkshopEvent
    data class Applied(val name: String) : WorkshopEvent
    data class Message(val text: String) : WorkshopEvent
    data object BackgroundSet : WorkshopEvent
    data object BackgroundCleared : WorkshopEvent
    data object BadColor : WorkshopEvent
    data object BadUrl : WorkshopEvent
}
