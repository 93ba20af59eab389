package com.zalvira.music.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.zalvira.music.Host;
import com.zalvira.music.Activity.Activity3.WifiTransferActivity;
import com.zalvira.music.Activity.StartActivity;
import com.zalvira.music.Cayin.NetWorkActivity;
import com.zalvira.music.R;
import com.zalvira.music.httpserver.WebService;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** A browser on the same Wi-Fi uploads a song to the transfer server, and the song joins the library. */
@RunWith(RobolectricTestRunner.class)
public class WifiTransferTest {
    private File storage;

    @Before
    public void setUp() throws Exception {
        storage = Host.prepare(new File("target/transfer-test/wifi").getAbsoluteFile());
        Application app = RuntimeEnvironment.getApplication();
        ShareprefenceTool.getInstance().setBooleanSharedPreference(Util.HAS_READ_USER_AND_PRIMAEY_POLICY, true, app);
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // a gigabyte free on the shared storage
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
        // the device is on a Wi-Fi network: its address is this machine's
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(wifi).setConnectionInfo(info);
    }

    @After
    public void tearDown() throws Exception {
        Host.resetBus();
    }

    @Test
    public void aSongUploadedFromABrowserJoinsTheLibrary() throws Exception {
        Robolectric.buildActivity(StartActivity.class).setup();
        Activity network = Robolectric.buildActivity(NetWorkActivity.class).setup().get();
        network.findViewById(R.id.lan_network_layout3).performClick();
        Intent open = shadowOf(network).getNextStartedActivity();
        assertEquals(WifiTransferActivity.class.getName(), open.getComponent().getClassName());
        Activity transfer = Robolectric.buildActivity(WifiTransferActivity.class, open).setup().get();
        Intent service = shadowOf(transfer).getNextStartedService();
        while (!WebService.startServiceAction.equals(service.getAction())) {
            service = shadowOf(transfer).getNextStartedService();
        }
        WebService server = Robolectric.buildService(WebService.class, service).create().get();
        server.onStartCommand(service, 0, 1);

        String answer = upload("song.wav", wav());
        assertEquals("{}", answer);
        File received = new File(WebService.getBasePath(transfer), "song.wav");
        assertTrue(received.getPath(), received.isFile());

        // the app asks whether to add what arrived to the library
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(2131298471).performClick();
        for (int i = 0; i < 100 && new Select().from(AudioItem.class).where("Path=?", received.getPath()).count() == 0; i++) {
            // the import sorts what arrived a second after the last file
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertEquals(1, new Select().from(AudioItem.class).where("Path=?", received.getPath()).count());

        // the entry for a computer's browser, laid out with its word, opens the page with the address to type
        TextView computer = transfer.findViewById(R.id.share_tip_text);
        assertEquals(transfer.getString(R.string.wifi_transfer_computer), computer.getText().toString());
        assertTrue(computer.getHeight() > 0);
        transfer.findViewById(R.id.wifi_search_button_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String tip = ((TextView) transfer.findViewById(R.id.update_tip)).getText().toString();
        assertTrue(tip, tip.endsWith("http://127.0.0.1:" + WebService.port));
    }

    /** A browser's multipart POST of one file from another program on this machine, with the main thread running. */
    private static String upload(String name, byte[] content) throws Exception {
        String boundary = "----browserform";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
                + "\"\r\nContent-Type: audio/wav\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(content);
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return ControlApiTest.whileIdling(() -> {
            HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + WebService.port + "/upload").openConnection();
            post.setDoOutput(true);
            post.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            post.setFixedLengthStreamingMode(body.size());
            try (OutputStream out = post.getOutputStream()) {
                body.writeTo(out);
            }
            try (InputStream in = post.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        });
    }

    /** One second of 8 kHz 16-bit mono silence. */
    private static byte[] wav() {
        int bytes = 16000;
        ByteBuffer wav = ByteBuffer.allocate(44 + bytes).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + bytes).put("WAVE".getBytes()).put("fmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(bytes);
        return wav.array();
    }
}
