package com.zalvira.music.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import app.cover2.PrivateCloudFragment;
import app.dialog.CommonDialog;
import app.dialog.LoginWebDialog;

import com.zalvira.music.Activity.Activity3.BaiduActivity;
import com.zalvira.music.sdk.MediaPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import standin.BaiduPcsServer;

/** Job 34: the Baidu drive, signed in from the private cloud page, browsed and played. */
public class BaiduTest extends Clouds {
    @Test
    public void theBaiduDriveSignsInListsFoldersAndAudioAndPlaysAFile() throws Exception {
        File song = wav(new File(drive, "apps/HibyMusic/Jazz/blue.wav"), 1);
        wav(new File(drive, "apps/HibyMusic/top.wav"), 1);
        new File(drive, "apps/HibyMusic/notes.txt").createNewFile();
        new BaiduPcsServer(drive);

        PrivateCloudFragment cloud = privateCloud();
        clickEntry(cloud, 0);
        // the tip before the sign-in, then the sign-in page, where the user agrees
        ((CommonDialog) ShadowDialog.getLatestDialog()).firstText.performClick();
        LoginWebDialog login = (LoginWebDialog) ShadowDialog.getLatestDialog();
        shadowOf(login.mWebView).getWebViewClient().onPageFinished(login.mWebView, location(login.mURL));
        Activity baidu = follow(cloud.getActivity(), BaiduActivity.class);

        await("the root listed", () -> rows(baidu).size() == 2);
        assertEquals("Jazz", rows(baidu).get(0).split("\\|")[0]);
        assertEquals("top.wav", rows(baidu).get(1).split("\\|")[0]);
        click(baidu, "Jazz");
        await("the folder listed", () -> rows(baidu).size() == 1 && rows(baidu).get(0).startsWith("blue.wav"));
        click(baidu, "blue.wav");
        await("playing", () -> MediaPlayer.getInstance().isPlaying());
        String uri = MediaPlayer.getInstance().getCurrentPlayingUri();
        assertTrue(uri, uri.startsWith("[common]https://pcs.baidu.com/rest/2.0/pcs/stream?"));
        assertTrue(sameBytes(song, fetch(uri.substring("[common]".length()))));
    }
}
