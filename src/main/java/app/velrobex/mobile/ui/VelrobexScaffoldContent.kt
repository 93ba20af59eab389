/*
 * Holds every dependency the main screen needs and renders it as a Material 3 scaffold. The
 * scaffold's body is handed to ScaffoldBodyContent, and its snackbar slot goes to
 * ScaffoldSnackbarContent. Both receive the same SnackbarHostState, so messages raised from the
 * body appear in this scaffold's host. The container is transparent and the window insets are
 * zero, so the scaffold itself draws no background and adds no system-bar padding. The body is
 * given the caller's contentPadding instead.
 */
package app.velrobex.mobile.ui

import android.content.Context

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController

import app.velrobex.mobile.VelrobexApp
import app.velrobex.mobile.data.CustomPrefs
import app.velrobex.mobile.data.Settings
import app.velrobex.mobile.data.Track
import app.velrobex.mobile.player.PlayerController
import app.velrobex.mobile.player.PlayerUiState
import app.velrobex.mobile.ui.account.AccountViewModel
import app.velrobex.mobile.ui.account.FriendsViewModel
import app.velrobex.mobile.ui.account.ProfileViewModel
import app.velrobex.mobile.ui.artist.ArtistViewModel
import app.velrobex.mobile.ui.home.HomeViewModel
import app.velrobex.mobile.ui.library.ImportViewModel
import app.velrobex.mobile.ui.library.LibraryViewModel
import app.velrobex.mobile.ui.search.SearchViewModel
import app.velrobex.mobile.ui.settings.SettingsViewModel
import app.velrobex.mobile.ui.trending.TrendingViewModel
import app.velrobex.mobile.ui.workshop.WorkshopViewModel

import dev.chrisbanes.haze.HazeState

import kotlinx.coroutines.CoroutineScope

/**
 * Values are captured once per instance and passed through unchanged. playerState and
 * playerExpanded are Compose state holders, so composables that read them see current values on
 * recomposition. currentDestination may be null.
 */
class VelrobexScaffoldContent(
    val snackbar: SnackbarHostState,
    val navController: NavHostController,
    val hazeState: HazeState,
    val homeVm: HomeViewModel,
    val contentPadding: PaddingValues,
    val play: (List<Track>, Int) -> Unit,
    val playerState: State<PlayerUiState>,
    val player: PlayerController,
    val settings: Settings,
    val context: Context,
    val searchVm: SearchViewModel,
    val openMenu: (Track) -> Unit,
    val libraryVm: LibraryViewModel,
    val artistVm: ArtistViewModel,
    val settingsVm: SettingsViewModel,
    val trendingVm: TrendingViewModel,
    val workshopVm: WorkshopViewModel,
    val accountVm: AccountViewModel,
    val profileVm: ProfileViewModel,
    val snackbarScope: CoroutineScope,
    val friendsVm: FriendsViewModel,
    val importVm: ImportViewModel,
    val app: VelrobexApp,
    val hasMini: Boolean,
    val cp: CustomPrefs,
    val currentIsFavorite: Boolean,
    val playerExpanded: MutableState<Boolean>,
    val currentDestination: NavDestination?,
) {
    /**
     * Runs only inside a composition. Each recomposition rebuilds the scaffold from the values
     * held by this instance.
     */
    @Composable
    operator fun invoke() {
        // Arguments to ScaffoldBodyContent are positional and must stay in the order of its
        // parameter list. The snackbar host state is passed here as well as to the snackbar slot.
        Scaffold(
            snackbarHost = ScaffoldSnackbarContent(snackbar),
            containerColor = Color.Transparent,
            contentWindowInsets = WindowInsets(0, 0, 0, 0)) { inner ->
            ScaffoldBodyContent(navController, hazeState, homeVm, contentPadding, play, playerState, player, settings, context, searchVm, openMenu, libraryVm, artistVm, settingsVm, trendingVm, workshopVm, accountVm, profileVm, snackbarScope, friendsVm, importVm, snackbar, app, hasMini, cp, currentIsFavorite, playerExpanded, currentDestination)
        }
    }
}
