package com.zalvira.music.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zalvira.music.R;
import com.zalvira.music.ui.fragment3.LocalFragment;

import app.dialog.CommonDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Renaming and deleting a playlist from its option menu (its own JVM: the playlists live in static singletons). */
public class PlaylistEditTest extends Library {
    /** A playlist renamed from its option menu shows its new name, and once deleted the page lists none. */
    @Test
    public void aPlaylistIsRenamedAndDeletedFromItsOptionMenu() throws Exception {
        LocalFragment local = mainScreen();
        View lists = listPage(local, R.string.menu_play_list);
        ListView playlists = createPlaylist(lists, "Mix");
        settle(playlists, 1);

        option(playlists, 0);
        CommonDialog rename = (CommonDialog) ShadowDialog.getLatestDialog();
        // its answers are laid out with their words
        assertEquals(rename.getContext().getString(R.string.ok), rename.firstText.getText().toString());
        assertTrue(rename.firstText.getHeight() > 0);
        ((EditText) rename.getCustomView().findViewById(R.id.edittext)).setText("Road");
        rename.firstText.performClick();
        for (int wait = 0; wait < 40 && !texts(playlists.getChildAt(0), new ArrayList<>()).contains("Road"); wait++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("Road", texts(playlists.getChildAt(0), new ArrayList<>()).get(0));

        option(playlists, 1);
        ((CommonDialog) ShadowDialog.getLatestDialog()).firstText.performClick();
        settle(playlists, 0);
        assertEquals(0, playlists.getChildCount());
    }

    /** Taps the first playlist's option button and the entry at that place in the menu it opens. */
    private static void option(ListView playlists, int entry) {
        playlists.getChildAt(0).findViewById(R.id.album_options).performClick();
        idle();
        ListView menu = ((CommonDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.dialog_listview);
        shadowOf(menu).performItemClick(entry);
        idle();
    }

    private static void settle(ListView list, int rows) throws InterruptedException {
        for (int wait = 0; wait < 40 && list.getChildCount() != rows; wait++) {
            Thread.sleep(50);
            idle();
        }
    }
}
