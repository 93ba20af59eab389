package com.zalvira.music.cloud;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.cover2.PrivateCloudFragment;

import com.zalvira.music.Activity.Activity3.OneDrive2Activity;

import org.junit.Test;

import java.io.File;

import standin.OneDriveServer;

/** Job 37: OneDrive, signed in from the private cloud page, browsed and played. */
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
    }
}
