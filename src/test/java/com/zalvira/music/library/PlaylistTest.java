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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** The playlists of the main screen's playlists tab. */
public class PlaylistTest extends Library {
    /** A playlist made on the playlists page takes the songs added to it and lists them when opened. */
    @Test
    public void aNewPlaylistListsTheSongsAddedToIt() throws Exception {
        LocalFragment local = mainScreen();
        Activity main = local.getActivity();
        View lists = listPage(local, R.string.menu_play_list);
        ListView playlists = createPlaylist(lists, "Mix");
        for (int wait = 0; wait < 40 && playlists.getChildCount() == 0; wait++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(Arrays.asList("Mix"), texts(playlists.getChildAt(0), new ArrayList<>()).subList(0, 1));

        // the user adds all songs to it
        MediaList<?> songs = MediaListManager.getInstance().getAllMusic();
        for (int wait = 0; wait < 40 && songs.size() < 5; wait++) {
            Thread.sleep(50);
            idle();
        }
        AudioOptionTool.getInstance().addSongToList(main, songs, AudioOptionTool.AddAudioToPlaylistCallBack.FromEnum.OTHER);
        idle();
        ListView choose = (ListView) ((CommonDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.dialog_listview);
        View mix = choose.getChildAt(choose.getChildCount() - 1);
        assertEquals("Mix", texts(mix, new ArrayList<>()).get(0));
        choose.performItemClick(mix, choose.getPositionForView(mix), 0);
        for (int wait = 0; wait < 20; wait++) {
            Thread.sleep(50);
            idle();
        }

        shadowOf(playlists).performItemClick(0);
        idle();
        Activity info = Robolectric.buildActivity(PlaylistInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        for (int wait = 0; wait < 40 && titles(info).size() < 5; wait++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(Arrays.asList("Alpha", "Beta", "Delta", "Gamma", "plain"), titles(info));
    }
}
