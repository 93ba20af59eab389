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
import com.zalvira.music.sydavik.online.tidal.TidalManager;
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

import java.io.File;

import app.tidal.IdNamePair;
import app.tidal.ResultCallback;
import app.tidal.UserCache;
import app.tidal.ui.TidalFavInfoFragment;
import app.tidal.ui.TidalListFragment;
import app.util.ToastUtil;
import standin.TidalServer;

/**
 * Job 27: Tidal's page signs in by device code and shows the new albums and playlists, and the
 * genres beside them; an album
 * opens with its tracks, and playing one stops at the subscription check, which the account fails;
 * an album kept in the collection shows there, and the search finds the tracks by their titles.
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
        TidalPlaylistInfoActivity album = Robolectric.buildActivity(TidalPlaylistInfoActivity.class, open).setup().get();
        ListView tracks = album.findViewById(R.id.lv_track);
        Online.await(() -> tracks.getAdapter() != null && tracks.getAdapter().getCount() > 0);
        assertEquals(1, tracks.getAdapter().getCount());
        assertEquals("Quiet Rooms", ((TextView) album.findViewById(R.id.tv_title)).getText().toString());

        tracks.performItemClick(tracks.getAdapter().getView(0, null, tracks), 0, 0);
        Online.await(() -> ToastUtil.lastMessage != null);
        assertEquals(album.getString(R.string.request_playback_failed), String.valueOf(ToastUtil.lastMessage));

        // an album kept in the collection, as the album's menu keeps it, shows there
        Object[] kept = new Object[1];
        TidalManager.getInstance().addInfoOnFavorite("albums", "2002", new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair answer) {
                kept[0] = answer;
            }

            @Override
            public void onError(Throwable e) {
                kept[0] = e;
            }
        });
        Online.await(() -> kept[0] != null);
        page.getView().findViewById(R.id.tidal_home_collection).performClick();
        TidalFavInfoActivity collection = Robolectric.buildActivity(TidalFavInfoActivity.class, shadowOf(page.getActivity()).getNextStartedActivity()).setup().get();
        TidalFavInfoFragment keptAlbums = (TidalFavInfoFragment) collection.fragments.get(1);
        Online.await(() -> keptAlbums.items != null && !keptAlbums.items.isEmpty());
        assertEquals(1, keptAlbums.items.size());
        assertEquals("Harbour Songs", keptAlbums.items.get(0).getTitle());

        // the search from the album's screen finds the track whose title holds the words
        album.findViewById(R.id.ib_search).performClick();
        SearchHistoryActivity history = Robolectric.buildActivity(SearchHistoryActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        ((EditText) history.findViewById(R.id.search_edittext)).setText("night");
        history.findViewById(R.id.search_button).performClick();
        Intent results = shadowOf(history).getNextStartedActivity();
        assertEquals(TidalSearchActivity.class.getName(), results.getComponent().getClassName());
        TidalSearchActivity search = Robolectric.buildActivity(TidalSearchActivity.class, results).setup().get();
        TidalListFragment found = (TidalListFragment) search.fragments.get(0);
        Online.await(() -> found.items != null && !found.items.isEmpty());
        assertEquals(1, found.items.size());
        assertEquals("Polar Night", found.items.get(0).getTitle());
    }
}
