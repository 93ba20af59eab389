package com.zalvira.music.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvira.music.R;
import com.zalvira.music.Activity.Activity3.UserFunctionActivity;
import com.zalvira.music.dingfang.HiFiMemberShipActivity;
import com.zalvira.music.dingfang.PayQRActivity;
import com.zalvira.music.dingfang.PaymentActivity;
import com.zalvira.music.dingfang.bills.OrderListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.AccountServer;

/** Job 48: an album bought with Alipay gets its order and QR screen, and stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        server = Accounts.server(new File("target/account-test/sdcard"));
    }

    @After
    public void tearDown() throws Exception {
        Accounts.reset();
    }

    @Test
    public void anAlbumOrderWaitsOnTheQrScreenAndIsNeverPaid() throws Exception {
        Accounts.signIn(server, "13912345678", "secret1");
        // as the album page asks for a purchase
        Intent buy = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class)
                .putExtra("payment_mode", 2)
                .putExtra(PaymentActivity.SONG_NAME, "Quiet Album")
                .putExtra(PaymentActivity.PRODUCTID, 77L)
                .putExtra(PaymentActivity.PRICE, 20.0)
                .putExtra(PaymentActivity.MODLE_SONG_TYPE, PaymentActivity.PAY_ALBUM)
                .putExtra(PaymentActivity.SONG_ID, 7L);
        Activity payment = Robolectric.buildActivity(PaymentActivity.class, buy).setup().get();
        payment.findViewById(R.id.ailpay).performClick();
        Accounts.await(() -> shadowOf(payment).peekNextStartedActivity() != null);
        Intent qr = shadowOf(payment).getNextStartedActivity();
        assertEquals(PayQRActivity.class.getName(), qr.getComponent().getClassName());
        JSONObject bill = server.bill(qr.getStringExtra(PaymentActivity.PAYMENT_ID));
        assertNotNull(bill);
        assertEquals(qr.getStringExtra(PaymentActivity.PAYMENT_BILLNO), bill.getString("billNo"));

        // the QR page has loaded: the screen asks the pay server how the payment stands, again and again
        Activity waiting = Accounts.waitOnQr(qr);
        // unpaid: no completion screen, and the order stays open
        assertNull(shadowOf(waiting).getNextStartedActivity());
        assertEquals(0, bill.getIntValue("status"));

        // and the user's order list shows it as unpaid
        Activity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.order_list);
        Accounts.await(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        TextView status = list.getAdapter().getView(0, null, list).findViewById(R.id.bill_status);
        assertEquals(orders.getResources().getStringArray(R.array.pay_status_list_item)[0], status.getText().toString());
    }

    @Test
    public void theMemberCenterShowsAnAccountWithoutMembership() throws Exception {
        Accounts.signIn(server, "13912340000", "secret1");
        Activity account = Robolectric.buildActivity(UserFunctionActivity.class).setup().get();
        account.findViewById(R.id.hifi_membership).performClick();
        Activity members = Accounts.follow(account, HiFiMemberShipActivity.class);
        TextView state = members.findViewById(R.id.membercenter_date);
        Accounts.await(() -> "未开通会员".equals(state.getText().toString()));
        assertEquals("未开通会员", state.getText().toString());
    }
}
