package com.zalvira.music.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvira.music.Host;
import com.zalvira.music.R;
import com.zalvira.music.account.Accounts;
import com.zalvira.music.dingfang.MqaPaymentActivity;
import com.zalvira.music.dingfang.PayQRActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.AccountServer;

/** Buying MQA decoding makes an order that waits on the QR screen, and the pay server's check answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class MqaPaymentTest {
    @After
    public void tearDown() throws Exception {
        Host.resetBus();
    }

    @Test
    public void anMqaDecodingOrderStaysUnpaid() throws Exception {
        AccountServer server = Accounts.server(new File("target/mqa-payment-test/sdcard").getAbsoluteFile());
        server.addCommodity(31, "MQA decoding", 3, 18.0);
        Accounts.signIn(server, "13912345600", "secret1");

        Activity payment = Robolectric.buildActivity(MqaPaymentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MqaPaymentActivity.class).putExtra("payment_mode", 3)).setup().get();
        TextView price = payment.findViewById(R.id.payment_money);
        Accounts.await(() -> price.getText().toString().endsWith("18.0"));
        ViewGroup alipay = payment.findViewById(R.id.ailpay);
        assertTrue(alipay.getHeight() > 0);
        assertEquals(payment.getString(R.string.alipay), ((TextView) alipay.getChildAt(0)).getText().toString());
        alipay.performClick();
        Accounts.await(() -> shadowOf(payment).peekNextStartedActivity() != null);
        Intent qr = shadowOf(payment).getNextStartedActivity();
        assertEquals(PayQRActivity.class.getName(), qr.getComponent().getClassName());
        JSONObject bill = server.bill(qr.getStringExtra(MqaPaymentActivity.PAYMENT_ID));
        assertEquals("MQA_ANDROID", bill.getString("fromchannel"));

        // the QR page asks the pay server how the payment stands, again and again: unpaid
        Activity waiting = Accounts.waitOnQr(qr);
        assertNull(shadowOf(waiting).getNextStartedActivity());
        assertEquals(0, bill.getIntValue("status"));
    }
}
