package com.zalvira.music.lyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.zalvira.music.Activity.ArtistInfoActivity;
import com.zalvira.music.R;
import com.zalvira.music.library.Library;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.ui.fragment3.LocalFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.dialog.CommonDialog;
import standin.LastFmServer;

/**
 * The artist page's options open the artist's edit dialog, which shows Last.fm's
 * biography of the artist; an artist that Last.fm doesn't know shows that loading failed.
 */
public class ArtistInfoTest extends Library {
    private LastFmServer lastFm;

    @Before
    public void startLastFm() throws Exception {
        lastFm = new LastFmServer();
        lastFm.addArtist("Ann", 1200, "01 Jan 2020, 10:00", "Ann sings folk songs.");
        lastFm.addArtist("Bob", 5400, "02 Feb 2021, 11:00", "Bob plays the night jazz of the harbour.");
    }

    @After
    public void stopLastFm() {
        lastFm.stop();
    }

    @Test
    public void theArtistPageShowsTheArtistsBiography() throws Exception {
        LocalFragment local = mainScreen();
        // the artist options button shows on the PRO product
        Util.setProductname("PRO");
        assertTrue(texts(intro(local, "Bob"), new ArrayList<>()).contains("Bob plays the night jazz of the harbour."));
        List<String> none = texts(intro(local, "Cat"), new ArrayList<>());
        assertTrue(String.valueOf(none), none.contains(local.getString(R.string.load_fail)));
    }

    /** Opens the artist's page from the local artists, then its options' first entry; gives the edit dialog once it loaded. */
    private static View intro(LocalFragment local, String name) throws Exception {
        ArtistInfoActivity artist = (ArtistInfoActivity) open(local.getActivity(), page(local, R.string.menu_artist), name);
        artist.findViewById(R.id.activity_artistinfo_header_title_options_button).performClick();
        idle();
        ListView options = ((CommonDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.fragments_alertdialog_files_listview);
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
        idle();
        View dialog = artist.editDialog.getWindow().getDecorView();
        String loading = artist.getString(R.string.txt_loading);
        for (int i = 0; i < 100 && texts(dialog, new ArrayList<>()).contains(loading); i++) {
            Thread.sleep(50);
            idle();
        }
        return dialog;
    }
}
