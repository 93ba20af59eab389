package com.zalvira.music.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.cover2.PrivateCloudFragment;

import com.zalvira.music.Activity.Main3Activity;
import com.zalvira.music.Activity.StartActivity;
import com.zalvira.music.Host;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.ui.fragment3.LocalFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;


/**
 * What the cloud drive tests share: the drive's files that the test puts in a folder, the JVM's own settings that
 * point it at the drive's stand-in (the HTTPS proxy and the trust store), the way from the launcher to the private
 * cloud page, and the rows of a screen's list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
abstract class Clouds {
    File drive;

    @Before
    public void setUp() throws Exception {
        File storage = new File("target/cloud-test/" + getClass().getSimpleName() + "/sdcard").getAbsoluteFile();
        storage.mkdirs();
        drive = new File(storage.getParentFile(), "drive");
        drive.mkdirs();
        Host.prepare(storage);
    }

    @After
    public void tearDown() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** A mono 8 kHz WAV of silence, as a drive holds it. */
    static File wav(File file, int seconds) throws Exception {
        file.getParentFile().mkdirs();
        return com.zalvira.music.playback.PlaybackTest.wav(file.getParentFile(), file.getName(), seconds);
    }

    /** What a URL answers, fetched through the same settings as the app. */
    static byte[] fetch(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setInstanceFollowRedirects(false);
        try (InputStream in = conn.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** Where a URL sends the browser. */
    static String location(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setInstanceFollowRedirects(false);
        assertEquals(302, conn.getResponseCode());
        return conn.getHeaderField("Location");
    }

    static boolean sameBytes(File file, byte[] bytes) throws Exception {
        return Arrays.equals(Files.readAllBytes(file.toPath()), bytes);
    }

    /** From the launcher to the main screen's private cloud page. */
    static PrivateCloudFragment privateCloud() throws Exception {
        ShareprefenceTool.getInstance().setBooleanSharedPreference(Util.HAS_READ_USER_AND_PRIMAEY_POLICY, true, RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(StartActivity.class).setup();
        ContentProvider.getInstance().saveLocalAudioMenuList(Arrays.asList("All", "PrivateCloud"));
        Main3Activity main = Robolectric.buildActivity(Main3Activity.class).setup().get();
        idle();
        LocalFragment local = (LocalFragment) main.getSupportFragmentManager().findFragmentByTag("main3_local");
        for (Fragment page : local.fragments) {
            if (page instanceof PrivateCloudFragment) {
                local.viewPager.setCurrentItem(local.fragments.indexOf(page));
                idle();
                return (PrivateCloudFragment) page;
            }
        }
        throw new AssertionError("no private cloud page");
    }

    /** Clicks the private cloud's entry of that type. */
    static void clickEntry(PrivateCloudFragment cloud, int type) {
        for (int i = 0; i < cloud.cloudItems.size(); i++) {
            if (cloud.cloudItems.get(i).type == type) {
                cloud.recyclerView.findViewHolderForAdapterPosition(i).itemView.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no entry of type " + type);
    }

    /** Opens the screen that from started last. */
    static Activity follow(Activity from, Class<? extends Activity> expected) {
        idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        Activity opened = Robolectric.buildActivity(expected, next).setup().get();
        idle();
        return opened;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** The texts of each row that the screen's first shown list holds, a row's texts joined by '|'. */
    static List<String> rows(Activity screen) {
        RecyclerView list = find(screen.getWindow().getDecorView(), RecyclerView.class);
        List<String> rows = new ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            rows.add(String.join("|", texts(list.getChildAt(i), new ArrayList<>())));
        }
        return rows;
    }

    /** Clicks the row of the screen's list that shows the text, once it shows. */
    static void click(Activity screen, String text) throws InterruptedException {
        await(text + " listed", () -> rows(screen).toString().contains(text));
        RecyclerView list = find(screen.getWindow().getDecorView(), RecyclerView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i), new ArrayList<>()).contains(text)) {
                list.getChildAt(i).performClick();
                idle();
                return;
            }
        }
    }

    static List<String> texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
