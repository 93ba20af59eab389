package com.zalvira.music.lan;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.Activity.Main3Activity;
import com.zalvira.music.Activity.StartActivity;
import com.zalvira.music.Activity.StartSecondActivity;
import com.zalvira.music.Host;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment3.LocalFragment;

import app.cover2.PrivateCloudFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What the LAN tests share: the way from the launcher to the main screen's private cloud page, and the rows
 * of a screen's list. The servers are Debian's samba, minidlna and apache2, which .ci/run starts on this
 * machine, serving /srv/lan-music (tone.wav and Album/tone.wav).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
abstract class Lan {
    static final String USER = "lanuser", PASSWORD = "lanpass";

    @Before
    public void setUp() {
        Host.prepare(Environment.getExternalStorageDirectory());
        Application app = RuntimeEnvironment.getApplication();
        ShareprefenceTool.getInstance().setBooleanSharedPreference(Util.HAS_READ_USER_AND_PRIMAEY_POLICY, true, app);
    }

    @After
    public void tearDown() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** From the launcher to the main screen, whose local menu shows the private cloud's page. */
    static View privateCloud() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        Robolectric.buildActivity(StartSecondActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        idle();
        ContentProvider.getInstance().saveLocalAudioMenuList(Collections.singletonList("PrivateCloud"));
        Main3Activity main = Robolectric.buildActivity(Main3Activity.class).setup().get();
        idle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens that the launcher started on the way
        }
        LocalFragment local = (LocalFragment) main.getSupportFragmentManager().findFragmentByTag("main3_local");
        PrivateCloudFragment cloud = (PrivateCloudFragment) local.fragments.get(local.viewPager.getCurrentItem());
        return cloud.getView();
    }

    /** Runs what the main thread has due, waiting up to ten seconds for the worker threads until done says so. */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The texts of each row of the first list under root, a row's texts joined by '|'. */
    static List<String> rows(View root) {
        RecyclerView list = find(root, RecyclerView.class);
        List<String> rows = new ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            rows.add(String.join("|", texts(list.getChildAt(i), new ArrayList<>())));
        }
        return rows;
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

    /** Clicks the row of the first list under root that shows the text, waiting for it to show. */
    static void click(View root, String text) throws InterruptedException {
        await(() -> rows(root).toString().contains(text));
        RecyclerView list = find(root, RecyclerView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i), new ArrayList<>()).contains(text)) {
                list.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError(text + " not in " + rows(root));
    }

    /** The screen that the last click on from started. */
    static Activity next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started", next);
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity opened = Robolectric.buildActivity(type, next).setup().get();
            idle();
            return opened;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
