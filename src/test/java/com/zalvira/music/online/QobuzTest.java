package com.zalvira.music.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zalvira.music.R;
import com.zalvira.music.online.qobuz.QobuzProvider;
import com.zalvira.music.onlinesource.qobuz.QobuzGenresClassify;
import com.zalvira.music.onlinesource.qobuz.QobuzSearchActivity;
import com.zalvira.music.onlinesource.qobuz.QobuzAlbumInfoActivity;
import com.zalvira.music.onlinesource.qobuz.QobuzArtistInfoActivity;
import com.zalvira.music.onlinesource.qobuz.QobuzFavouriteActivity;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.online.qobuz.QobuzManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.mediapager.QobuzFavInfoFragment;
import app.mediapager.QobuzHomePageFragment;
import app.mediapager.QobuzListFragment;
import app.mediapager.QobuzListFragment2;
import standin.QobuzServer;

/**
 * Qobuz's page shows the featured albums and playlists, signs in through Qobuz's web page,
 * finds tracks through the search hub, lists the genres, and an album opens with its tracks; without a subscription a track plays as its sample.
 * A playlist opens with its tracks, an artist found by name with her albums, and the album that
 * its menu keeps shows in the favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class QobuzTest {
    private QobuzServer server;

    @Before
    public void setUp() throws Exception {
        Online.prepare("qobuz-test");
        // before the start: the app's clients read the trust store when they are built
        server = new QobuzServer(QobuzProvider.APP_ID, QobuzProvider.APP_SECRET);
        server.addGenre(112, "Pop/Rock");
        server.addGenre(80, "Jazz");
        server.addArtist(41, "Clara Moss");
        server.addArtist(42, "The Low Hills");
        server.addAlbum("q0001", "Blue Hours", 41, 80, true, "2022-02-02", "Night Bus", "Window Seat");
        server.addAlbum("q0002", "Field Recordings", 42, 112, false, "2018-09-09", "Dust", "Barn", "Rain Again");
        server.addAlbum("q0003", "Second Light", 41, 80, true, "2023-05-05", "Lantern");
        server.addPlaylist(901, "Late Jazz", "For the small hours", 1001, 1006);
        server.addPlaylist(902, "Open Road", "Songs for driving", 1003, 1004, 1005);
        Online.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        Online.reset();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void theHomePageSignsInAndOpensAnAlbum() throws Exception {
        Fragment page = Online.page("Qobuz");
        RecyclerView albums = page.getView().findViewById(R.id.qobuz_home_albums);
        RecyclerView playlists = page.getView().findViewById(R.id.qobuz_home_playlists);
        Online.await(() -> albums.getAdapter().getItemCount() > 0 && playlists.getAdapter().getItemCount() > 0);
        assertEquals(3, albums.getAdapter().getItemCount());
        assertEquals(2, playlists.getAdapter().getItemCount());

        // the genres of the catalogue
        page.getView().findViewById(R.id.qobuz_home_genres).performClick();
        QobuzGenresClassify genres = Online.open(page.getActivity(), QobuzGenresClassify.class).get();
        Online.await(() -> genres.genreListView.getAdapter().getCount() > 0);
        assertEquals(2, genres.genreListView.getAdapter().getCount());

        // the search hub for Qobuz finds the tracks by their titles
        QobuzSearchActivity search = Online.search(page.getActivity(), page.getView().findViewById(R.id.qobuz_home_search), "rain", QobuzSearchActivity.class);
        QobuzListFragment foundTracks = (QobuzListFragment) search.fragments.get(0);
        Online.await(() -> foundTracks.items != null && !foundTracks.items.isEmpty());
        assertEquals(1, foundTracks.items.size());
        assertEquals("Rain Again", foundTracks.items.get(0).getTitle());

        // the sign-in page, and the code that it sends back to the app
        TextView login = page.getView().findViewById(R.id.qobuz_home_login);
        login.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView web = dialog.findViewById(R.id.wl_webView);
        assertEquals(QobuzHomePageFragment.LOGIN_URL, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.signIn("https://www.musicvendor.example/"));
        Online.await(() -> login.getVisibility() == View.GONE && QobuzManager.getInstance().getQobuzUserBean() != null);
        assertTrue(QobuzManager.isLogin(RuntimeEnvironment.getApplication()));
        assertTrue(QobuzManager.getInstance().getQobuzUserBean().getId() > 0);

        // the first best seller, and its one track
        Online.first(albums).performClick();
        ActivityController<QobuzAlbumInfoActivity> albumScreen = Online.open(page.getActivity(), QobuzAlbumInfoActivity.class);
        QobuzAlbumInfoActivity album = albumScreen.get();
        ListView tracks = album.findViewById(R.id.track_list);
        TextView title = album.findViewById(R.id.tv_album_title);
        Online.await(() -> "Second Light".equals(title.getText().toString()));
        assertEquals("Second Light", title.getText().toString());
        assertEquals(1, tracks.getAdapter().getCount() - tracks.getHeaderViewsCount() - tracks.getFooterViewsCount());

        // without a subscription the track plays as its sample
        int row = tracks.getHeaderViewsCount();
        tracks.performItemClick(tracks.getAdapter().getView(row, null, tracks), row, 0);
        Online.await(() -> String.valueOf(MediaPlayer.getInstance().getCurrentPlayingUri()).endsWith("1006-sample.wav"));
        assertTrue(MediaPlayer.getInstance().getCurrentPlayingUri().endsWith("https://www.qobuz.com/file/1006-sample.wav"));

        // back on the home page, the first playlist of the row, and its two tracks
        albumScreen.pause().stop().destroy();
        // the rows take no second tap within half a second of the last one
        Thread.sleep(600);
        Online.first(playlists).performClick();
        QobuzAlbumInfoActivity playlist = Online.open(page.getActivity(), QobuzAlbumInfoActivity.class).get();
        ListView playlistTracks = playlist.findViewById(R.id.track_list);
        TextView playlistTitle = playlist.findViewById(R.id.tv_album_title);
        Online.await(() -> "Late Jazz".equals(playlistTitle.getText().toString()));
        assertEquals("Late Jazz", playlistTitle.getText().toString());
        assertEquals(2, playlistTracks.getAdapter().getCount() - playlistTracks.getHeaderViewsCount() - playlistTracks.getFooterViewsCount());
        // its play-all button starts at its first track
        playlist.findViewById(R.id.all_play).performClick();
        Online.await(() -> String.valueOf(MediaPlayer.getInstance().getCurrentPlayingUri()).endsWith("1001-sample.wav"));
        assertTrue(MediaPlayer.getInstance().getCurrentPlayingUri().endsWith("https://www.qobuz.com/file/1001-sample.wav"));

        // the artist found by name opens with the albums that are hers; an album's menu keeps it
        QobuzSearchActivity artistSearch = Online.search(page.getActivity(), page.getView().findViewById(R.id.qobuz_home_search), "moss", QobuzSearchActivity.class);
        artistSearch.viewPager.setCurrentItem(2);
        QobuzListFragment foundArtists = (QobuzListFragment) artistSearch.fragments.get(2);
        Online.await(() -> foundArtists.items != null && !foundArtists.items.isEmpty());
        assertEquals("Clara Moss", foundArtists.items.get(0).getTitle());
        Online.row(foundArtists.recyclerView, R.id.ad_layout).performClick();
        QobuzArtistInfoActivity artist = Online.open(artistSearch, QobuzArtistInfoActivity.class).get();
        artist.viewPager.setCurrentItem(1);
        QobuzListFragment2 artistAlbums = (QobuzListFragment2) artist.fragments.get(1);
        Online.await(() -> artistAlbums.items != null && !artistAlbums.items.isEmpty());
        assertEquals(2, artistAlbums.items.size());
        // laid out below the artist's header, the album list shows, each row with its menu button
        assertTrue(artistAlbums.recyclerView.getHeight() > 0);
        assertTrue(Online.row(artistAlbums.recyclerView, R.id.option_view).getHeight() > 0);
        Online.choose(Online.row(artistAlbums.recyclerView, R.id.option_view), R.string.add_to_qobuz_collection);

        // the favourites hold the album that the menu kept
        page.getView().findViewById(R.id.qobuz_home_collection).performClick();
        QobuzFavouriteActivity favourites = Online.open(page.getActivity(), QobuzFavouriteActivity.class).get();
        QobuzFavInfoFragment keptAlbums = (QobuzFavInfoFragment) favourites.fragments.get(0);
        Online.await(() -> keptAlbums.items != null && !keptAlbums.items.isEmpty());
        assertEquals(1, keptAlbums.items.size());
        assertEquals(artistAlbums.items.get(0).getTitle(), keptAlbums.items.get(0).getTitle());
    }

    @Test
    public void anArtistsAlbumsPageLoadsThemAlsoWhenMadeAnewFromItsSavedState() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new QobuzListFragment2("albums", "41"), "albums").commitNow();
        // the system makes the page anew from its saved state, with the no-argument constructor
        Bundle state = new Bundle();
        host.saveInstanceState(state);
        FragmentActivity again = Robolectric.buildActivity(FragmentActivity.class).setup(state).get();
        QobuzListFragment2 albums = (QobuzListFragment2) again.getSupportFragmentManager().findFragmentByTag("albums");
        Online.await(() -> albums.items != null && !albums.items.isEmpty());
        assertEquals(2, albums.items.size());
    }
}
