package com.zalvira.music.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.zalvira.music.Activity.Activity3.GeneratePlaylistThM3uActivity;
import com.zalvira.music.Activity.PlaylistInfoActivity;
import com.zalvira.music.R;
import com.zalvira.music.ui.fragment3.LocalFragment;

import app.dialog.CommonDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** A playlist from an M3U file (its own JVM: the playlists outlive a test in static singletons). */
public class M3uPlaylistTest extends Library {
    /** An M3U file picked on the playlists page becomes a playlist of the songs that it lists. */
    @Test
    public void anM3uFileBecomesAPlaylistOfItsSongs() throws Exception {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        File m3u = new File(Environment.getExternalStorageDirectory(), "HiByMusic/Playlist/road.m3u");
        m3u.getParentFile().mkdirs();
        Files.write(m3u.toPath(), ("#EXTM3U\n" + new File(music, "03.wav") + "\n" + new File(music, "01.wav") + "\n").getBytes());
        LocalFragment local = mainScreen();
        Activity main = local.getActivity();
        View lists = listPage(local, R.string.menu_play_list);
        lists.findViewById(R.id.textView_dialog_import_m3u).performClick();
        idle();
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.mPath_in_generate_playlist).performClick();
        idle();
        // the picker opens the playlists folder and hands back the file the user taps
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(GeneratePlaylistThM3uActivity.class, pick).setup().get();
        idle();
        ListView files = picker.findViewById(R.id.sub_list);
        assertEquals("road.m3u", texts(files, new ArrayList<>()).get(0));
        shadowOf(files).performItemClick(0);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        dialog.firstText.performClick();
        ListView playlists = lists.findViewById(R.id.list_view);
        for (int wait = 0; wait < 40 && playlists.getChildCount() == 0; wait++) {
            Thread.sleep(50);
            idle();
        }
        shadowOf(playlists).performItemClick(0);
        idle();
        Activity info = Robolectric.buildActivity(PlaylistInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        for (int wait = 0; wait < 40 && titles(info).size() < 2; wait++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(Arrays.asList("Gamma", "Alpha"), titles(info));
    }
}
