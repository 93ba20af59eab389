package com.zalvira.music.library;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.ui.fragment3.LocalFragment;

import app.dialog.CommonDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** The favourites list (its own JVM: the playlists outlive a test in static singletons). */
public class FavouritesTest extends Library {
    /** Songs added to the favourites show in the playlists tab's favourites list. */
    @Test
    public void songsAddedToTheFavouritesShowInTheirList() throws Exception {
        LocalFragment local = mainScreen();
        MediaList<?> songs = MediaListManager.getInstance().getAllMusic();
        for (int wait = 0; wait < 40 && songs.size() < 5; wait++) {
            Thread.sleep(50);
            idle();
        }
        AudioOptionTool.getInstance().addSongToList(local.getActivity(), songs, Arrays.asList(1, 3), AudioOptionTool.AddAudioToPlaylistCallBack.FromEnum.OTHER);
        idle();
        ListView choose = (ListView) ((CommonDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.dialog_listview);
        View favourites = choose.getChildAt(choose.getChildCount() - 1);
        assertEquals("Favorites", texts(favourites, new ArrayList<>()).get(0));
        choose.performItemClick(favourites, choose.getPositionForView(favourites), 0);
        for (int wait = 0; wait < 20; wait++) {
            Thread.sleep(50);
            idle();
        }
        View page = listPage(local, R.string.menu_favorites);
        for (int wait = 0; wait < 40 && titles(page).size() < 2; wait++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(Arrays.asList("Beta", "Gamma"), titles(page));
    }
}
