package app.velrobex.mobile.ui.account

/** Forwards search query edits to [FriendsViewModel.onQueryChange]. */
internal class QueryChangeRef(
    private val viewModel: FriendsViewModel,
) : Function1<String, Unit> {
    /**
     * Passes every edit through unchanged, including the empty string when the field is cleared.
     */
    override fun invoke(p0: String) = viewModel.onQueryChange(p0)
}
