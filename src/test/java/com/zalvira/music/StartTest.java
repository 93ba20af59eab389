package com.zalvira.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalvira.music.Activity.GuideActivity;
import com.zalvira.music.Activity.Main3Activity;
import com.zalvira.music.Activity.StartActivity;
import com.zalvira.music.Activity.StartSecondActivity;
import com.zalvira.music.onlinesource.sonyhires.downMall.SonyTrackListForAlbumMallActivity;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.Recorder;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment3.LocalFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The start from the launcher, and an audio file opened from another app. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private File storage;

    @Before
    public void setUp() throws Exception {
        storage = new File("target/start-test/sdcard");
        storage.mkdirs();
        Host.prepare(storage);
    }

    @After
    public void tearDown() throws Exception {
        // the app's EventBus is static: each test starts with a new one, so the screens that an
        // earlier test opened hear none of its events
        Host.resetBus();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void agreeingLeadsThroughTheGuideToTheMainScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SydaVikApplication);
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.simple_agree_btn).performClick();

        Activity second = follow(start, StartSecondActivity.class);
        assertTrue(ShareprefenceTool.getInstance().getBooleanShareprefence(Util.HAS_READ_USER_AND_PRIMAEY_POLICY, start, false));
        Activity guide = follow(second, GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.view_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int page = 0; page < pager.getChildCount(); page++) {
            View rightNow = pager.getChildAt(page).findViewById(R.id.btn_right_now);
            if (rightNow != null && rightNow.getVisibility() == View.VISIBLE) {
                rightNow.performClick();
            }
        }
        Main3Activity main = (Main3Activity) follow(guide, Main3Activity.class);
        // the local tab shows first, and the play bar sits below the pages
        boolean localShown = false;
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            localShown |= page instanceof LocalFragment && page.isVisible();
        }
        assertTrue(localShown);
        assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.main3_play_bar));
        // laid out, the pages get more of the screen than the play bar
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.main3_content).getHeight() > main.findViewById(R.id.main3_play_bar).getHeight());

        // a later start shows the splash: the product's picture and the copyright; with no ad, its countdown opens the main screen
        Activity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<StartSecondActivity> splash = Robolectric.buildActivity(StartSecondActivity.class, shadowOf(again).getNextStartedActivity()).setup();
        assertTrue(splash.get().findViewById(R.id.advertisement_product_bg).getHeight() > 0);
        assertTrue(((TextView) splash.get().findViewById(R.id.copyRightId)).getText().toString().contains("2026"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Main3Activity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        // the finished splash is destroyed, which detaches it from the ad request
        splash.destroy();
    }

    @Test
    public void anAudioFileFromAViewIntentLandsInThePlayQueue() throws Exception {
        File song = new File(storage, "song.wav").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write(new byte[44]);
        }
        ShareprefenceTool.getInstance().setBooleanSharedPreference(Util.HAS_READ_USER_AND_PRIMAEY_POLICY, true, RuntimeEnvironment.getApplication());
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(song));
        Activity start = Robolectric.buildActivity(StartActivity.class, view).setup().get();
        Activity second = follow(start, StartSecondActivity.class);
        assertEquals(song.getPath(), ShareprefenceTool.getInstance().getStringShareprefence(StartSecondActivity.songPathKey, second, ""));

        Robolectric.buildActivity(Main3Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // the play queue is now the list made for that one file
        Playlist queue = PlayerManager.getInstance().currentPlaylist();
        assertEquals(Recorder.getPlaylistName(song.getPath()), queue.name());
        assertEquals(1, queue.size());
    }

    @Test
    public void thePlayCommandPlaysItsPathInTheGivenMode() throws Exception {
        File song = new File(storage, "command.wav").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write(new byte[44]);
        }
        Intent play = new Intent("action.play.music").putExtra("path", song.getPath()).putExtra("play_mode", PlayMode.SINGLE.name());
        Robolectric.buildActivity(StartSecondActivity.class, play).setup();
        Robolectric.buildActivity(Main3Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Recorder.getPlaylistName(song.getPath()), PlayerManager.getInstance().currentPlaylist().name());
        assertEquals(PlayMode.SINGLE, PlayerManager.getInstance().currentPlayMode());
    }

    @Test
    public void aSharedAlbumLinkOpensThatAlbumFromTheMainScreen() {
        ShareprefenceTool.getInstance().setBooleanSharedPreference(Util.HAS_READ_USER_AND_PRIMAEY_POLICY, true, RuntimeEnvironment.getApplication());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("hibyandapp://share?id=42&shareType=album&isStreaming=false"));
        Activity start = Robolectric.buildActivity(StartActivity.class, link).setup().get();
        Activity second = follow(start, StartSecondActivity.class);
        shadowOf(second).getNextStartedActivity(); // the guide of the first run is passed over
        Activity main = Robolectric.buildActivity(Main3Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent album = shadowOf(main).getNextStartedActivity();
        assertEquals(SonyTrackListForAlbumMallActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("42", album.getStringExtra("id"));
    }

    private static Activity follow(Activity from, Class<? extends Activity> expected) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
