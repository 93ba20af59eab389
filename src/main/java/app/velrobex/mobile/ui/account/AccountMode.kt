/*
 * Selects which account form is shown; AccountUiState defaults to Login.
 */
package app.velrobex.mobile.ui.account

enum class AccountMode { Login, Register, ForgotEmail, ForgotCode }
