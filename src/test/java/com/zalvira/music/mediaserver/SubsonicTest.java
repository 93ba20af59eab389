package com.zalvira.music.mediaserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import H6.SubsonicClientManager;

import app.dialog.CommonDialog;

import com.zalvira.music.Activity.Activity3.StreamActivity;
import com.zalvira.music.Activity.Activity3.StreamListActivity;
import com.zalvira.music.Activity.Main3Activity;
import com.zalvira.music.Activity.StreamSearchActivity;
import com.zalvira.music.Activity.StartActivity;
import com.zalvira.music.Host;
import com.zalvira.music.R;
import com.zalvira.music.playback.PlaybackTest;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.utils.PingTool;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters3.PlaylistFragmentAdapter;
import com.zalvira.music.ui.fragment.StreamAlbumsFragment;
import com.zalvira.music.ui.fragment.StreamAllSongFragment;
import com.zalvira.music.ui.fragment.StreamArtistsFragment;
import com.zalvira.music.ui.fragment.StreamGenresFragment;
import com.zalvira.music.ui.fragment.StreamPlaylistsFragment;
import com.zalvira.subsonicapi.SubsonicAPIVersions;
import com.zalvira.subsonicapi.SubsonicClientConfiguration;
import com.zalvira.subsonicapi.entity.MusicDirectoryChild;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.SubsonicServer;

/** A Subsonic server added, refused with a wrong password, mended, browsed, played and removed. */
@RunWith(RobolectricTestRunner.class)
public class SubsonicTest {
    private SubsonicServer server;
    private File storage;

    @Before
    public void setUp() throws Exception {
        // as on a device, Retrofit answers on the main thread: it looks for Android by the VM's name
        System.setProperty("java.vm.name", "Dalvik");
        storage = Host.prepare(new File("target/subsonic-test/sdcard"));
        server = new SubsonicServer();
        server.addUser("ann", "secret");
        byte[] wav = Files.readAllBytes(PlaybackTest.wav(storage, "tone.wav", 2).toPath());
        server.addTrack("Blue River", "Nora Lake", "Waters", "Folk", 1, 2020, 2, "wav", wav);
        server.addTrack("Grey Stone", "Nora Lake", "Waters", "Folk", 2, 2020, 2, "wav", wav);
        server.addTrack("Night Train", "Otto Vale", "Rails", "Jazz", 1, 2018, 2, "wav", wav);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        Host.resetBus();
    }

