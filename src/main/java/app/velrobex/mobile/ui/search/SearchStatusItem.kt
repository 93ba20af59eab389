/*
 * Chooses which failure block the search list shows, from the offline and serverMode flags. Retry
 * always goes to the view model, while opening settings is left to the caller's callback.
 */
package app.velrobex.mobile.ui.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource

import app.velrobex.mobile.R

@Composable
internal fun LazyItemScope.SearchStatusItem(
    state: State<SearchUiState>,
    viewModel: SearchViewModel,
    onOpenSettings: () -> Unit,
) {
    // Branch order matters: the combined case must be tested before plain offline, or it would
    // never be reached. For example, offline with serverMode offers settings plus a secondary
    // retry, while offline alone offers only retry.
    when {
        state.value.offline && state.value.serverMode -> {
            StatusBlock(
                title = stringResource(R.string.search_offline_title),
                subtitle = stringResource(R.string.search_offline_sub),
                actionLabel = stringResource(R.string.search_open_settings),
                onAction = onOpenSettings,
                secondaryLabel = stringResource(R.string.search_retry),
                onSecondaryAction = viewModel::retry,
            )
        }
        state.value.offline -> {
            StatusBlock(
                title = stringResource(R.string.search_no_internet_title),
                subtitle = stringResource(R.string.search_no_internet_sub),
                actionLabel = stringResource(R.string.search_retry),
                onAction = viewModel::retry,
            )
        }
        else -> {
            // Every case that is not offline lands here, whatever serverMode is, with the error
            // text as the subtitle.
            StatusBlock(
                title = stringResource(R.string.search_error),
                subtitle = state.value.error,
                actionLabel = stringResource(R.string.search_retry),
                onAction = viewModel::retry,
            )
        }
    }
}
