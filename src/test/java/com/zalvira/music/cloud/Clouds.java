package com.zalvira.music.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import app.cover2.PrivateCloudFragment;

import com.zalvira.music.library.Library;
import com.zalvira.music.sdk.MediaPlayer;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * What the cloud drive tests share: the drive's files that the test puts in a folder, the JVM's own settings that
 * point it at the drive's stand-in (the HTTPS proxy and the trust store), the drive's screen played from, and from the
 * library tests the way from the launcher to the private cloud page and the rows of a screen's list.
 */
abstract class Clouds extends Library {
    File drive;

    @Override
    public void setUp() {
        File storage = new File("target/cloud-test/" + getClass().getSimpleName() + "/sdcard").getAbsoluteFile();
        storage.mkdirs();
        drive = new File(storage.getParentFile(), "drive");
        drive.mkdirs();
        prepare(storage);
    }

    /** A mono 8 kHz WAV of silence, as a drive holds it. */
    static File wav(File file, int seconds) throws Exception {
        file.getParentFile().mkdirs();
        return com.zalvira.music.playback.PlaybackTest.wav(file.getParentFile(), file.getName(), seconds);
    }

    /** What a URL answers, fetched through the same settings as the app. */
    static byte[] fetch(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setInstanceFollowRedirects(false);
        try (InputStream in = conn.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** Where a URL sends the browser. */
    static String location(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setInstanceFollowRedirects(false);
        assertEquals(302, conn.getResponseCode());
        return conn.getHeaderField("Location");
    }

    static boolean sameBytes(File file, byte[] bytes) throws Exception {
        return Arrays.equals(Files.readAllBytes(file.toPath()), bytes);
    }

    /** Clicks the private cloud's entry of that type. */
    static void clickEntry(PrivateCloudFragment cloud, int type) {
        for (int i = 0; i < cloud.cloudItems.size(); i++) {
            if (cloud.cloudItems.get(i).type == type) {
                cloud.recyclerView.findViewHolderForAdapterPosition(i).itemView.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no entry of type " + type);
    }

    /** Opens the screen that from started last. */
    static Activity follow(Activity from, Class<? extends Activity> expected) {
        idle();
        Activity opened = next(from);
        assertEquals(expected, opened.getClass());
        return opened;
    }

    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** The drive's screen lists the folder and the file at its root; the song in the folder plays from its row: the URI that plays. */
    static String play(Activity screen, String folder, String file, String song) throws InterruptedException {
        View root = screen.getWindow().getDecorView();
        await("the root listed", () -> rows(root).size() == 2);
        assertEquals(folder, rows(root).get(0).split("\\|")[0]);
        assertEquals(file, rows(root).get(1).split("\\|")[0]);
        click(root, folder);
        await("the folder listed", () -> rows(root).size() == 1 && rows(root).get(0).startsWith(song));
        click(root, song);
        await("playing", () -> MediaPlayer.getInstance().isPlaying());
        return MediaPlayer.getInstance().getCurrentPlayingUri();
    }
}
