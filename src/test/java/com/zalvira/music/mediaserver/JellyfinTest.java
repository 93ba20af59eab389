package com.zalvira.music.mediaserver;

import static com.zalvira.music.mediaserver.SubsonicTest.next;
import static com.zalvira.music.mediaserver.SubsonicTest.until;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.dialog.CommonDialog;

import app.jellyfin.JellyfinLibrary;
import app.library.MusicLibrary;

import com.zalvira.music.Host;
import com.zalvira.music.R;
import com.zalvira.music.jellyfin.activity.JellyfinMainActivity;
import com.zalvira.music.jellyfin.activity.ServerListActivity;
import com.zalvira.music.playback.PlaybackTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import standin.JellyfinServer;

/** Job 41: a Jellyfin server added, signed in to, browsed by its library pages, searched and synced. */
@RunWith(RobolectricTestRunner.class)
public class JellyfinTest {
    private JellyfinServer server;

    @Before
    public void setUp() throws Exception {
        File storage = new File("target/jellyfin-test/sdcard");
        storage.mkdirs();
        Host.prepare(storage);
        server = new JellyfinServer("Den");
        server.addUser("ann", "secret");
        byte[] wav = Files.readAllBytes(PlaybackTest.wav(storage, "tone.wav", 2).toPath());
        server.addTrack("Blue River", "Nora Lake", "Waters", "Folk", 1, 2020, 2, "wav", wav);
        server.addTrack("Grey Stone", "Nora Lake", "Waters", "Folk", 2, 2020, 2, "wav", wav);
        server.addTrack("Night Train", "Otto Vale", "Rails", "Jazz", 1, 2018, 2, "wav", wav);
        server.addFavourite("ann", "artist", "Nora Lake");
        server.addFavourite("ann", "artist", "Otto Vale");
        server.addFavourite("ann", "album", "Waters");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @Test
    public void signInAndBrowseTheLibrary() throws Exception {
        JellyfinMainActivity main = signIn();
        // signed in, the library page's recently played row holds the server's songs
        RecyclerView recent = main.findViewById(R.id.playlist_hsv).findViewById(R.id.music_less_list);
        until(() -> recent.getAdapter().getItemCount() == 3);
        PlaybackTest.idle(Duration.ZERO);
        assertEquals("Blue River", ((TextView) recent.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recently_music_name)).getText().toString());

        // sync: the settings page copies the library's songs to the device
        main.findViewById(R.id.ll_sync).performClick();
        until(() -> main.getString(R.string.sync_completed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", JellyfinLibrary.getString2("songsCount_" + MusicLibrary.getCurrentUserId(), ""));

        // the library grid: its artists cell opens the synced albums, each listed once
        RecyclerView grid = main.findViewById(R.id.stream_source_item_list);
        PlaybackTest.idle(Duration.ZERO);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Activity albums = next(main);
        RecyclerView albumList = albums.findViewById(R.id.song_list);
        until(() -> albumList.getAdapter().getItemCount() == 2);
        PlaybackTest.idle(Duration.ofSeconds(1));
        assertEquals(2, albumList.getAdapter().getItemCount());
        // its album cell lists the synced items, narrowed by the page's search field
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        Activity items = next(main);
        RecyclerView itemList = items.findViewById(R.id.recyclerview);
        until(() -> itemList.getAdapter().getItemCount() == 3);
        ((EditText) items.findViewById(R.id.et_search)).setText("train");
        assertEquals(1, itemList.getAdapter().getItemCount());
    }

    private JellyfinMainActivity signIn() throws Exception {
        SubsonicTest.mainScreen();
        ServerListActivity list = Robolectric.buildActivity(ServerListActivity.class).setup().get();
        list.findViewById(R.id.addServerButton).performClick();
        PlaybackTest.idle(Duration.ZERO);
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtTextName)).setText("Den");
        ((EditText) dialog.findViewById(R.id.edtTextUrl)).setText(server.baseUrl());
        ((EditText) dialog.findViewById(R.id.et_username)).setText("ann");
        ((EditText) dialog.findViewById(R.id.et_password)).setText("secret");
        dialog.firstText.performClick();
        RecyclerView servers = list.findViewById(R.id.recyclerView);
        assertEquals(1, servers.getAdapter().getItemCount());
        PlaybackTest.idle(Duration.ZERO);
        servers.findViewHolderForAdapterPosition(0).itemView.performClick();
        return (JellyfinMainActivity) next(list);
    }
}
