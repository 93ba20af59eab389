package app.velrobex.mobile.ui.settings

// Server connection status states
enum class ServerStatus { Unknown, Checking, Online, Offline, Embedded }
