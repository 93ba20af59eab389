/*
 * Names the account backends the screen can choose from, including None.
 */
package app.velrobex.mobile.ui.account

enum class AccountBackend { Firebase, Server, None }
