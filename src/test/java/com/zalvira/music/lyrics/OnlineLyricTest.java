package com.zalvira.music.lyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.cover2.LyricFragment;

import com.zalvira.music.Activity.AudioPlayActivity;
import com.zalvira.music.R;
import com.zalvira.music.musicinfofetchermaster.UrlConfig;
import com.zalvira.music.musicinfofetchermaster.job.lrc.KuGouLrcListFetchJob;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.playback.PlaybackTest;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.ui.lyric.PlayLyricView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** With auto matching on, a track without an .lrc gets its lyric from the lyric sites; one they don't know shows none. */
public class OnlineLyricTest extends Sites {
    @Before
    public void matchOnline() {
        // lyrics and covers are matched online on any network
        ShareprefenceTool.getInstance().setIntSharedPreference(NameString.AUTO_MATCH, 0, RuntimeEnvironment.getApplication());
    }

    @Test
    public void aTrackWithoutAnLrcGetsTheSitesLyric() throws Exception {
        server.addSong("Epsilon", "Eve", "Night", "[00:00.00]Far across the water line\n[00:02.00]Lights are coming home\n", null);
        server.addSong("Omega", "Otto", "Night", "[00:00.00]Nothing to see here at all\n[00:02.00]Nothing more\n", null);
        File known = PlaybackTest.wav(storage, "Epsilon.wav", 4);
        File unknown = PlaybackTest.wav(storage, "Zeta.wav", 4);
        AudioPlayActivity screen = nowPlaying(known, unknown);
        screen.viewPager.setCurrentItem(1);
        PlayLyricView view = fragment(screen, LyricFragment.class).lyricView.lyricPanel.getLyricView();
        LyricPanelTest.await(() -> view.hasLyrics);
        assertEquals("Far across the water line", view.lyricLines.get(0).text);
        assertEquals("Lights are coming home", view.lyricLines.get(1).text);

        // the next track is one the sites don't know: the page shows no lyric
        screen.findViewById(R.id.next).performClick();
        PlaybackTest.playing(unknown);
        for (int i = 0; i < 200; i++) {
            Thread.sleep(10);
            PlaybackTest.idle(Duration.ZERO);
        }
        assertFalse(view.hasLyrics);
    }

    @Test
    public void aSitesLyricSearchEndsOnceItHasItsList() throws Exception {
        String lyric = "[00:00.00]Far across the water line\n";
        server.addSong("Epsilon", "Eve", "Night", lyric, null);
        MusicInfo track = new MusicInfo();
        track.setMusicName("Epsilon");
        HashMap<String, String> kugou = new HashMap<>();
        kugou.put(UrlConfig.KEY_SEARCH, server.baseUrl() + "kugou/search?");
        kugou.put(UrlConfig.KEY_DETAIL, server.baseUrl() + "kugou/detail?hash=");
        // the search gives one list of the site's lyrics, and then its stream ends
        List<List<String>> found = new KuGouLrcListFetchJob(track, kugou).fetchInfoObservable()
                .toList().timeout(20, TimeUnit.SECONDS).blockingGet();
        assertEquals(1, found.size());
        assertTrue(found.get(0).toString(), found.get(0).get(0).contains(lyric));
    }
}
