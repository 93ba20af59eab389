package com.zalvira.music.library;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.Activity.Activity3.ScanActivity;
import com.zalvira.music.Activity.Main3Activity;
import com.zalvira.music.Activity.StartActivity;
import com.zalvira.music.Activity.StartSecondActivity;
import com.zalvira.music.Host;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment3.LocalFragment;

import app.cover2.HomeTabFragment;
import app.cover2.PrivateCloudFragment;
import app.dialog.CommonDialog;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * What the library tests share: tagged WAV files the test writes, the scan that reads them, the way from the
 * launcher to the main screen, and its pages' rows. Each job's test class runs in its own JVM: the app keeps its
 * playlists in static singletons, which outlive a test's database.
 */
@RunWith(RobolectricTestRunner.class)
// a tall screen, so the lists lay out every row
@Config(qualifiers = "w360dp-h1200dp")
public abstract class Library {
    private File storage;

    @Before
    public void setUp() throws Exception {
        Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
        storage = Environment.getExternalStorageDirectory();
        prepare(storage);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        File music = new File(storage, "Music");
        song(new File(music, "01.wav"), "Alpha", "Ann", "First Light", "Ann", "Rock");
        song(new File(music, "02.wav"), "Beta", "Ann", "First Light", "Ann", "Rock");
        song(new File(music, "03.wav"), "Gamma", "Bob", "Night Drive", "Various", "Jazz");
        song(new File(music, "more/04.wav"), "Delta", "Cat", "Night Drive", "Various", "Jazz");
        song(new File(music, "plain.wav"), null, null, null, null, null);
    }

    @After
    public void tearDown() throws Exception {
        Host.resetBus();
    }

    /** The host's storage in that folder, with the privacy policy accepted. */
    protected static void prepare(File storage) {
        Host.prepare(storage);
        ShareprefenceTool.getInstance().setBooleanSharedPreference(Util.HAS_READ_USER_AND_PRIMAEY_POLICY, true, RuntimeEnvironment.getApplication());
    }

    /** A mono 8 kHz WAV of one second of silence with the given tags (none when title is null). */
    static void song(File file, String title, String artist, String album, String albumArtist, String genre) throws Exception {
        wav(file, 1, title, artist, album, albumArtist, genre);
        // one minute after the file made before it
        file.setLastModified(1_700_000_000_000L + 60_000L * made++);
    }

