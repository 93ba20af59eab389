package com.zalvira.music.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.zalvira.music.Activity.PlaylistInfoActivity;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.ui.fragment3.LocalFragment;

import app.dialog.CommonDialog;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** Removing a song from a playlist (its own JVM: the playlists live in static singletons). */
public class PlaylistRemoveSongTest extends Library {
    /** A song removed through its option menu on the playlist's screen leaves the list. */
    @Test
    public void aSongRemovedFromAPlaylistLeavesIt() throws Exception {
        LocalFragment local = mainScreen();
        Activity main = local.getActivity();
        View lists = listPage(local, R.string.menu_play_list);
        ListView playlists = createPlaylist(lists, "Mix");
        MediaList<?> songs = MediaListManager.getInstance().getAllMusic();
        for (int wait = 0; wait < 40 && (playlists.getChildCount() == 0 || songs.size() < 5); wait++) {
            Thread.sleep(50);
            idle();
        }
        AudioOptionTool.getInstance().addSongToList(main, songs, AudioOptionTool.AddAudioToPlaylistCallBack.FromEnum.OTHER);
        idle();
        ListView choose = (ListView) ((CommonDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.dialog_listview);
        View mix = choose.getChildAt(choose.getChildCount() - 1);
        choose.performItemClick(mix, choose.getPositionForView(mix), 0);
        shadowOf(playlists).performItemClick(0);
        idle();
        Activity info = Robolectric.buildActivity(PlaylistInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        for (int wait = 0; wait < 40 && titles(info).size() < 5; wait++) {
            Thread.sleep(50);
            idle();
        }

        // the option button of the first row, Alpha, and its menu's remove entry
        find(info.getWindow().getDecorView(), RecyclerView.class).getChildAt(0).findViewById(R.id.entry_start).performClick();
        idle();
        ListView menu = ((CommonDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.dialog_listview);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (texts(menu.getChildAt(i), new ArrayList<>()).contains(info.getString(R.string.deletefromplaylist))) {
                shadowOf(menu).performItemClick(i);
            }
        }
        idle();
        ((CommonDialog) ShadowDialog.getLatestDialog()).firstText.performClick();
        for (int wait = 0; wait < 40 && titles(info).size() != 4; wait++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(Arrays.asList("Beta", "Delta", "Gamma", "plain"), titles(info));
    }
}
