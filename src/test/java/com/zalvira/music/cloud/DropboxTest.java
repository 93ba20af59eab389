package com.zalvira.music.cloud;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import app.cover2.PrivateCloudFragment;
import app.dialog.LoginWebDialog;

import com.zalvira.music.Activity.Activity3.DropBoxActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.DropboxServer;

/** Dropbox, signed in from the private cloud page, browsed and played. */
public class DropboxTest extends Clouds {
    @Test
    public void dropboxSignsInListsFoldersAndAudioAndPlaysAFile() throws Exception {
        File song = wav(new File(drive, "Chill/wave.wav"), 1);
        wav(new File(drive, "Intro.wav"), 1);
        new DropboxServer(drive);

        PrivateCloudFragment cloud = privateCloud();
        clickEntry(cloud, 1);
        // the sign-in page, where the user agrees
        LoginWebDialog login = (LoginWebDialog) ShadowDialog.getLatestDialog();
        shadowOf(login.mWebView).getWebViewClient().onPageFinished(login.mWebView, location(login.mURL));
        Activity dropbox = follow(cloud.getActivity(), DropBoxActivity.class);

        String uri = play(dropbox, "Chill", "Intro.wav", "wave.wav");
        assertTrue(uri, uri.contains("https://dl.dropboxusercontent.com/"));
        assertTrue(sameBytes(song, fetch(uri.substring(uri.indexOf("https://")))));
    }
}