    @Test
    public void addRefuseMendBrowsePlayAndRemoveAServer() throws Exception {
        mainScreen();
        StreamListActivity list = Robolectric.buildActivity(StreamListActivity.class).setup().get();
        list.findViewById(R.id.streamServerAddButton).performClick();
        PlaybackTest.idle(Duration.ZERO);
        fill(ShadowDialog.getLatestDialog(), "Home", server.baseUrl(), "ann", "wrong");
        RecyclerView servers = list.findViewById(R.id.streamServer_recyclerView);
        assertEquals(1, servers.getAdapter().getItemCount());

        StreamActivity stream = open(list, servers);
        until(() -> "Wrong username or password".equals(ShadowToast.getTextOfLatestToast()));
        stream.finish();

        // edit: the option menu's second row opens the editor with the server's values
        servers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rightOptionButton).performClick();
        PlaybackTest.idle(Duration.ZERO);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_dialog)).performItemClick(null, 1, 1);
        PlaybackTest.idle(Duration.ZERO);
        Dialog editor = ShadowDialog.getLatestDialog();
        assertEquals(server.baseUrl(), ((EditText) editor.findViewById(R.id.server_edit_text)).getText().toString());
        fill(editor, "Home", server.baseUrl(), "ann", "secret");
        assertEquals(1, servers.getAdapter().getItemCount());

        stream = open(list, servers);
        RecyclerView songs = tab(stream, R.string.tracks).getView().findViewById(R.id.recycler_view);
        until(() -> songs.getAdapter().getItemCount() == 3);
        PlaybackTest.idle(Duration.ZERO);
        RecyclerView.ViewHolder row = songs.findViewHolderForAdapterPosition(0);
        String title = ((TextView) row.itemView.findViewById(R.id.tv_content1)).getText().toString();
        row.itemView.performClick();
        until(() -> MediaPlayer.getInstance().isPlaying());
        String uri = MediaPlayer.getInstance().getCurrentPlayingUri();
        assertTrue(uri, uri.contains(server.baseUrl() + "/rest/stream.view?id=tr-"));
        assertTrue(title, title.equals("Blue River") || title.equals("Grey Stone") || title.equals("Night Train"));

        // remove: the option menu's third row
        servers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rightOptionButton).performClick();
        PlaybackTest.idle(Duration.ZERO);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_dialog)).performItemClick(null, 2, 2);
        assertEquals(0, servers.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.streamListEmptyLayout).getVisibility());
    }

    @Test
    public void artistAlbumGenrePagesAndSearch() throws Exception {
        mainScreen();
        StreamListActivity list = Robolectric.buildActivity(StreamListActivity.class).setup().get();
        list.findViewById(R.id.streamServerAddButton).performClick();
        PlaybackTest.idle(Duration.ZERO);
        fill(ShadowDialog.getLatestDialog(), "Home", server.baseUrl(), "ann", "secret");
        StreamActivity stream = open(list, list.findViewById(R.id.streamServer_recyclerView));

        // each tab, tapped by its name, shows the page that the name says
        assertTrue(tab(stream, R.string.album) instanceof StreamAlbumsFragment);
        assertTrue(tab(stream, R.string.tracks) instanceof StreamAllSongFragment);
        assertTrue(tab(stream, R.string.playlists) instanceof StreamPlaylistsFragment);

        // artists page: Nora Lake's page lists her one album, whose page lists its two tracks
        Fragment artistsPage = tab(stream, R.string.artists);
        assertTrue(artistsPage instanceof StreamArtistsFragment);
        ListView artists = artistsPage.getView().findViewById(R.id.listView);
        until(() -> artists.getAdapter() != null && artists.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, scroll(artists, artistsPage.getView().findViewById(R.id.iv_play_state)));
        artists.performItemClick(null, 0, 0);
        Activity artist = next(stream);
        RecyclerView albums = artist.findViewById(R.id.list);
        until(() -> albums.getAdapter().getItemCount() == 1);
        // the album's row shows its year
        assertEquals("2020", ((TextView) albums.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtAlbumYear)).getText().toString());
        albums.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity album = next(artist);
        RecyclerView tracks = album.findViewById(R.id.list);
        until(() -> tracks.getAdapter().getItemCount() == 2);
        assertEquals("2020", ((TextView) album.findViewById(R.id.detail_year)).getText().toString());

        // genres page: Jazz holds one song
        Fragment genresPage = tab(stream, R.string.genres);
        assertTrue(genresPage instanceof StreamGenresFragment);
        ListView genres = genresPage.getView().findViewById(R.id.listView);
        until(() -> genres.getAdapter() != null && genres.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, scroll(genres, genresPage.getView().findViewById(R.id.iv_play_state)));
        genres.performItemClick(null, 1, 1);
        Activity genre = next(stream);
        RecyclerView genreSongs = genre.findViewById(R.id.id_recyclerView);
        until(() -> genreSongs.getAdapter().getItemCount() == 1);

        StreamSearchActivity.launch(stream, null);
        Activity search = next(stream);
        ((EditText) search.findViewById(R.id.input)).setText("river");
        search.findViewById(R.id.iv_search).performClick();
        RecyclerView found = search.findViewById(R.id.recycler_search_tracks);
        until(() -> found.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aPasswordWithAnAmpersandStreams() throws Exception {
        server.addUser("bob", "rock&roll");
        SubsonicClientManager.getInstance().setConfiguration(new SubsonicClientConfiguration(server.baseUrl(), "bob", "rock&roll", SubsonicAPIVersions.V1_13_0, "musicapp", "Home", false));
        MusicDirectoryChild song = new MusicDirectoryChild();
        song.id = server.addTrack("Red Sky", "Nora Lake", "Waters", "Folk", 3, 2020, 2, "wav", new byte[44]);
        String type = new URL(SubsonicClientManager.getInstance().getStreamUrl(song)).openConnection().getContentType();
        assertEquals("audio/wav", type);
    }

    @Test
    public void discoveryFindsAServerOnThisMachine() throws Exception {
        // the scan walks the machine's own subnet on Subsonic's ports, 4040 first
        SubsonicServer lan = new SubsonicServer(4040);
        try {
            mainScreen();
            StreamListActivity list = Robolectric.buildActivity(StreamListActivity.class).setup().get();
            assertEquals("http://" + PingTool.getLocAddress() + ":4040", discover(list, R.id.streamDiscoverServerButton, R.id.recy, R.id.tvUrl));
        } finally {
            lan.stop();
        }
    }

    /** The list's discovery button opens the discovery screen; once it has found one server, the row's address is returned and the screen closed. */
    static String discover(Activity list, int button, int found, int urlText) throws Exception {
        list.findViewById(button).performClick();
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        ActivityController<? extends Activity> discovery = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        RecyclerView servers = discovery.get().findViewById(found);
        // found on a worker thread, the server's row is laid out once the screen is told on its own thread
        until(() -> {
            PlaybackTest.idle(Duration.ofMillis(10));
            return servers.getAdapter().getItemCount() == 1 && servers.findViewHolderForAdapterPosition(0) != null;
        });
        String url = ((TextView) servers.findViewHolderForAdapterPosition(0).itemView.findViewById(urlText)).getText().toString();
        discovery.pause().stop().destroy();
        return url;
    }

    /** The start, as the launcher opens it, up to the main screen, whose menus open the server pages. */
    static Main3Activity mainScreen() {
        ShareprefenceTool.getInstance().setBooleanSharedPreference(Util.HAS_READ_USER_AND_PRIMAEY_POLICY, true, RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(StartActivity.class).setup();
        return Robolectric.buildActivity(Main3Activity.class).setup().get();
    }

    static void fill(Dialog dialog, String name, String url, String user, String password) {
        ((EditText) dialog.findViewById(R.id.name_edit_text)).setText(name);
        ((EditText) dialog.findViewById(R.id.server_edit_text)).setText(url);
        ((EditText) dialog.findViewById(R.id.user_edit_text)).setText(user);
        ((EditText) dialog.findViewById(R.id.password_edit_text)).setText(password);
        ((CommonDialog) dialog).firstText.performClick();
    }

    static StreamActivity open(Activity list, RecyclerView servers) {
        PlaybackTest.idle(Duration.ZERO);
        servers.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(StreamActivity.class, intent).setup().get();
    }

    /** Taps the header's tab that reads the given name and returns the page that the pager shows. */
    static Fragment tab(StreamActivity stream, int name) {
        LinearLayout tabs = stream.findViewById(R.id.headerTabContainer);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            if (tab.getText().toString().equals(stream.getString(name))) tab.performClick();
        }
        PlaybackTest.idle(Duration.ZERO);
        ViewPager pager = stream.findViewById(R.id.viewPager);
        return ((PlaylistFragmentAdapter) pager.getAdapter()).getFragments().get(pager.getCurrentItem());
    }

    static Activity next(Activity from) {
        PlaybackTest.idle(Duration.ZERO);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The user starts scrolling the list; returns the visibility of the button that finds the playing song. */
    static int scroll(AbsListView list, View locate) {
        ReflectionHelpers.callInstanceMethod(AbsListView.class, list, "reportScrollStateChange",
                ReflectionHelpers.ClassParameter.from(int.class, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL));
        return locate.getVisibility();
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

}
