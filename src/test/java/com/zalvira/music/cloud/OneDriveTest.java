package com.zalvira.music.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import app.cover2.PrivateCloudFragment;

import com.zalvira.music.Activity.Activity3.OneDrive2Activity;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import standin.OneDriveServer;

/** OneDrive, signed in from the private cloud page, browsed and played. */
public class OneDriveTest extends Clouds {
    @Test
    public void oneDriveSignsInListsFoldersAndAudioAndPlaysAFile() throws Exception {
        File song = wav(new File(drive, "Albums/track.wav"), 1);
        wav(new File(drive, "single.wav"), 1);
        new OneDriveServer(drive);

        PrivateCloudFragment cloud = privateCloud();
        clickEntry(cloud, 10);
        Activity oneDrive = follow(cloud.getActivity(), OneDrive2Activity.class);

        String uri = play(oneDrive, "Albums", "single.wav", "track.wav");
        assertTrue(uri, uri.startsWith("[common]https://public.dm.files.1drv.com/"));
        assertTrue(sameBytes(song, fetch(uri.substring("[common]".length()))));

        // a playlist put in the folder lists its songs, and the blank line between them none
        wav(new File(drive, "Albums/other.wav"), 1).deleteOnExit();
        File playlist = new File(drive, "Albums/mix.m3u");
        Files.writeString(playlist.toPath(), "track.wav\n\nother.wav\n");
        playlist.deleteOnExit();
        View root = oneDrive.getWindow().getDecorView();
        oneDrive.onBackPressed();
        click(root, "Albums");
        click(root, "mix.m3u");
        await("the playlist listed", () -> rows(root).toString().contains("other.wav") && !rows(root).toString().contains("mix.m3u"));
        assertEquals(Arrays.asList("track.wav", "other.wav"), rows(root));
    }
}
