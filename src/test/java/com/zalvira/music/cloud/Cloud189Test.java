package com.zalvira.music.cloud;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import app.cover2.PrivateCloudFragment;
import app.dialog.CommonDialog;

import com.zalvira.music.Activity.Activity3.Cloud189Activity;
import com.zalvira.music.R;
import com.zalvira.music.sdk.MediaPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.Cloud189Server;

/** 189 Cloud, signed in from the private cloud page, browsed and played. */
public class Cloud189Test extends Clouds {
    @Test
    public void cloud189SignsInListsFoldersAndAudioAndPlaysAFile() throws Exception {
        File song = wav(new File(drive, "Live/set.wav"), 1);
        wav(new File(drive, "alone.wav"), 1);
        new Cloud189Server(drive);

        PrivateCloudFragment cloud = privateCloud();
        clickEntry(cloud, 8);
        Activity pan = follow(cloud.getActivity(), Cloud189Activity.class);
        CommonDialog login = (CommonDialog) ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.et_username)).setText("listener@189.cn");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret");
        login.firstText.performClick();

        String uri = play(pan, "Live", "alone.wav", "set.wav");
        assertTrue(uri, uri.startsWith("[common]https://download.cloud.189.cn/file/"));
        assertTrue(sameBytes(song, fetch(uri.substring("[common]".length()))));

        // a song put in the folder meanwhile plays from its row once the folder is opened again
        File encore = wav(new File(drive, "Live/encore.wav"), 2);
        encore.deleteOnExit();
        View root = pan.getWindow().getDecorView();
        pan.onBackPressed();
        await("the root listed again", () -> rows(root).size() == 2);
        click(root, "Live");
        await("the folder listed again", () -> rows(root).size() == 2);
        click(root, "encore.wav");
        await("the added song playing", () -> !uri.equals(MediaPlayer.getInstance().getCurrentPlayingUri()));
        String added = MediaPlayer.getInstance().getCurrentPlayingUri();
        assertTrue(sameBytes(encore, fetch(added.substring("[common]".length()))));
    }
}
