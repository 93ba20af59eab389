package com.zalvira.music.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.UiModeManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import app.harmony.HarmonyAudioManager;
import app.media2.MediaSessionManager;

import com.huawei.hmsauto.intelligence.appmanager.MediaPlayerManager;
import com.huawei.hmsauto.intelligence.utils.PlayStatusType;
import com.zalvira.music.Activity.StartActivity;
import com.zalvira.music.Host;
import com.zalvira.music.auto.AutoMusicService;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** A car's media browser browses and plays through AutoMusicService; the HMS car follows the player; the car's lyric line setting. */
@RunWith(RobolectricTestRunner.class)
public class CarTest {
    private File storage;

    @Before
    public void setUp() throws Exception {
        storage = new File("target/car-test/sdcard").getAbsoluteFile();
        storage.mkdirs();
        Host.prepare(storage);
        ShareprefenceTool.getInstance().setBooleanSharedPreference(Util.HAS_READ_USER_AND_PRIMAEY_POLICY, true, RuntimeEnvironment.getApplication());
        song("Alpha", "Ann");
        song("Beta", "Bob");
    }

    @After
    public void tearDown() throws Exception {
        Host.resetBus();
        Util.setProductname("APP");
    }

    @Test
    public void carsBrowseAndPlayAndFollowTheTrack() throws Exception {
        // the car's lyric line was turned on in an earlier session
        ShareprefenceTool.getInstance().setBooleanSharedPreference("LyricForCarEnabled", true, RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(StartActivity.class).setup();
        // the car build's start hands the player to the HMS car as well
        Util.setProductname("HARMONYCAR");
        HarmonyAudioManager.getInstance().startIfCarScreen();
        MediaPlayerManager car = MediaPlayerManager.getInstance(RuntimeEnvironment.getApplication());
        await(() -> car.callback != null);

        Application app = RuntimeEnvironment.getApplication();
        // the car's connection puts the phone in car mode
        app.getSystemService(UiModeManager.class).enableCarMode(0);
        ComponentName auto = new ComponentName(app, AutoMusicService.class);
        Intent bind = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(auto);
        AutoMusicService service = Robolectric.buildService(AutoMusicService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, auto, service.onBind(bind));
        MediaBrowserCompat browser = new MediaBrowserCompat(app, auto, new MediaBrowserCompat.ConnectionCallback(), null);
        browser.connect();
        idle();
        assertTrue(browser.isConnected());

        assertEquals(6, children(browser, browser.getRoot()).size());
        List<MediaBrowserCompat.MediaItem> songs = children(browser, "_SONG_");
        assertEquals(2, songs.size());
        // Beta's lyrics lie beside it
        Files.write(new File(storage, "Beta.lrc").toPath(), "[00:00.00]Down the road\n".getBytes(StandardCharsets.UTF_8));
        MediaBrowserCompat.MediaItem beta = songs.get(0).getDescription().getTitle().equals("Beta") ? songs.get(0) : songs.get(1);
        hostSends(service, "onPlayFromMediaId", beta.getMediaId());
        // the whole song list becomes the queue, and the song the car chose plays
        String path = new File(storage, "Beta.wav").getPath();
        await(() -> path.equals(MediaPlayer.getInstance().getCurrentPlayingUri()) && PlayerManager.getInstance().isPlaying());
        assertEquals(2, PlayerManager.getInstance().currentPlaylist().size());
        MediaControllerCompat controller = new MediaControllerCompat(app, browser.getSessionToken());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.getPlaybackState().getState());
        // the song the car shows is no advertisement
        assertEquals(0, service.metadataBuilder.build().getLong(MediaMetadataCompat.METADATA_KEY_ADVERTISEMENT));

        // with the car's lyric line on, the session's title line carries the lyric and its artist line the song and its artist
        await(() -> MediaSessionManager.getInstance().getMetadata() != null
                && "Down the road".equals(MediaSessionManager.getInstance().getMetadata().getString(MediaMetadata.METADATA_KEY_TITLE))
                && "Beta－Bob".equals(MediaSessionManager.getInstance().getMetadata().getString(MediaMetadata.METADATA_KEY_ARTIST)));

        // the HMS car shows the track playing, sets the play mode, and hears of a pause in the app
        await(() -> car.playStatus == PlayStatusType.PLAYING && car.mediaInfo != null
                && "Beta".equals(car.mediaInfo.getNowPlayingInfoPropertyItemName()));
        car.callback.onPlayMode(4, null);
        assertEquals(PlayMode.LIST_LOOP, PlayerManager.getInstance().currentPlayMode());
        PlayerManager.getInstance().playOrPause(false);
        await(() -> car.playStatus == PlayStatusType.STOP);

        // a voice search names the other song: it plays
        hostSends(service, "onPlayFromSearch", "alpha");
        String alpha = new File(storage, "Alpha.wav").getPath();
        await(() -> alpha.equals(MediaPlayer.getInstance().getCurrentPlayingUri()) && PlayerManager.getInstance().isPlaying());
    }

    /** Waits up to five seconds of the clock for the app's threads and timers to bring the state. */
    private static void await(BooleanSupplier state) throws InterruptedException {
        for (int i = 0; i < 500 && !state.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(state.getAsBoolean());
    }

    /**
     * The system's part between a car's controller and the session: it hands the command (a
     * media ID or a search) to the session's callback stub (Robolectric's media session service
     * carries no commands).
     */
    private static void hostSends(AutoMusicService service, String command, String argument) throws Exception {
        Field stub = MediaSession.class.getDeclaredField("mCbStub");
        stub.setAccessible(true);
        Object callback = stub.get(service.mSession.getMediaSession());
        callback.getClass().getMethod(command, String.class, int.class, int.class, String.class, Bundle.class)
                .invoke(callback, "com.google.android.projection.gearhead", Process.myPid(), Process.myUid(), argument, null);
        idle();
    }

    private static List<MediaBrowserCompat.MediaItem> children(MediaBrowserCompat browser, String parent) {
        List<MediaBrowserCompat.MediaItem> result = new ArrayList<>();
        browser.subscribe(parent, new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
                result.addAll(children);
            }
        });
        idle();
        browser.unsubscribe(parent);
        return result;
    }

    /** A WAV file of two seconds' silence on the storage, in the library as a scan leaves it. */
    private void song(String title, String artist) throws Exception {
        File file = new File(storage, title + ".wav");
        ByteBuffer wav = ByteBuffer.allocate(44 + 16000).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + 16000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(16000);
        Files.write(file.toPath(), wav.array());
        AudioItem item = new AudioItem();
        item.name = title;
        item.artist = artist;
        item.album = "Road";
        item.path = file.getPath();
        item.length = 2000;
        item.save();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
