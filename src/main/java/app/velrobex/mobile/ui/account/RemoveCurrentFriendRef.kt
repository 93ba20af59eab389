/*
 * Adapts FriendsViewModel.removeCurrentFriend into a no-argument Function0 that can be passed as a
 * callback.
 */
package app.velrobex.mobile.ui.account

internal class RemoveCurrentFriendRef(
    private val viewModel: FriendsViewModel,
) : Function0<Unit> {
    override fun invoke() = viewModel.removeCurrentFriend()
}
