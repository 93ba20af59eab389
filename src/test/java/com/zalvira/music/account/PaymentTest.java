package com.zalvira.music.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvira.music.R;
import com.zalvira.music.Activity.Activity3.QualityAuthFunctionActivity;
import com.zalvira.music.Activity.Activity3.UserFunctionActivity;
import com.zalvira.music.dingfang.HiFiMemberShipActivity;
import com.zalvira.music.dingfang.PayQRActivity;
import com.zalvira.music.dingfang.PaymentActivity;
import com.zalvira.music.dingfang.bills.OrderListActivity;
import com.zalvira.music.dingfang.rightstransfer.RinghtTransferCheckUserActivity;
import com.zalvira.music.dingfang.rightstransfer.SuccessRinghtTransferActivity;
import com.zalvira.music.dingfang.rightstransfer.ToDoRinghtTransferActivity;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.tools.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.contract.DeviceContract;
import app.util.ToastUtil;

import standin.AccountServer;

/**
 * An album bought with Alipay gets its order and QR screen, and stays unpaid (a membership
 * plan's order, with its name and day, is in HiFiStoreTest); the rights of this device move to
 * another account in three steps, after which the user is signed out.
 */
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
        // the Alipay entry is laid out with its word
        TextView alipay = (TextView) ((ViewGroup) payment.findViewById(R.id.ailpay)).getChildAt(0);
        assertEquals(payment.getString(R.string.alipay), alipay.getText().toString());
        assertTrue(alipay.getHeight() > 0);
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
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Quiet Album", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
        assertEquals(orders.getResources().getStringArray(R.array.pay_status_list_item)[0], ((TextView) row.findViewById(R.id.bill_status)).getText().toString());
    }

    @Test
    public void theRightsOfThisDeviceMoveToAnotherAccount() throws Exception {
        // another account, registered elsewhere, and this device's user
        UserManager users = UserManager.getInstance();
        Accounts.answer(users.getMobileCode("", "", "13912340148", 3));
        Accounts.answer(users.registerFromMobile("13912340148", "other48", "secret48", server.codeSentTo("13912340148"), null, null));
        String other = server.account("13912340148").email;
        Accounts.signIn(server, "13912340248", "secret48");
        String device = Util.getMacAddress(RuntimeEnvironment.getApplication());

        // the password asked again: a wrong one is refused, the right one gives the next step
        Activity check = Robolectric.buildActivity(RinghtTransferCheckUserActivity.class).setup().get();
        EditText password = check.findViewById(R.id.edit_pwd);
        password.setText("secret00");
        check.findViewById(R.id.ok_btn).performClick();
        Accounts.await(() -> ToastUtil.lastMessage != null);
        assertEquals(check.getString(R.string.user_pwd_incorrect), ToastUtil.lastMessage);
        password.setText("secret48");
        check.findViewById(R.id.ok_btn).performClick();
        Accounts.await(() -> shadowOf(check).peekNextStartedActivity() != null);
        Activity transfer = Accounts.follow(check, ToDoRinghtTransferActivity.class);

        // a code sent to the other account, and the move with it
        ((EditText) transfer.findViewById(R.id.edit_email)).setText(other);
        transfer.findViewById(R.id.get_securitycode_btn).performClick();
        Accounts.await(() -> server.codeSentTo(other) != null);
        ((EditText) transfer.findViewById(R.id.edit_securitycode)).setText(server.codeSentTo(other));
        transfer.findViewById(R.id.ok_btn).performClick();
        Accounts.await(() -> shadowOf(transfer).peekNextStartedActivity() != null);
        Activity done = Accounts.follow(transfer, SuccessRinghtTransferActivity.class);
        Accounts.await(() -> done.getString(R.string.setting_user_loginout_success).equals(ToastUtil.lastMessage));
        assertEquals(done.getString(R.string.setting_user_loginout_success), ToastUtil.lastMessage);
        assertEquals(java.util.List.of(device), server.account(other).devices);
        assertTrue(server.account("13912340248").devices.isEmpty());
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

    @Test
    public void theBoundDevicesPageOpensWithNoOneSignedIn() throws Exception {
        QualityAuthFunctionActivity auth = Robolectric.buildActivity(QualityAuthFunctionActivity.class).setup().get();
        auth.setDeviceType(DeviceContract.DeviceType.BINDDEVICETYPE);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(auth.bindDeviceFragment.isResumed());
    }
}
