package com.zalvira.music.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sun.net.httpserver.HttpServer;
import com.zalvira.music.Host;
import com.zalvira.music.Activity.Activity3.DownloadActivity;
import com.zalvira.music.Activity.StartActivity;
import com.zalvira.music.R;
import com.zalvira.music.dingfang.libdownload.Downloader;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.Util;

import app.download.DownloadManager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/** A song downloaded from a server on this machine, shown while it loads, paused, resumed and listed when done. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private final byte[] song = new byte[64 * 1024];
    /** The server holds the second half of the song back until the test lets it go. */
    private final CountDownLatch secondHalf = new CountDownLatch(1);
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        Host.prepare(new File("target/transfer-test/download").getAbsoluteFile());
        for (int i = 0; i < song.length; i++) {
            song[i] = (byte) i;
        }
        // a plain file server: the whole song, or what follows the bytes a resumed download already holds
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/song.wav", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            exchange.sendResponseHeaders(range == null ? 200 : 206, song.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                int half = Math.max(from, song.length / 2);
                out.write(song, from, half - from);
                out.flush();
                secondHalf.await();
                out.write(song, half, song.length - half);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        secondHalf.countDown();
        server.stop(0);
        Host.resetBus();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void aSongLoadsPausesResumesAndIsListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShareprefenceTool.getInstance().setBooleanSharedPreference(Util.HAS_READ_USER_AND_PRIMAEY_POLICY, true, app);
        Robolectric.buildActivity(StartActivity.class).setup();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        AudioOptionTool.downloadSong(app, base + "/song.wav", "song.wav", null, null);

        ActivityController<DownloadActivity> opened = Robolectric.buildActivity(DownloadActivity.class, new Intent(app, DownloadActivity.class)).setup();
        DownloadActivity screen = opened.get();
        ViewPager pages = screen.findViewById(R.id.viewpager);
        pages.setCurrentItem(1, false);
        RecyclerView loading = screen.findViewById(2131297412);
        // half the song has come: its row shows how far it is
        waitFor(() -> loading.getAdapter().getItemCount() == 1 && progressOf(loading).startsWith("32"));

        // pause all; the held-back half arrives after the pause and is not kept
        View suspend = screen.findViewById(2131298798);
        suspend.performClick();
        int id = Downloader.getInstance().getDownloadRequests().keySet().iterator().next();
        assertEquals(Downloader.Status.PAUSED, Downloader.getInstance().getStatus(id));
        secondHalf.countDown();

        suspend.performClick();
        File done = new File(DownloadManager2.getMemoryDownloadPath(app), "song.wav");
        // finished, the song leaves the loading list, whole
        waitFor(() -> loading.getAdapter().getItemCount() == 0 && done.isFile());
        assertArrayEquals(song, Files.readAllBytes(done.toPath()));
        // back on the screen, the downloaded page lists the song
        opened.pause().resume();
        pages.setCurrentItem(0, false);
        waitFor(() -> screen.downloadedFragment.getItemCount() == 1 && screen.downloadedFragment.recyclerView.getChildCount() == 1);
        // laid out on the screen, the page's list shows the song's row
        TextView name = screen.downloadedFragment.recyclerView.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("song.wav", name.getText().toString());
        assertTrue(name.getHeight() > 0);

        // a file the server does not have fails, and its row says so; the open list is told of the new row
        int[] inserted = {0};
        loading.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted[0] += count;
            }
        });
        AudioOptionTool.downloadSong(app, base + "/missing.wav", "missing.wav", null, null);
        pages.setCurrentItem(1, false);
        waitFor(() -> loading.getAdapter().getItemCount() == 1 && rowText(loading, 2131296751).startsWith("404"));
        assertEquals(1, inserted[0]);

        // the prompt to add the song to the library, closed with Back, comes again for the next song
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing() && prompt.findViewById(2131298513) != null);
        prompt.onBackPressed();
        AudioOptionTool.downloadSong(app, base + "/song.wav/next", "next.wav", null, null);
        waitFor(() -> ShadowDialog.getLatestDialog() != prompt && ShadowDialog.getLatestDialog().isShowing());
    }

    private static String progressOf(RecyclerView list) {
        return rowText(list, 2131296749);
    }

    private static String rowText(RecyclerView list, int view) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildCount() == 0 ? "" : ((TextView) list.getChildAt(0).findViewById(view)).getText().toString();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
