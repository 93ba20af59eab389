package com.zalvira.music.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvira.music.R;
import com.zalvira.music.onlinesource.tidal.TidalArtistInfoActivity;
import com.zalvira.music.onlinesource.tidal.TidalFavInfoActivity;
import com.zalvira.music.onlinesource.tidal.TidalGenresClassify;
import com.zalvira.music.onlinesource.tidal.TidalPlaylistInfoActivity;
import com.zalvira.music.onlinesource.tidal.TidalSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import app.tidal.UserCache;
import app.tidal.ui.TidalArtistInfoFragment;
import app.tidal.ui.TidalFavInfoFragment;
import app.tidal.ui.TidalListFragment;
import app.util.ToastUtil;
import standin.TidalServer;

/**
 * Tidal's page signs in by device code and shows the new albums and playlists, and the
 * genres beside them; an album
 * opens with its tracks, and playing one stops at the subscription check, which the account fails;
 * a playlist opens with its tracks, the search finds tracks by their titles and an artist by name,
 * whose page lists his albums, and what the track's and the album's menus keep shows in the collection.
 */
@RunWith(RobolectricTestRunner.class)
public class TidalTest {
    private TidalServer server;

    @Before
    public void setUp() throws Exception {
        Online.prepare("tidal-test");
        ToastUtil.lastMessage = null;
        // before the start: the app's clients read the trust store when they are built
        server = new TidalServer();
        server.addArtist(1001, "Ada Reed");
        server.addArtist(1002, "Bo Lind");
        server.addAlbum(2001, "Northern Lights", 1001, "HI_RES", "2020-03-01", "Pop", "Snow Field", "Aurora", "Polar Night");
        server.addAlbum(2002, "Harbour Songs", 1002, "LOSSLESS", "2019-06-15", "Jazz", "Low Tide", "Gulls");
        server.addAlbum(2003, "Quiet Rooms", 1001, "LOSSLESS", "2021-11-20", "Jazz", "Attic");
        server.addPlaylist("Morning Calm", "Slow songs to wake to", 3001, 3006);
        server.addPlaylist("Sea Air", "By the water", 3004, 3005, 3002);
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
    public void signingInByDeviceCodeLoadsTheHomeRows() throws Exception {
        Fragment page = Online.page("Tidal");
        TextView login = page.getView().findViewById(R.id.tidal_home_login);
        assertEquals(android.view.View.VISIBLE, login.getVisibility());
        login.performClick();
        android.support.v7.widget.RecyclerView albums = page.getView().findViewById(R.id.tidal_home_albums);
        Online.await(() -> albums.getAdapter().getItemCount() > 0);

        assertNotNull(UserCache.getSession(RuntimeEnvironment.getApplication()));
        assertEquals(android.view.View.GONE, login.getVisibility());
        // the newest release first
        assertEquals(3, albums.getAdapter().getItemCount());
        androidx.recyclerview.widget.RecyclerView playlists = page.getView().findViewById(R.id.tidal_home_playlists);
        Online.await(() -> playlists.getAdapter().getItemCount() > 0);
        assertEquals(2, playlists.getAdapter().getItemCount());

        // the genres that the catalogue holds
        page.getView().findViewById(R.id.tidal_home_genres).performClick();
        ListView genreList = Online.open(page.getActivity(), TidalGenresClassify.class).get().findViewById(R.id.activity_album_lsv);
        Online.await(() -> genreList.getAdapter().getCount() > 0);
        assertEquals(2, genreList.getAdapter().getCount());

        // the newest album, and its one track
        Online.first(albums).performClick();
        Online.await(() -> shadowOf(page.getActivity()).peekNextStartedActivity() != null);
        ActivityController<TidalPlaylistInfoActivity> albumScreen = Online.open(page.getActivity(), TidalPlaylistInfoActivity.class);
        TidalPlaylistInfoActivity album = albumScreen.get();
        ListView tracks = album.findViewById(R.id.lv_track);
        Online.await(() -> tracks.getAdapter() != null && tracks.getAdapter().getCount() > 0);
        assertEquals(1, tracks.getAdapter().getCount());
        assertEquals("Quiet Rooms", ((TextView) album.findViewById(R.id.tv_title)).getText().toString());

        tracks.performItemClick(tracks.getAdapter().getView(0, null, tracks), 0, 0);
        Online.await(() -> ToastUtil.lastMessage != null);
        assertEquals(album.getString(R.string.request_playback_failed), String.valueOf(ToastUtil.lastMessage));

        // the track's menu keeps it in the collection
        ToastUtil.lastMessage = null;
        Online.choose(tracks.getAdapter().getView(0, null, tracks).findViewById(R.id.option_view), R.string.add_to_tidal_collection);
        Online.await(() -> ToastUtil.lastMessage != null);
        assertEquals(album.getString(R.string.add_success), ToastUtil.lastMessage);

        // back on the home page, the first playlist of the row, and its three tracks
        albumScreen.pause().stop().destroy();
        // the rows take no second tap within half a second of the last one
        Thread.sleep(600);
        Online.first(playlists).performClick();
        TidalPlaylistInfoActivity playlist = Online.open(page.getActivity(), TidalPlaylistInfoActivity.class).get();
        ListView playlistTracks = playlist.findViewById(R.id.lv_track);
        Online.await(() -> playlistTracks.getAdapter() != null && playlistTracks.getAdapter().getCount() > 0);
        assertEquals("Sea Air", ((TextView) playlist.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(3, playlistTracks.getAdapter().getCount());

        // the search from the album's screen finds the track whose title holds the words
        TidalSearchActivity search = Online.search(album, album.findViewById(R.id.ib_search), "night", TidalSearchActivity.class);
        TidalListFragment found = (TidalListFragment) search.fragments.get(0);
        Online.await(() -> found.items != null && !found.items.isEmpty());
        assertEquals(1, found.items.size());
        assertEquals("Polar Night", found.items.get(0).getTitle());
        assertEquals("Polar Night", ((TextView) Online.row(found.recyclerView, R.id.listview_item_line_one)).getText().toString());

        // the artist found by name opens with the albums that are his; an album's menu keeps it
        TidalSearchActivity artistSearch = Online.search(album, album.findViewById(R.id.ib_search), "reed", TidalSearchActivity.class);
        artistSearch.viewPager.setCurrentItem(2);
        TidalListFragment foundArtists = (TidalListFragment) artistSearch.fragments.get(2);
        Online.await(() -> foundArtists.items != null && !foundArtists.items.isEmpty());
        assertEquals("Ada Reed", foundArtists.items.get(0).getTitle());
        Online.row(foundArtists.recyclerView, R.id.ad_layout).performClick();
        TidalArtistInfoActivity artist = Online.open(artistSearch, TidalArtistInfoActivity.class).get();
        TidalArtistInfoFragment artistAlbums = (TidalArtistInfoFragment) artist.fragments.get(1);
        Online.await(() -> artistAlbums.items != null && !artistAlbums.items.isEmpty());
        assertEquals(2, artistAlbums.items.size());
        // laid out, the page's title shows above its tabs and list
        TextView artistName = artist.findViewById(R.id.titleText);
        assertEquals("Ada Reed", artistName.getText().toString());
        assertTrue(artistName.getHeight() > 0);
        ToastUtil.lastMessage = null;
        Online.choose(Online.row(artistAlbums.recyclerView, R.id.activity_tidal_list_option_icon), R.string.add_to_tidal_collection);
        Online.await(() -> ToastUtil.lastMessage != null);

        // the collection holds the album and the track that the menus kept
        page.getView().findViewById(R.id.tidal_home_collection).performClick();
        TidalFavInfoActivity collection = Online.open(page.getActivity(), TidalFavInfoActivity.class).get();
        TidalFavInfoFragment keptTracks = (TidalFavInfoFragment) collection.fragments.get(0);
        TidalFavInfoFragment keptAlbums = (TidalFavInfoFragment) collection.fragments.get(1);
        Online.await(() -> keptAlbums.items != null && !keptAlbums.items.isEmpty() && keptTracks.items != null && !keptTracks.items.isEmpty());
        assertEquals("Northern Lights", keptAlbums.items.get(0).getTitle());
        assertEquals("Attic", keptTracks.items.get(0).getTitle());
        // a kept track keeps its length
        assertEquals(5, keptTracks.items.get(0).getDuration());
    }
}
