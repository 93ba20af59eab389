package com.zalvira.music.mediaserver;

import static com.zalvira.music.mediaserver.SubsonicTest.next;
import static com.zalvira.music.mediaserver.SubsonicTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import adapter.BaseRecyclerAdapter2;

import androidx.recyclerview.widget.RecyclerView;

import app.callback2.MediaServerClient;
import app.jellyfin.JellyfinLibrary;
import app.library.MusicLibrary;

import com.zalvira.music.Host;
import com.zalvira.music.Activity.Activity3.StreamListActivity;
import com.zalvira.music.R;
import com.zalvira.music.jellyfin.activity.JellyfinMainActivity;
import com.zalvira.music.jellyfin.activity.ServerListActivity;
import com.zalvira.music.playback.PlaybackTest;
import com.zalvira.music.sdk.MediaPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import jellyfin.dto.BaseItem;
import jellyfin.dto.MediaItemDto;

import standin.JellyfinServer;
import standin.SubsonicServer;

/** A Jellyfin server added, signed in to, browsed by its library pages, searched and synced. */
@RunWith(RobolectricTestRunner.class)
public class JellyfinTest {
    private JellyfinServer server;

    @Before
    public void setUp() throws Exception {
        // as on a device, Retrofit answers the search on the main thread: it looks for Android by the VM's name
        System.setProperty("java.vm.name", "Dalvik");
        server = EmbyTest.library(new JellyfinServer("Den"), new File("target/jellyfin-test/sdcard"));
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        Host.resetBus();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void signInAndBrowseTheLibrary() throws Exception {
        JellyfinMainActivity main = signIn();
        // signed in, the library page's recently played row holds the server's songs
        RecyclerView recent = main.findViewById(R.id.playlist_hsv).findViewById(R.id.music_less_list);
        until(() -> recent.getAdapter().getItemCount() == 3);
        PlaybackTest.idle(Duration.ZERO);
        TextView first = recent.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recently_music_name);
        assertEquals("Blue River", first.getText().toString());
        // laid out below the page's title bar, the pages show their rows
        assertTrue(first.getHeight() > 0);

        // sync: the settings page copies the library's songs to the device
        main.findViewById(R.id.ll_sync).performClick();
        until(() -> main.getString(R.string.sync_completed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", JellyfinLibrary.getString2("songsCount_" + MusicLibrary.getCurrentUserId(), ""));

        // the library grid: its album cell opens the synced albums, each listed once
        RecyclerView grid = main.findViewById(R.id.stream_source_item_list);
        PlaybackTest.idle(Duration.ZERO);
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        Activity albums = next(main);
        RecyclerView albumList = albums.findViewById(R.id.song_list);
        until(() -> albumList.getAdapter().getItemCount() == 2);
        PlaybackTest.idle(Duration.ofSeconds(1));
        assertEquals(2, albumList.getAdapter().getItemCount());
        // an album opens its page, which lists its songs; a song plays
        albumList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity album = next(albums);
        RecyclerView albumSongs = album.findViewById(R.id.recycler_view);
        until(() -> albumSongs.getAdapter().getItemCount() > 0);
        PlaybackTest.idle(Duration.ZERO);
        String albumName = ((TextView) album.findViewById(R.id.title)).getText().toString();
        assertEquals("Waters".equals(albumName) ? 2 : 1, albumSongs.getAdapter().getItemCount());
        albumSongs.findViewHolderForAdapterPosition(0).itemView.performClick();
        until(() -> MediaPlayer.getInstance().isPlaying());
        assertTrue(MediaPlayer.getInstance().getCurrentPlayingUri().contains(server.baseUrl() + "/Audio/"));
        // the main page opened again lists the played songs in its top played row
        JellyfinMainActivity again = Robolectric.buildActivity(JellyfinMainActivity.class, main.getIntent()).setup().get();
        RecyclerView played = again.findViewById(R.id.favorite_hsv).findViewById(R.id.recyclerview);
        until(() -> played.getChildCount() > 0);
        TextView top = played.getChildAt(0).findViewById(R.id.listview_item_line_one);
        assertTrue(top.getText().length() > 0 && top.getHeight() > 0);
        // its artists cell lists the album artists that the sync stored, narrowed by the page's search field
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Activity artists = next(main);
        RecyclerView artistList = artists.findViewById(R.id.recyclerview);
        until(() -> artistList.getAdapter().getItemCount() == 2);
        ((EditText) artists.findViewById(R.id.et_search)).setText("nora");
        assertEquals(1, artistList.getAdapter().getItemCount());
        // an artist opens the artist page, whose album tab lists the artist's album
        PlaybackTest.idle(Duration.ZERO);
        artistList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity artist = next(artists);
        assertEquals("Nora Lake", ((TextView) artist.findViewById(R.id.title_view)).getText().toString());
        RecyclerView artistAlbums = artist.findViewById(R.id.recycler);
        until(() -> artistAlbums.getAdapter().getItemCount() == 1);
        assertEquals("Waters", ((BaseRecyclerAdapter2<MediaItemDto>) artistAlbums.getAdapter()).getDatas().get(0).getName());
        // its folders cell lists the music folder's genres that the sync stored; a genre opens its songs
        grid.findViewHolderForAdapterPosition(5).itemView.performClick();
        Activity folders = next(main);
        RecyclerView folderList = folders.findViewById(R.id.recyclerview);
        until(() -> folderList.getAdapter().getItemCount() == 2);
        PlaybackTest.idle(Duration.ZERO);
        View jazz = folderList.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Jazz", ((TextView) jazz.findViewById(R.id.item_text_1)).getText().toString());
        // a long press on a genre, whose id is not a number, is taken without a crash
        assertTrue(jazz.performLongClick());
        jazz.performClick();
        Activity genre = next(folders);
        RecyclerView genreSongs = genre.findViewById(R.id.listView);
        until(() -> genreSongs.getAdapter().getItemCount() == 1);
        PlaybackTest.idle(Duration.ZERO);
        assertEquals("Jazz", ((TextView) genre.findViewById(R.id.title_view)).getText().toString());
        assertEquals("Night Train", ((TextView) genreSongs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.songNameTextView)).getText().toString());
    }

    @Test
    public void searchScreenSearchesTheCurrentSubsonicServer() throws Exception {
        // the screen shows Subsonic results: it searches the Subsonic server that the stream list opened last
        SubsonicServer subsonic = new SubsonicServer();
        try {
            subsonic.addUser("ann", "secret");
            subsonic.addTrack("Blue River", "Nora Lake", "Waters", "Folk", 1, 2020, 2, "wav", new byte[44]);
            subsonic.addTrack("Night Train", "Otto Vale", "Rails", "Jazz", 1, 2018, 2, "wav", new byte[44]);
            SubsonicTest.mainScreen();
            StreamListActivity streams = Robolectric.buildActivity(StreamListActivity.class).setup().get();
            streams.findViewById(R.id.streamServerAddButton).performClick();
            PlaybackTest.idle(Duration.ZERO);
            SubsonicTest.fill(ShadowDialog.getLatestDialog(), "Home", subsonic.baseUrl(), "ann", "secret");
            SubsonicTest.open(streams, streams.findViewById(R.id.streamServer_recyclerView));

            JellyfinMainActivity main = signIn();
            main.findViewById(R.id.right_button_search).performClick();
            Activity search = next(main);
            ((EditText) search.findViewById(R.id.tv_input)).setText("river");
            search.findViewById(R.id.tv_search_info).performClick();
            RecyclerView songs = search.findViewById(R.id.song_results);
            until(() -> songs.getAdapter().getItemCount() == 1);
        } finally {
            subsonic.stop();
        }
    }

    @Test
    public void itemListOfTheSignedInUserArrives() throws Exception {
        signIn();
        until(() -> !MusicLibrary.getCurrentUserId().isEmpty());
        AtomicReference<Object> answer = new AtomicReference<>();
        MediaServerClient.getInstance().queryItemListAsync(MusicLibrary.getCurrentUserId(), null, "Audio", null, null, 0, 30, null, new MediaServerClient.ResultCallback<List<BaseItem>>() {
            @Override public void onResponse(List<BaseItem> items) { answer.set(items); }
            @Override public void onError(Exception e) { answer.set(e); }
        });
        until(() -> answer.get() != null);
        assertEquals(3, ((List<?>) answer.get()).size());
    }

    @Test
    public void discoveryFindsTheServerThatAnswersItsQuestion() throws Exception {
        assertEquals(server.baseUrl(), EmbyTest.discover(server, ServerListActivity.class, R.id.discoverServerButton, R.id.recyclerView, R.id.urlText));
    }

    private JellyfinMainActivity signIn() {
        return (JellyfinMainActivity) EmbyTest.signIn(ServerListActivity.class, R.id.addServerButton, R.id.recyclerView, server.baseUrl());
    }
}
