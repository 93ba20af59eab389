package app.velrobex.mobile.data
