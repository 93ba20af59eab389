package com.zalvira.music.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import com.zalvira.music.Host;
import com.zalvira.music.R;
import com.zalvira.music.dingfang.PayQRActivity;
import com.zalvira.music.sydavik.DebugConfig;
import com.zalvira.music.sydavik.user.Call;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.util.ToastUtil;
import standin.AccountServer;

/** What the account tests share: the host, the screen that a tap opens, and the statics reset after a test. */
public final class Accounts {
    public static void prepare(File storage) {
        storage.mkdirs();
        Host.prepare(storage);
        // the app keeps one toast for the process; each test shows its own
        ToastUtil.toast = null;
        ToastUtil.lastMessage = null;
    }

    private static AccountServer server;

    /** The host's storage in that folder, and the stand-in server as {@link #server()} names it. */
    public static AccountServer server(File storage) throws Exception {
        prepare(storage);
        return server();
    }

    /**
     * The stand-in user and pay server, named in hiby_test_env with its keys, and the debug switch
     * that lets the app read that file, as the app reads it at its start. One server a JVM: the
     * app keeps its clients for the process.
     */
    public static AccountServer server() throws Exception {
        if (server == null) {
            server = new AccountServer();
        }
        try (FileWriter env = new FileWriter(new File(Environment.getExternalStorageDirectory(), "hiby_test_env"))) {
            env.write("[server]\nhiby_server=" + server.baseUrl() + "\npay_server=" + server.baseUrl()
                    + "\nserver_public_key=" + server.serverPublicKey() + "\nclient_private_key=" + server.clientPrivateKey() + "\n");
        }
        ShareprefenceTool.getInstance().setBooleanSharedPreference("debug_mode", true, RuntimeEnvironment.getApplication());
        DebugConfig.setDebugMode(RuntimeEnvironment.getApplication());
        // the user manager is static and was set up by an earlier test's app: set it up for this
        // one's, signed out, as the app's start does
        UserManager.init(RuntimeEnvironment.getApplication());
        return server;
    }

    /** Runs the main looper until the condition holds: answers come back from the server's thread. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A phone account registered and logged in through the app's user manager. */
    public static HibyUser signIn(AccountServer server, String phone, String pwd) throws Exception {
        UserManager users = UserManager.getInstance();
        answer(users.getMobileCode("", "", phone, 3));
        answer(users.registerFromMobile(phone, "user" + phone, pwd, server.codeSentTo(phone), null, null));
        return answer(users.securityLogin(phone, pwd));
    }

    static <T> T answer(Call<T> call) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        call.call(new Callback<T>() {
            @Override
            public void onSuccess(T value) {
                result.set(value);
            }

            @Override
            public void onError(Throwable e) {
                result.set(e);
            }
        });
        await(() -> result.get() != null);
        if (result.get() instanceof Throwable) {
            throw new AssertionError(result.get());
        }
        return (T) result.get();
    }

    /** The order's QR screen, loaded, after it asked the pay server three times how the payment stands. */
    public static Activity waitOnQr(Intent qr) throws InterruptedException {
        Activity waiting = Robolectric.buildActivity(PayQRActivity.class, qr).setup().get();
        WebView page = waiting.findViewById(R.id.payqr_webview);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        for (int i = 0; i < 3; i++) {
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        return waiting;
    }

    static void reset() throws Exception {
        Host.resetBus();
    }

    static Activity follow(Activity from, Class<? extends Activity> expected) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
