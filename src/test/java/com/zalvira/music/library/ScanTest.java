package com.zalvira.music.library;

import static org.junit.Assert.assertEquals;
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
import android.os.Looper;
import android.os.Process;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cover2.StorageListFragment;
import app.dialog.CommonDialog;

import com.activeandroid.query.Select;
import com.zalvira.music.Activity.Activity3.FileExplorerActivity;
import com.zalvira.music.Activity.Activity3.HideFolderActivity;
import com.zalvira.music.Activity.Activity3.ScanActivity;
import com.zalvira.music.Activity.Activity3.ScanAppointActivity;
import com.zalvira.music.Activity.Activity3.SortPolicySettingsActivity;
import com.zalvira.music.helpers.SortAllAudioHelper;
import com.zalvira.music.Activity.Main3Activity;
import com.zalvira.music.Activity.SettingActivity;
import com.zalvira.music.Activity.StartActivity;
import com.zalvira.music.Activity.StartSecondActivity;
import com.zalvira.music.Host;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.Style;
import com.zalvira.music.sydavik.meta.playlist.ComponentManager;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.ScanMusicDialogTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment.NoSongFragment;
import com.zalvira.music.ui.fragment3.LocalFragment;
import com.zalvira.music.ui.widgets.UserInfoItem;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Scanning storage, choosing and hiding folders, the sort policy, and browsing folders, on tagged WAV files the test writes. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private File storage;
    private File music;

    @Before
    public void setUp() throws Exception {
        Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
        // one storage for all tests: the app's singletons outlive a test and keep the paths they saw
        storage = new File("target/scan-test/sdcard").getAbsoluteFile();
        FileUtils.deleteDirectory(storage);
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        Host.prepare(storage);
        Application app = RuntimeEnvironment.getApplication();
        // the playlists' components keep the tables of the database they opened: on a new start they open this one
        Field components = ComponentManager.class.getDeclaredField("INSTANCE");
        components.setAccessible(true);
        components.set(null, null);
        ComponentManager.init(app);
        ShareprefenceTool.getInstance().setBooleanSharedPreference(Util.HAS_READ_USER_AND_PRIMAEY_POLICY, true, app);
        // the user has given the app access to all files
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        music = new File(storage, "Music");
        song(new File(music, "Rock/a.wav"), "Alpha", "Ann", "First", "Rock", 62);
        song(new File(music, "Rock/b.wav"), "Beta", "Ann", "First", "Rock", 63);
        song(new File(music, "Jazz/c.wav"), "Gamma", "Bob", "Second", "Jazz", 64);
        song(new File(music, "Jazz/Live/d.wav"), "Delta", "Bob", "Live", "Jazz", 65);
        song(new File(music, "plain.wav"), null, null, null, null, 66);
    }

    @After
    public void tearDown() throws Exception {
        ScanMusicDialogTool.onDestroy();
        Host.resetBus();
    }

    @Test
    public void scanningFromTheEmptyLibraryPageFillsTheLibraryFromTheTags() throws Exception {
        LocalFragment local = localPage(start());
        NoSongFragment empty = null;
        for (Fragment page : local.fragments) {
            if (page instanceof NoSongFragment && page.getView() != null) {
                empty = (NoSongFragment) page;
            }
        }
        empty.getView().findViewById(R.id.no_song_scan_button).performClick();
        idle();
        // the question before the library is cleared names its answers
        TextView clear = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_type_first_text);
        assertEquals(local.getString(R.string.ok), clear.getText().toString());
        confirmClearingTheLibrary();
        awaitScan();

        Map<String, String> library = new TreeMap<>();
        for (AudioItem item : new Select().from(AudioItem.class).<AudioItem>execute()) {
            library.put(item.name, item.artist + "|" + item.style + "|" + item.length);
        }
        assertEquals(5, library.size());
        assertEquals("Ann|Rock|62000", library.get("Alpha"));
        assertEquals("Bob|Jazz|65000", library.get("Delta"));
        // the untagged file is named from its file
        assertTrue(library.containsKey("plain"));
        List<String> genres = new ArrayList<>();
        for (Style genre : new Select().from(Style.class).orderBy("Name").<Style>execute()) {
            genres.add(genre.name);
        }
        assertTrue(genres.toString(), genres.containsAll(Arrays.asList("Jazz", "Rock")));
    }

    @Test
    public void theScanSettingsPageAsksForAScanOfAllStorageFromItsNamedRow() throws Exception {
        start();
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class,
                new Intent().putExtra("type", SettingActivity.TYPE_SCAN)).setup().get();
        idle();
        UserInfoItem scanAll = page.findViewById(R.id.enable_scan);
        assertEquals(page.getString(R.string.scan_all), scanAll.hintView.getText().toString());
        assertTrue(scanAll.hintView.getWidth() > 0);
        List<Intent> asked = new ArrayList<>();
        LocalBroadcastManager.getInstance(page).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                asked.add(intent);
            }
        }, new IntentFilter("scanfileing_broadcast"));
        scanAll.performClick();
        idle();
        assertEquals(1, asked.size());
        assertTrue(page.isFinishing());
    }

    @Test
    public void scanningChosenFoldersTakesTheirSubFoldersAndNothingElse() throws Exception {
        ActivityController<ScanActivity> settings = Robolectric.buildActivity(ScanActivity.class).setup();
        ScanActivity scan = settings.get();
        idle();
        scan.findViewById(R.id.scan_appoint_text).performClick();
        idle();
        ShadowActivity.IntentForResult choose = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(ScanAppointActivity.class.getName(), choose.intent.getComponent().getClassName());
        ScanAppointActivity appoint = Robolectric.buildActivity(ScanAppointActivity.class, choose.intent).setup().get();
        idle();
        folderRow(appoint, storage.getName()).performClick();
        awaitFolder(appoint, "Music");
        folderRow(appoint, "Music").performClick();
        awaitFolder(appoint, "Jazz");
        // a folder's row is one line: its name beside its check box
        View jazz = folderRow(appoint, "Jazz");
        assertTrue(jazz.getHeight() < 2 * jazz.findViewById(R.id.current_item).getHeight());
        folderRow(appoint, "Jazz").findViewById(R.id.current_item).performClick();
        appoint.findViewById(R.id.scan_button).performClick();
        assertTrue(appoint.isFinishing());

        settings.pause();
        shadowOf(scan).receiveResult(choose.intent, shadowOf(appoint).getResultCode(), shadowOf(appoint).getResultIntent());
        settings.resume();
        idle();
        confirmClearingTheLibrary();
        awaitScan();
        assertEquals(Arrays.asList("Delta", "Gamma"), libraryNames());

        // the page opens again in the folder it was left in
        ScanAppointActivity again = Robolectric.buildActivity(ScanAppointActivity.class, choose.intent).setup().get();
        idle();
        awaitFolder(again, "Jazz");
    }

    @Test
    public void theFolderPageOpensTheStorageAndItsFolders() throws Exception {
        FileExplorerActivity explorer = openMusicFolder(start());
        assertEquals(Arrays.asList("Jazz", "Rock", "plain.wav"), names(explorer));
        // the header counts the folder's songs
        assertEquals("Total 1", ((TextView) explorer.findViewById(R.id.file_list_song)).getText().toString());
    }

    @Test
    public void aFolderHiddenFromTheExplorerIsLeftOutOfTheScanUntilItLeavesTheHiddenList() throws Exception {
        FileExplorerActivity explorer = openMusicFolder(start());
        rowOf(explorer, "Rock").performLongClick();
        idle();
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview);
        String hide = explorer.getString(R.string.hide);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            if (hide.equals(options.getAdapter().getItem(i))) {
                options.performItemClick(null, i, i);
            }
        }
        idle();
        ((CommonDialog) ShadowDialog.getLatestDialog()).firstText.performClick();

        ActivityController<ScanActivity> settings = Robolectric.buildActivity(ScanActivity.class).setup();
        settings.get().findViewById(R.id.hide_folder).performClick();
        HideFolderActivity hidden = Robolectric.buildActivity(HideFolderActivity.class,
                shadowOf(settings.get()).getNextStartedActivity()).setup().get();
        idle();
        RecyclerView list = hidden.findViewById(R.id.folder_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        View rock = null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (new File(music, "Rock").getPath().contentEquals(((TextView) row.findViewById(R.id.folderListItem_songName)).getText())) {
                rock = row;
            }
        }
        assertTrue("Rock is in the hidden list", rock != null);

        scanAll(settings.get());
        assertEquals(Arrays.asList("Delta", "Gamma", "plain"), libraryNames());

        rock.findViewById(R.id.folderListItem_delete).performClick();
        idle();
        scanAll(settings.get());
        assertEquals(Arrays.asList("Alpha", "Beta", "Delta", "Gamma", "plain"), libraryNames());
    }

    @Test
    public void aSortPolicyPickedInItsSettingsRenumbersTheLibrary() throws Exception {
        scanAll(Robolectric.buildActivity(ScanActivity.class).setup().get());
        SortPolicySettingsActivity sort = Robolectric.buildActivity(SortPolicySettingsActivity.class).setup().get();
        ListView policies = sort.findViewById(R.id.sort_policy_settings_listview);
        policies.performItemClick(null, sort.getPolicyKeysInit().indexOf("sort_setting_audio_length_DESC"), 0);
        for (int i = 0; i < 200 && !SortAllAudioHelper.isSortedChanged(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue("the library was sorted", SortAllAudioHelper.isSortedChanged());
        List<String> order = new ArrayList<>();
        for (AudioItem item : new Select().from(AudioItem.class).orderBy("Ascii_Name ASC").<AudioItem>execute()) {
            order.add(item.name);
        }
        // the longest first: plain.wav runs 66 s, Alpha 62 s
        assertEquals(Arrays.asList("plain", "Delta", "Gamma", "Beta", "Alpha"), order);
    }

    private void scanAll(ScanActivity scan) throws Exception {
        scan.findViewById(R.id.scan_all_text).performClick();
        idle();
        confirmClearingTheLibrary();
        awaitScan();
    }

    private static LocalFragment localPage(Main3Activity main) {
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof LocalFragment) {
                return (LocalFragment) page;
            }
        }
        return null;
    }

    /** From the main screen's Folder page into the storage, then into Music. */
    private static FileExplorerActivity openMusicFolder(Main3Activity main) throws Exception {
        LocalFragment local = localPage(main);
        String folderTitle = main.getString(R.string.menu_folder);
        for (int i = 0; i < local.menuContainer.getChildCount(); i++) {
            TextView tab = (TextView) local.menuContainer.getChildAt(i);
            if (folderTitle.contentEquals(tab.getText())) {
                tab.performClick();
            }
        }
        idle();
        StorageListFragment folders = null;
        for (Fragment page : local.fragments) {
            if (page instanceof StorageListFragment) {
                folders = (StorageListFragment) page;
            }
        }
        ListView storages = folders.getView().findViewById(R.id.lv_storage_list);
        assertTrue(storages.getAdapter().getCount() > 0);
        storages.performItemClick(null, 0, 0);
        idle();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(FileExplorerActivity.class.getName(), open.getComponent().getClassName());
        FileExplorerActivity explorer = Robolectric.buildActivity(FileExplorerActivity.class, open).setup().get();
        awaitList(explorer, "Music");
        rowOf(explorer, "Music").performClick();
        awaitList(explorer, "Jazz");
        return explorer;
    }

    private static View rowOf(FileExplorerActivity explorer, String name) {
        RecyclerView list = explorer.findViewById(R.id.mediaList);
        return list.findViewHolderForAdapterPosition(names(explorer).indexOf(name)).itemView;
    }

    private static List<String> libraryNames() {
        List<String> names = new ArrayList<>();
        for (AudioItem item : new Select().from(AudioItem.class).orderBy("Name").<AudioItem>execute()) {
            names.add(item.name);
        }
        return names;
    }

    /** The row of the chosen-folders list that shows the given folder name. */
    private static View folderRow(ScanAppointActivity appoint, String name) {
        RecyclerView list = appoint.findViewById(R.id.lv_directory_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null && name.contentEquals(((TextView) row.itemView.findViewById(R.id.file_name)).getText())) {
                return row.itemView;
            }
        }
        return null;
    }

    private static void awaitFolder(ScanAppointActivity appoint, String name) throws Exception {
        for (int i = 0; i < 100 && folderRow(appoint, name) == null; i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(name + " is listed", folderRow(appoint, name) != null);
    }

    /** The launcher's way to the main screen (the consent was given in setUp, the guide is passed over). */
    private static Main3Activity start() {
        Activity launcher = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        Activity second = Robolectric.buildActivity(StartSecondActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        idle();
        shadowOf(second).getNextStartedActivity();
        Main3Activity main = Robolectric.buildActivity(Main3Activity.class).setup().get();
        idle();
        return main;
    }

    private static List<String> names(FileExplorerActivity explorer) {
        RecyclerView list = explorer.findViewById(R.id.mediaList);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            names.add(row == null ? null : ((TextView) row.itemView.findViewById(R.id.tv_title)).getText().toString());
        }
        return names;
    }

    private static void awaitList(FileExplorerActivity explorer, String name) throws Exception {
        for (int i = 0; i < 100 && !names(explorer).contains(name); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(names(explorer) + " holds " + name, names(explorer).contains(name));
    }

    /** A scan over a library that already holds meta records asks before it clears the library. */
    private static void confirmClearingTheLibrary() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_type_first_text) != null) {
            dialog.findViewById(R.id.dialog_type_first_text).performClick();
        }
    }

    private void awaitScan() throws Exception {
        boolean[] done = {false};
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                done[0] = true;
            }
        }, new IntentFilter("scanfile_broadcast"));
        for (int i = 0; i < 600 && !done[0]; i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue("the scan finished", done[0]);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A mono 8 kHz 16-bit WAV (over the scan's 500 KB and 60 s limits) of the given seconds of silence, with the given tags (none when title is null). */
    private static void song(File file, String title, String artist, String album, String genre, int seconds) throws Exception {
        Library.wav(file, seconds, title, artist, album, null, genre);
    }
}
