package com.zalvira.music.online;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zalvira.music.Host;
import com.zalvira.music.R;
import com.zalvira.music.Activity.Activity3.SearchHistoryActivity;
import com.zalvira.music.Activity.Main3Activity;
import com.zalvira.music.Activity.StartActivity;
import com.zalvira.music.tools.MenuListTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** What the online tests share: the app's start, a service's page as the hub makes it, its rows, menus, screens and search, waiting for answers. */
final class Online {
    /** The host's storage in target/NAME/sdcard. */
    static void prepare(String name) {
        File storage = new File("target/" + name + "/sdcard").getAbsoluteFile();
        storage.mkdirs();
        Host.prepare(storage);
    }

    /** The start after the policy was accepted: it sets up the app's clients and the online providers. */
    static void start() {
        ShareprefenceTool.getInstance().setBooleanSharedPreference(Util.HAS_READ_USER_AND_PRIMAEY_POLICY, true, RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(StartActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The hub's page for a source key ("Tidal", "Qobuz", "Sony", "SonyMall", "DingFan"), shown on the main screen. */
    static Fragment page(String key) {
        FragmentActivity main = Robolectric.buildActivity(Main3Activity.class).setup().get();
        Fragment page = MenuListTool.getInstance().getFragmentList(Collections.singletonList(key), null).get(0);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    /** Runs the main looper until the condition holds: answers come back from the server's thread. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list's first row, laid out for a tap. */
    static View first(ViewGroup list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1200);
        return list.getChildAt(0);
    }

    /** The view of the list's first row that a tap goes to. */
    static View row(ViewGroup list, int id) {
        return first(list).findViewById(id);
    }

    /** The screen of that type, which the last tap on from started. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    /** The screen of that type once a tap on from has started it, passing over the screens that the start opened before. */
    static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> type) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && type.getName().equals(next[0].getComponent().getClassName()));
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, next[0]).setup();
    }

    /** The search screen that the button on from opens, where the words are searched: the results' screen of that type. */
    static <T extends Activity> T search(Activity from, View button, String words, Class<T> results) {
        button.performClick();
        SearchHistoryActivity history = open(from, SearchHistoryActivity.class).get();
        ((EditText) history.findViewById(R.id.search_edittext)).setText(words);
        history.findViewById(R.id.search_button).performClick();
        return open(history, results).get();
    }

    /** Taps the menu button, and picks the entry of the option menu that shows. */
    static void choose(View button, int label) throws InterruptedException {
        button.performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListView entries = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview);
        String text = entries.getContext().getString(label);
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            if (text.equals(entries.getAdapter().getItem(i))) {
                entries.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu entry " + text);
    }

    static void reset() throws Exception {
        Host.resetBus();
    }
}
