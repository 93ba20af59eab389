package com.zalvira.music.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import app.cover2.PrivateCloudFragment;
import app.dialog.CommonDialog;

import com.zalvira.music.Activity.Activity3.Cloud189Activity;
import com.zalvira.music.R;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.player.PlayerManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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

        // a cue sheet of that song, put beside it, splits it in two tracks; the last runs from 1 s to the song's end
        File sheet = new File(drive, "Live/encore.cue");
        Files.write(sheet.toPath(), ("FILE \"encore.wav\" WAVE\n  TRACK 01 AUDIO\n    TITLE \"Opening\"\n    INDEX 01 00:00:00\n"
                + "  TRACK 02 AUDIO\n    TITLE \"Closing\"\n    INDEX 01 00:01:00\n").getBytes(StandardCharsets.UTF_8));
        sheet.deleteOnExit();
        pan.onBackPressed();
        await("the root listed again", () -> rows(root).size() == 2);
        click(root, "Live");
        await("the folder listed with the sheet", () -> rows(root).size() == 3);
        click(root, "encore.cue");
        click(root, "Closing");
        await("the last track playing", () -> "Closing".equals(PlayerManager.getInstance().currentPlayingAudio().getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_NAME)));
        assertEquals(1000, PlayerManager.getInstance().currentPlayingAudio().getMeta(IPlaylist.PlaylistItemInfo.MetaKey.DURATION));
    }
}