    /** A mono 8 kHz 16-bit WAV of the given seconds of silence with the given tags (none when title is null; no album artist when it is null). */
    static void wav(File file, int seconds, String title, String artist, String album, String albumArtist, String genre) throws Exception {
        file.getParentFile().mkdirs();
        int bytes = 8000 * 2 * seconds;
        ByteBuffer wav = ByteBuffer.allocate(44 + bytes).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + bytes).put("WAVE".getBytes()).put("fmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(bytes);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav.array());
        }
        if (title != null) {
            AudioFile audio = AudioFileIO.read(file);
            Tag tag = audio.getTagOrCreateAndSetDefault();
            tag.setField(FieldKey.TITLE, title);
            tag.setField(FieldKey.ARTIST, artist);
            tag.setField(FieldKey.ALBUM, album);
            if (albumArtist != null) {
                tag.setField(FieldKey.ALBUM_ARTIST, albumArtist);
            }
            tag.setField(FieldKey.GENRE, genre);
            audio.commit();
        }
    }

    private static int made;

    /** The user scans all storage from the scan settings, with the size and length filters off. */
    static void scan() throws Exception {
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        idle();
        scan.findViewById(R.id.filter_size_500).performClick();
        scan.findViewById(R.id.filter_second_60).performClick();
        boolean[] done = {false};
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                done[0] = true;
            }
        }, new IntentFilter("scanfile_broadcast"));
        scan.findViewById(R.id.scan_all_text).performClick();
        idle();
        Dialog clear = ShadowDialog.getLatestDialog();
        if (clear != null && clear.isShowing() && clear.findViewById(R.id.dialog_type_first_text) != null) {
            clear.findViewById(R.id.dialog_type_first_text).performClick();
        }
        for (int i = 0; i < 600 && !done[0]; i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue("the scan finished", done[0]);
    }

    /** A playlist of that name made on the playlists page; the page's list of playlists. */
    static ListView createPlaylist(View lists, String name) {
        lists.findViewById(R.id.framelayout_music_category_menu_createplayList).performClick();
        idle();
        CommonDialog create = (CommonDialog) ShadowDialog.getLatestDialog();
        ((EditText) create.getCustomView().findViewById(R.id.edittext)).setText(name);
        create.firstText.performClick();
        return lists.findViewById(R.id.list_view);
    }

    /** Runs what the main thread has due, and the next frame's layout. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs what the main thread has due, waiting up to ten seconds for the worker threads until done says so. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /** The texts of each row that the first list under root shows, a row's texts joined by '|'. */
    protected static List<String> rows(View root) {
        RecyclerView list = find(root, RecyclerView.class);
        List<String> rows = new ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            rows.add(String.join("|", texts(list.getChildAt(i), new ArrayList<>())));
        }
        return rows;
    }

    /** The first text of each row that the screen's list shows. */
    static List<String> titles(Activity screen) {
        return titles(screen.getWindow().getDecorView());
    }

    static List<String> titles(View root) {
        List<String> titles = new ArrayList<>();
        for (String row : rows(root)) {
            titles.add(row.split("\\|")[0]);
        }
        return titles;
    }

    protected static List<String> texts(View v, List<String> out) {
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

    protected static <T extends View> T find(View v, Class<T> type) {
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
    protected static void click(View root, String text) throws InterruptedException {
        // the album grid binds its rows from a worker thread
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

    /** Clicks the row of the first list under root that shows the text, and opens the screen that the click starts. */
    protected static Activity open(Activity from, View root, String text) throws InterruptedException {
        click(root, text);
        return next(from);
    }

    /** The screen that the last click on from started. */
    protected static Activity next(Activity from) {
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

    /** From the launcher to the main screen, with the library scanned on the way. */
    protected static LocalFragment mainScreen() throws Exception {
        // the private cloud's page keeps its servers in ObjectBox, whose store keeps nothing on this host:
        // the user leaves it out of the local menu
        return mainScreen(true, "All", "Folder", "Album", "Artist", "Genre", "AlbumArtist");
    }

    /** From the launcher to the main screen whose local menu shows those pages, with the library scanned on the way if scan says so. */
    protected static LocalFragment mainScreen(boolean scan, String... menu) throws Exception {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        Robolectric.buildActivity(StartSecondActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        idle();
        ContentProvider.getInstance().saveLocalAudioMenuList(Arrays.asList(menu));
        if (scan) {
            scan();
        }
        Main3Activity main = Robolectric.buildActivity(Main3Activity.class).setup().get();
        idle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens that the launcher started on the way
        }
        return (LocalFragment) main.getSupportFragmentManager().findFragmentByTag("main3_local");
    }

    /** From the launcher to the main screen whose local menu shows the private cloud's page alone. */
    protected static PrivateCloudFragment privateCloud() throws Exception {
        LocalFragment local = mainScreen(false, "PrivateCloud");
        return (PrivateCloudFragment) local.fragments.get(local.viewPager.getCurrentItem());
    }

    /** Taps the local menu's tab of that title and gives the page it shows. */
    protected static View page(LocalFragment local, int title) {
        local.menuItemMap.get(local.getString(title)).performClick();
        idle();
        return local.fragments.get(local.viewPager.getCurrentItem()).getView();
    }

    /** Taps the main screen's playlists tab, then its tab of that title, and gives the page it shows. */
    static View listPage(LocalFragment local, int title) {
        local.getActivity().findViewById(R.id.main3_tab_list).performClick();
        idle();
        HomeTabFragment lists = (HomeTabFragment) local.getParentFragmentManager().findFragmentByTag("main3_list");
        lists.menuItemViews.get(local.getString(title)).performClick();
        idle();
        return lists.fragments.get(lists.viewPager.getCurrentItem()).getView();
    }

}
