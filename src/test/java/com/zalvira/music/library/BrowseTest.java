package com.zalvira.music.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.zalvira.music.Activity.AlbumArtistInfoActivity;
import com.zalvira.music.Activity.AlbumInfoActivity;
import com.zalvira.music.Activity.ArtistInfoActivity;
import com.zalvira.music.Activity.StyleInfoActivity;
import com.zalvira.music.R;
import com.zalvira.music.ui.fragment3.LocalFragment;

import org.junit.Test;

import java.util.Arrays;

/** The main screen's local pages. */
public class BrowseTest extends Library {
    /** Songs, albums, artists, album artists and genres, each opening its detail screen. */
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
    }
}
