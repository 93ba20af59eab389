package com.zalvira.music.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.zalvira.music.Activity.AlbumArtistInfoActivity;
import com.zalvira.music.Activity.AlbumInfoActivity;
import com.zalvira.music.Activity.ArtistInfoActivity;
import com.zalvira.music.Activity.StyleInfoActivity;
import com.zalvira.music.R;
import com.zalvira.music.playback.PlaybackTest;
import com.zalvira.music.ui.fragment3.LocalFragment;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The main screen's local pages. */
public class BrowseTest extends Library {
    /** Songs, albums, artists, album artists and genres, each opening its detail screen; the album page marks the playing album. */
    @Test
    public void theLocalPagesListTheScannedSongsByAlbumArtistAndGenre() throws Exception {
        LocalFragment local = mainScreen();
        Activity main = local.getActivity();
        assertEquals(Arrays.asList("Alpha|Ann", "Beta|Ann", "Delta|Cat", "Gamma|Bob"), rows(page(local, R.string.menu_all)).subList(0, 4));

        Activity album = open(main, page(local, R.string.menu_album), "First Light");
        assertTrue(album instanceof AlbumInfoActivity);
        assertEquals(Arrays.asList("Alpha", "Beta"), titles(album));
        // the header shows the album's name, not the library's key (name, sign and folder)
        assertEquals("First Light", ((TextView) album.findViewById(R.id.album_info_album_tv)).getText().toString());
        assertEquals("First Light", ((TextView) album.findViewById(R.id.album_info_collapsed_title_tv)).getText().toString());
        Activity artist = open(main, page(local, R.string.menu_artist), "Bob");
        assertTrue(artist instanceof ArtistInfoActivity);
        assertEquals(Arrays.asList("Gamma"), titles(artist));
        Activity genre = open(main, page(local, R.string.menu_style), "Jazz");
        assertTrue(genre instanceof StyleInfoActivity);
        assertEquals(Arrays.asList("Delta", "Gamma"), titles(genre));
        Activity albumArtist = open(main, page(local, R.string.menu_album_artist), "Various");
        assertTrue(albumArtist instanceof AlbumArtistInfoActivity);
        assertEquals(Arrays.asList("Delta", "Gamma"), titles(albumArtist));

        // after a configuration change that the main screen takes in place (a new SIM's country code),
        // the album page still marks the album that plays next
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        click(page(local, R.string.menu_all), "Beta");
        PlaybackTest.playing(new File(music, "02.wav"));
        View albums = page(local, R.string.menu_album);
        await(() -> marked(albums, "First Light"));
        Configuration sim = new Configuration(main.getResources().getConfiguration());
        sim.mcc = 262;
        main.onConfigurationChanged(sim);
        main.findViewById(R.id.main3_play_bar).findViewById(R.id.next).performClick();
        PlaybackTest.playing(new File(music, "more/04.wav"));
        await(() -> marked(albums, "Night Drive"));
        assertTrue("the playing album is marked", marked(albums, "Night Drive"));
    }

    /** Whether the album grid's name of that album shows the playing mark. */
    private static boolean marked(View albums, String album) {
        ArrayList<View> names = new ArrayList<>();
        albums.findViewsWithText(names, album, View.FIND_VIEWS_WITH_TEXT);
        return !names.isEmpty() && ((TextView) names.get(0)).getCompoundDrawables()[0] != null;
    }
}
