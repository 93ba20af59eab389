package com.zalvira.music.lyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.config.CoverManager;
import app.cover2.AudioPlayCoverFragment;
import app.cover2.CustomCoverFragment;
import app.cover2.CustomLrcFragment;
import app.cover2.LyricsPagerFragment;
import app.media.MusicUtils2;
import app.musicdb.MusicInfoStore;

import com.zalvira.music.Activity.AudioPlayActivity;
import com.zalvira.music.Activity.ChooseCoverAndLrcActivity;
import com.zalvira.music.MusicAlbumCoverAndLrcUDServer.MusicOlinGetCoverAndLrcMessageUplod;
import com.zalvira.music.R;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.playback.PlaybackTest;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.ui.adapters.CoverListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import okio.Buffer;

/**
 * A long press on the now-playing cover opens the chooser, laid out as on a phone, which lists the
 * sites' covers and lyrics of the track; a lyric and a cover are picked.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoverChooserTest extends Sites {
    @Test
    public void theChooserListsTheSitesCoversAndLyricsAndOneOfEachIsPicked() throws Exception {
        String lyric = "[00:00.00]Under the tide\n";
        server.addSong("Theta", "Tom", "Tides", lyric, png(40, 40));
        File song = tagged(PlaybackTest.wav(storage, "Theta.wav", 4), "Theta", "Tom", "Tides");
        Files.write(new File(storage, "Theta.lrc").toPath(), "[00:00.00]My own words\n".getBytes(StandardCharsets.UTF_8));
        AudioPlayActivity screen = nowPlaying(song);
        AudioPlayCoverFragment cover = fragment(screen, AudioPlayCoverFragment.class);
        // the app has the vendor's list of the sites' addresses, which it loads at its start
        LyricPanelTest.await(() -> CoverManager.config != null && !CoverManager.config.isConfigEmpty());
        cover.onLongClick(cover.getView());
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChooseCoverAndLrcActivity.class.getName(), chooser.getComponent().getClassName());
        ActivityController<ChooseCoverAndLrcActivity> controller = Robolectric.buildActivity(ChooseCoverAndLrcActivity.class, chooser).setup();
        ChooseCoverAndLrcActivity choose = controller.get();
        CustomCoverFragment covers = choose.pagerAdapter.getCustomCoverFragment();
        String found = server.baseUrl() + "img/1";
        LyricPanelTest.await(() -> urls(covers).contains(found));
        // the default cover first, then only the cover the sites hold for the track (Apple's at its size)
        List<String> urls = urls(covers);
        assertEquals("defaultImg", urls.get(0));
        for (String url : urls.subList(1, urls.size())) {
            assertTrue(url, url.startsWith(found));
        }

        // the lyric tab: a page, laid out, for each of the sites' lyrics
        choose.findViewById(R.id.lrc_tv).performClick();
        LyricsPagerFragment lyrics = choose.pagerAdapter.getCustomLrcContainerFragment();
        LyricPanelTest.await(() -> !pages(lyrics).isEmpty() && pages(lyrics).get(0).getView().getWidth() > 0);
        for (CustomLrcFragment page : pages(lyrics)) {
            assertTrue(page.lrcText, page.lrcText.contains(lyric));
        }
        // picking a lyric writes it beside the track, in place of the words there
        View pick = pages(lyrics).get(0).getView().findViewById(R.id.detail_btn);
        pick.performClick();
        LyricPanelTest.await(() -> !pick.isEnabled());
        String saved = new String(Files.readAllBytes(new File(storage, "Theta.lrc").toPath()), StandardCharsets.UTF_8);
        assertTrue(saved, saved.contains(lyric));

        // the user picks the cover and goes back: it is kept as the track's cover
        covers.onItemClick(urls.indexOf(found));
        choose.findViewById(R.id.btn_back).performClick();
        MusicInfo info = MusicUtils2.resolveMusicInfoIndexed(new ItemModel(PlayerManager.getInstance().currentPlayingAudio()));
        LyricPanelTest.await(choose::isFinishing);
        assertEquals(found, MusicInfoStore.getInstance().queryById(info.getMusicId()).getImgUrl());

        // a transfer from a page the user did not pick, reporting after the chooser is gone, changes nothing
        CustomLrcFragment page = pages(lyrics).get(1);
        controller.destroy();
        page.handler.sendEmptyMessage(page.MSG_INIT);
        PlaybackTest.idle(Duration.ZERO);
    }

    /** The cover and lyric upload sends the track's names as they are, not in quotes. */
    @Test
    public void theUploadSendsTheTracksNamesAsText() throws Exception {
        MusicInfo info = new MusicInfo();
        info.setSinger("Tom");
        info.setAlbumName("Tides");
        info.setMusicName("Theta");
        MusicOlinGetCoverAndLrcMessageUplod upload = new MusicOlinGetCoverAndLrcMessageUplod().fillUploadInfo(server.baseUrl() + "img/1", info, 1);
        Buffer body = new Buffer();
        upload.buildUploadCall(upload.buildRetrofit().create(MusicOlinGetCoverAndLrcMessageUplod.MusicCoverAndLrcService.class)).request().body().writeTo(body);
        String sent = body.readUtf8();
        assertTrue(sent, sent.contains("\r\n\r\nTom\r\n") && sent.contains("\r\n\r\nTheta\r\n"));
    }

    /** The lyric pages that the chooser's lyric tab holds. */
    static List<CustomLrcFragment> pages(LyricsPagerFragment lyrics) {
        List<CustomLrcFragment> pages = new ArrayList<>();
        for (Fragment f : lyrics.getChildFragmentManager().getFragments()) {
            pages.add((CustomLrcFragment) f);
        }
        return pages;
    }

    private static List<String> urls(CustomCoverFragment covers) {
        List<String> urls = new ArrayList<>();
        for (CoverListAdapter.CoverBean bean : covers.adapter.getDatas()) {
            urls.add(bean.url);
        }
        return urls;
    }

    /** A blue PNG image of the given size. */
    static byte[] png(int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, 0xFF3060C0);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
