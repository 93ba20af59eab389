/*
 * Wraps the view model's publish call as a plain no-argument callback.
 */
package app.velrobex.mobile.ui.account

private class PublishAction(private val viewModel: ProfileViewModel) : () -> Unit {
    override fun invoke() = viewModel.publish()
}
