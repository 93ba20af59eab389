package app.velrobex.mobile.ui.components
