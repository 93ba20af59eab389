package com.zalvira.music.cloud;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import app.cover2.PrivateCloudFragment;
import app.dialog.CommonDialog;
import app.dialog.LoginWebDialog;

import com.zalvira.music.Activity.Activity3.BaiduActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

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

        String uri = play(baidu, "Jazz", "top.wav", "blue.wav");
        assertTrue(uri, uri.startsWith("[common]https://pcs.baidu.com/rest/2.0/pcs/stream?"));
        assertTrue(sameBytes(song, fetch(uri.substring("[common]".length()))));
    }
}
