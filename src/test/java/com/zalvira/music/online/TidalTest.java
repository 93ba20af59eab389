package com.zalvira.music.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvira.music.Host;
import com.zalvira.music.Activity.Activity3.SearchHistoryActivity;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import app.tidal.UserCache;
import app.tidal.ui.TidalArtistInfoFragment;
import app.tidal.ui.TidalFavInfoFragment;
import app.tidal.ui.TidalListFragment;
import app.util.ToastUtil;
import standin.TidalServer;

/**
 * Job 27: Tidal's page signs in by device code and shows the new albums and playlists, and the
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
        File storage = new File("target/tidal-test/sdcard").getAbsoluteFile();
        storage.mkdirs();
        Host.prepare(storage);
        ToastUtil.lastMessage = null;
        // before the start: the app's clients read the trust store when they are built
        server = new TidalServer();
        Online.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        Online.reset();
    }

    @Test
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
        Intent genres = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(TidalGenresClassify.class.getName(), genres.getComponent().getClassName());
        ListView genreList = Robolectric.buildActivity(TidalGenresClassify.class, genres).setup().get().findViewById(R.id.activity_album_lsv);
        Online.await(() -> genreList.getAdapter().getCount() > 0);
        assertEquals(2, genreList.getAdapter().getCount());

        // the newest album, and its one track
        albums.measure(0, 0);
        albums.layout(0, 0, 1080, 600);
        albums.getChildAt(0).performClick();
        Online.await(() -> shadowOf(page.getActivity()).peekNextStartedActivity() != null);
        Intent open = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(TidalPlaylistInfoActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<TidalPlaylistInfoActivity> albumScreen = Robolectric.buildActivity(TidalPlaylistInfoActivity.class, open).setup();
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
        tracks.getAdapter().getView(0, null, tracks).findViewById(R.id.option_view).performClick();
        Online.choose(R.string.add_to_tidal_collection);
        Online.await(() -> ToastUtil.lastMessage != null);
        assertEquals(album.getString(R.string.add_success), ToastUtil.lastMessage);

        // back on the home page, the first playlist of the row, and its three tracks
        albumScreen.pause().stop().destroy();
        // the rows take no second tap within half a second of the last one
        Thread.sleep(600);
        playlists.measure(0, 0);
        playlists.layout(0, 0, 1080, 600);
        playlists.getChildAt(0).performClick();
        TidalPlaylistInfoActivity playlist = Robolectric.buildActivity(TidalPlaylistInfoActivity.class, shadowOf(page.getActivity()).getNextStartedActivity()).setup().get();
        ListView playlistTracks = playlist.findViewById(R.id.lv_track);
        Online.await(() -> playlistTracks.getAdapter() != null && playlistTracks.getAdapter().getCount() > 0);
        assertEquals("Sea Air", ((TextView) playlist.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(3, playlistTracks.getAdapter().getCount());

        // the search from the album's screen finds the track whose title holds the words
        TidalSearchActivity search = search(album, "night");
        TidalListFragment found = (TidalListFragment) search.fragments.get(0);
        Online.await(() -> found.items != null && !found.items.isEmpty());
        assertEquals(1, found.items.size());
        assertEquals("Polar Night", found.items.get(0).getTitle());

        // the artist found by name opens with the albums that are his; an album's menu keeps it
        TidalSearchActivity artistSearch = search(album, "reed");
        artistSearch.viewPager.setCurrentItem(2);
        TidalListFragment foundArtists = (TidalListFragment) artistSearch.fragments.get(2);
        Online.await(() -> foundArtists.items != null && !foundArtists.items.isEmpty());
        assertEquals("Ada Reed", foundArtists.items.get(0).getTitle());
        Online.row(foundArtists.recyclerView, R.id.ad_layout).performClick();
        Intent openArtist = shadowOf(artistSearch).getNextStartedActivity();
        assertEquals(TidalArtistInfoActivity.class.getName(), openArtist.getComponent().getClassName());
        TidalArtistInfoActivity artist = Robolectric.buildActivity(TidalArtistInfoActivity.class, openArtist).setup().get();
        TidalArtistInfoFragment artistAlbums = (TidalArtistInfoFragment) artist.fragments.get(1);
        Online.await(() -> artistAlbums.items != null && !artistAlbums.items.isEmpty());
        assertEquals(2, artistAlbums.items.size());
        ToastUtil.lastMessage = null;
        Online.row(artistAlbums.recyclerView, R.id.activity_tidal_list_option_icon).performClick();
        Online.choose(R.string.add_to_tidal_collection);
        Online.await(() -> ToastUtil.lastMessage != null);

        // the collection holds the album and the track that the menus kept
        page.getView().findViewById(R.id.tidal_home_collection).performClick();
        TidalFavInfoActivity collection = Robolectric.buildActivity(TidalFavInfoActivity.class, shadowOf(page.getActivity()).getNextStartedActivity()).setup().get();
        TidalFavInfoFragment keptTracks = (TidalFavInfoFragment) collection.fragments.get(0);
        TidalFavInfoFragment keptAlbums = (TidalFavInfoFragment) collection.fragments.get(1);
        Online.await(() -> keptAlbums.items != null && !keptAlbums.items.isEmpty() && keptTracks.items != null && !keptTracks.items.isEmpty());
        assertEquals("Northern Lights", keptAlbums.items.get(0).getTitle());
        assertEquals("Attic", keptTracks.items.get(0).getTitle());
    }

    private static TidalSearchActivity search(android.app.Activity from, String words) {
        from.findViewById(R.id.ib_search).performClick();
        SearchHistoryActivity history = Robolectric.buildActivity(SearchHistoryActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ((EditText) history.findViewById(R.id.search_edittext)).setText(words);
        history.findViewById(R.id.search_button).performClick();
        return Robolectric.buildActivity(TidalSearchActivity.class, shadowOf(history).getNextStartedActivity()).setup().get();
    }
}
