package com.zalvira.music.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvira.music.Activity.StartActivity;
import com.zalvira.music.Host;
import com.zalvira.music.media.api.MediaServer;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** The HTTP control API that the app's start opens when its DLNA file service is on. */
@RunWith(RobolectricTestRunner.class)
public class ControlApiTest {
    private File storage;

    @Before
    public void setUp() throws Exception {
        storage = Host.prepare(new File("target/transfer-test/api").getAbsoluteFile());
    }

    @After
    public void tearDown() throws Exception {
        MediaServer.getInstance().stop();
        Host.resetBus();
    }

    @Test
    public void theStartOpensTheApiAndEachControllerAnswers() throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(storage, "shared.txt"))) {
            out.write("hello".getBytes(StandardCharsets.UTF_8));
        }
        ShareprefenceTool tool = ShareprefenceTool.getInstance();
        tool.setBooleanSharedPreference(Util.HAS_READ_USER_AND_PRIMAEY_POLICY, true, RuntimeEnvironment.getApplication());
        tool.setBooleanSharedPreference("dmcEnable", true, RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(StartActivity.class).setup();

        JSONObject state = get("/player/state");
        assertEquals(200, state.getIntValue("code"));
        assertEquals(200, get("/local/song/list").getIntValue("code"));
        assertEquals(200, get("/user/playlist/list").getIntValue("code"));
        JSONObject files = get("/file/list?path=" + storage.getPath());
        assertEquals(200, files.getIntValue("code"));
        assertTrue(files.getString("data").contains("shared.txt"));
        // a file that is not there is reported, not served
        String missing = answer("/file/get?path=" + storage.getPath() + "/none.txt");
        assertTrue(missing, missing.startsWith("{\"code\":1000,\"msg\":\"" + storage.getPath() + "/none.txt not found\""));
    }

    @Test
    public void theApiOpensItsAnswersToItsOwnPagesOnly() throws Exception {
        ShareprefenceTool tool = ShareprefenceTool.getInstance();
        tool.setBooleanSharedPreference(Util.HAS_READ_USER_AND_PRIMAEY_POLICY, true, RuntimeEnvironment.getApplication());
        tool.setBooleanSharedPreference("dmcEnable", true, RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(StartActivity.class).setup();

        URL url = new URL("http://127.0.0.1:" + MediaServer.HTTP_SERVER_PORT + "/player/state");
        String allowed = whileIdling(() -> {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.getInputStream().close();
            return connection.getHeaderField("Access-Control-Allow-Origin");
        });
        assertEquals("http://127.0.0.1:" + MediaServer.HTTP_SERVER_PORT, allowed);
    }

    /**
     * A request from another program on this machine, once the server that the start opened listens; the main
     * thread runs meanwhile, as the app's answers wait on it.
     */
    static String answer(String path) throws Exception {
        URL url = new URL("http://127.0.0.1:" + MediaServer.HTTP_SERVER_PORT + path);
        return whileIdling(() -> {
            try (InputStream in = url.openConnection().getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        });
    }

    /** The request's answer, sent again while the server does not listen yet; the main thread runs meanwhile. */
    static String whileIdling(Callable<String> request) throws Exception {
        Future<String> answer = Executors.newSingleThreadExecutor().submit(() -> {
            for (int tries = 0; ; tries++) {
                try {
                    return request.call();
                } catch (ConnectException notYet) {
                    if (tries == 100) throw notYet;
                    Thread.sleep(100);
                }
            }
        });
        while (!answer.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer.get();
    }

    private static JSONObject get(String path) throws Exception {
        return JSON.parseObject(answer(path));
    }
}
