package com.zalvira.music.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.zalvira.music.Activity.Activity3.SearchSongActivity;
import com.zalvira.music.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The local search. */
public class SearchTest extends Library {
    @Test
    public void searchFindsSongsByTitleAlbumsAndArtistsAndAnEmptyQueryNone() throws Exception {
        mainScreen();
        // the search screen as the search hub opens it for the local library
        SearchSongActivity search = Robolectric.buildActivity(SearchSongActivity.class).setup().get();
        idle();
        // an empty query lists no song
        for (String row : find(search, "")) {
            assertFalse(row, row.contains("|"));
        }
        // songs match by title
        assertEquals(Arrays.asList("Song result 1", "Gamma|Bob"), find(search, "Gamma").subList(0, 2));
        // albums match by name on the album tab (the scan keeps an album per folder), artists on the artist tab
        find(search, "Night");
        List<String> albums = tab(search, R.string.album).subList(0, 3);
        // the two albums' rows come in the order the scan saved them
        Collections.sort(albums);
        assertEquals(Arrays.asList("Night Drive|Bob", "Night Drive|Cat", "Song result 2"), albums);
        // artists on the artist tab, closed by its load-more row, which says that no more are found
        find(search, "Bob");
        assertEquals(Arrays.asList("Song result 1", "Bob|Track count 1", "Load no data"), tab(search, R.string.artist));
    }

    /** Taps the search's tab of that title and gives its page's rows once the search has run. */
    private static List<String> tab(SearchSongActivity search, int title) throws InterruptedException {
        search.menuItems.get(search.getString(title)).performClick();
        for (int wait = 0; wait < 80; wait++) {
            Thread.sleep(50);
            idle();
        }
        return rows(search.fragments.get(search.viewPager.getCurrentItem()).getView());
    }

    /** Types the query and taps search; gives the songs page's rows. */
    private static List<String> find(SearchSongActivity search, String query) throws InterruptedException {
        ((EditText) search.findViewById(R.id.search_edittext)).setText(query);
        search.findViewById(R.id.search_button).performClick();
        for (int wait = 0; wait < 20; wait++) {
            Thread.sleep(50);
            idle();
        }
        return rows(search.getWindow().getDecorView());
    }
}
