package com.zalvira.music.mediaserver;

import static com.zalvira.music.mediaserver.SubsonicTest.next;
import static com.zalvira.music.mediaserver.SubsonicTest.until;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.dialog.CommonDialog;

import com.zalvira.music.Host;
import com.zalvira.music.R;
import com.zalvira.music.emby.activity.EmbyActivity;
import com.zalvira.music.emby.activity.ServerListActivity;
import com.zalvira.music.playback.PlaybackTest;
import com.zalvira.music.sydavik.DebugConfig;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.time.Duration;

import standin.EmbyServer;

/** An Emby server added, signed in to and browsed by its album, artist and genre pages. */
@RunWith(RobolectricTestRunner.class)
public class EmbyTest {
    private EmbyServer server;

    @Before
    public void setUp() throws Exception {
        server = library(new EmbyServer("Den"), new File("target/emby-test/sdcard"));
    }

    /** The server's library, the same for Emby and Jellyfin: a user, three songs, two favourite artists and an album. */
    static <T extends EmbyServer> T library(T server, File storage) throws Exception {
        Host.prepare(storage);
        server.addUser("ann", "secret");
        byte[] wav = Files.readAllBytes(PlaybackTest.wav(storage, "tone.wav", 2).toPath());
        server.addTrack("Blue River", "Nora Lake", "Waters", "Folk", 1, 2020, 2, "wav", wav);
        server.addTrack("Grey Stone", "Nora Lake", "Waters", "Folk", 2, 2020, 2, "wav", wav);
        server.addTrack("Night Train", "Otto Vale", "Rails", "Jazz", 1, 2018, 2, "wav", wav);
        server.addFavourite("ann", "artist", "Nora Lake");
        server.addFavourite("ann", "artist", "Otto Vale");
        server.addFavourite("ann", "album", "Waters");
        return server;
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        Host.resetBus();
    }

    @Test
    public void signInAndBrowseTheLibrary() throws Exception {
        EmbyActivity emby = (EmbyActivity) signIn(ServerListActivity.class, R.id.listserver_add_button, R.id.listserver_recyclerView, server.baseUrl());
        // the home page: its favourite artists row opens Nora Lake's page with her album, whose page lists its songs
        RecyclerView artists = emby.findViewById(R.id.album_container).findViewById(R.id.baseview_recyclerview);
        until(() -> artists.getAdapter() != null && artists.getAdapter().getItemCount() == 2);
        PlaybackTest.idle(Duration.ZERO);
        artists.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity artist = next(emby);
        RecyclerView albums = artist.findViewById(R.id.album_view);
        until(() -> albums.getAdapter().getItemCount() == 1);
        PlaybackTest.idle(Duration.ZERO);
        albums.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity album = next(artist);
        RecyclerView songs = album.findViewById(R.id.rv_tracks);
        until(() -> songs.getAdapter().getItemCount() == 2);

        // the genres page: Jazz holds one song
        ViewPager pager = emby.findViewById(R.id.id_playlist_viewpager);
        pager.setCurrentItem(4, false);
        ListView genres = pager.getChildAt(4).findViewById(R.id.list);
        until(() -> genres.getAdapter() != null && genres.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, SubsonicTest.scroll(genres, pager.getChildAt(4).findViewById(R.id.ib_empty)));
        genres.performItemClick(null, 1, 1);
        Activity genre = next(emby);
        RecyclerView genreSongs = genre.findViewById(R.id.recycler_view);
        until(() -> genreSongs.getAdapter().getItemCount() == 1);
    }

    /** The home page's song row lists the server's songs. */
    @Test
    public void homePageListsTheSongs() throws Exception {
        Activity emby = signIn(ServerListActivity.class, R.id.listserver_add_button, R.id.listserver_recyclerView, server.baseUrl());
        RecyclerView songs = emby.findViewById(R.id.album_track_container).findViewById(R.id.recycler_view);
        until(() -> songs.getAdapter() != null && songs.getAdapter().getItemCount() == 3);
    }

    /** A song the user stopped five minutes in, past an int's count of ticks, still lists with the others. */
    @Test
    public void homePageListsASongStoppedFiveMinutesIn() throws Exception {
        server.setPosition("Night Train", 300);
        Activity emby = signIn(ServerListActivity.class, R.id.listserver_add_button, R.id.listserver_recyclerView, server.baseUrl());
        RecyclerView songs = emby.findViewById(R.id.album_track_container).findViewById(R.id.recycler_view);
        until(() -> songs.getAdapter() != null && songs.getAdapter().getItemCount() == 3);
    }

    /** From the start: the server list adds the server with ann's name and password, and its row opens the server's page. */
    static Activity signIn(Class<? extends Activity> listClass, int addButton, int serverList, String url) {
        SubsonicTest.mainScreen();
        Activity list = Robolectric.buildActivity(listClass).setup().get();
        list.findViewById(addButton).performClick();
        PlaybackTest.idle(Duration.ZERO);
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtTextName)).setText("Den");
        ((EditText) dialog.findViewById(R.id.edtTextUrl)).setText(url);
        ((EditText) dialog.findViewById(R.id.et_username)).setText("ann");
        ((EditText) dialog.findViewById(R.id.et_password)).setText("secret");
        dialog.firstText.performClick();
        RecyclerView servers = list.findViewById(serverList);
        assertEquals(1, servers.getAdapter().getItemCount());
        PlaybackTest.idle(Duration.ZERO);
        servers.findViewHolderForAdapterPosition(0).itemView.performClick();
        return next(list);
    }

    @Test
    public void discoveryFindsTheServerThatAnswersItsQuestion() throws Exception {
        assertEquals(server.baseUrl(), discover(server, ServerListActivity.class, R.id.add_button, R.id.songlist, R.id.tv_artist));
    }

    /** The list's discovery screen asks the network that the debug settings name, this machine, and returns the address of the server that answers. */
    static String discover(EmbyServer server, Class<? extends Activity> listClass, int button, int found, int urlText) throws Exception {
        try (FileWriter env = new FileWriter(new File(Environment.getExternalStorageDirectory(), "hiby_test_env"))) {
            env.write("[network]\ndiscovery_broadcast=127.0.0.1\n");
        }
        ShareprefenceTool.getInstance().setBooleanSharedPreference("debug_mode", true, RuntimeEnvironment.getApplication());
        DebugConfig.setDebugMode(RuntimeEnvironment.getApplication());
        server.answerDiscovery();
        SubsonicTest.mainScreen();
        return SubsonicTest.discover(Robolectric.buildActivity(listClass).setup().get(), button, found, urlText);
    }
}
