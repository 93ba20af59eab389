package com.zalvira.music.cloud;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.cover2.PrivateCloudFragment;

import com.zalvira.music.Activity.Activity3.AliyunpanActivity;

import org.junit.Test;

import java.io.File;

import standin.AliyunpanServer;

/** The Aliyun drive, signed in by QR code from the private cloud page, browsed and played. */
public class AliyunpanTest extends Clouds {
    @Test
    public void theAliyunDriveSignsInByQrCodeListsFoldersAndAudioAndPlaysAFile() throws Exception {
        File song = wav(new File(drive, "Radio/news.wav"), 1);
        wav(new File(drive, "jingle.wav"), 1);
        new AliyunpanServer(drive);

        PrivateCloudFragment cloud = privateCloud();
        clickEntry(cloud, 15);
        Activity pan = follow(cloud.getActivity(), AliyunpanActivity.class);

        // no token yet: the QR code is shown and its state polled every two seconds until it is confirmed
        String uri = play(pan, "Radio", "jingle.wav", "news.wav");
        assertTrue(uri, uri.startsWith("[common]https://data.alicloudccp.com/"));
        assertTrue(sameBytes(song, fetch(uri.substring("[common]".length()))));
    }
}
