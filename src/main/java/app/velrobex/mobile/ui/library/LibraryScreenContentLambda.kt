/*
 * Packages the library screen's state holders, callbacks, query and view model into one object
 * that the LazyColumn can call with its LazyListScope. Each call forwards every captured value,
 * plus the scope, to libraryScreenContent, so the list content is built from whatever the State
 * objects hold at that time.
 */
package app.velrobex.mobile.ui.library

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.velrobex.mobile.data.Track

/** Content lambda of the library `LazyColumn`. Forwards to the top-level [libraryScreenContent]. */
class LibraryScreenContentLambda(
    private val onOpenSettings: () -> Unit,
    private val filter: MutableState<LibraryFilter>,
    private val onOpenHistory: () -> Unit,
    private val recent: State<List<Track>>,
    private val onPlay: (List<Track>, Int) -> Unit,
    private val onRefresh: () -> Unit,
    private val expanded: MutableState<*>,
    private val tracks: State<*>,
    private val onOpenPlaylist: Function1<*, *>,
    private val onMore: () -> Unit,
    private val playlists: State<*>,
    private val query: String,
    private val viewModel: LibraryViewModel,
    private val albums: State<*>,
    private val state: State<*>,
) : Function1<LazyListScope, Unit> {
    /**
     * Arguments are positional, so their order has to line up with libraryScreenContent's
     * parameter list; the scope goes last.
     */
    override fun invoke(p1: LazyListScope): Unit = libraryScreenContent(
        onOpenSettings,
        filter,
        onOpenHistory,
        recent,
        onPlay,
        onRefresh,
        expanded,
        tracks,
        onOpenPlaylist,
        onMore,
        playlists,
        query,
        viewModel,
        albums,
        state,
        p1
    )
}
