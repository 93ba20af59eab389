/*
 * Displays the outcome of a QR payment from the intent extras that PayQRCodeActivity supplies:
 * status, product name, product line code, channel and amount. onCreate builds the layout and
 * reads those extras in initView, then adds the bottom play bar and pads for the status bar. The
 * product line code decides whether the payment time rows and description line are hidden, and
 * which membership refresh runs on success. Leaving the screen in any way broadcasts a close
 * signal to payment screens. The bottom button also posts a sticky result event for the Sony line.
 */
package com.zalvira.music.dingfang;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.event.PayResultEvent;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.widget.BottomPlayBar;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the outcome of a QR payment. Only status 2 counts as success and refreshes the matching
 * membership data.
 */
public class PayQRCodeCompleteActivity extends BaseActivity {

    private static final String TAG = "PayQRCompleteActivity";
    private TextView pay_timedescribe_tv;
    private BottomPlayBar bottomPlayBar;

    private TextView pay_paytime_tv;
    private TextView pay_orderprice_tv;
    private TextView pay_paywayname_tv;
    private Button pay_complete_bottom_btn;
    private ImageView pay_complete_state_iv;
    private TextView pay_complete_state_tv;

    /**
     * Kept as a field because the bottom button's click listener reads it after initView has
     * returned.
     */
    private String wid_code;

    private void initBottom() {
        RelativeLayout bottomContainer = (RelativeLayout) findViewById(R.id.container_bottom);
        // The play bar created here is released in onDestroy, which checks for null in case
        // creation never ran.
        bottomPlayBar = new BottomPlayBar(this);
        View bottomView = bottomPlayBar.getView();
        bottomContainer.addView(bottomView);
    }


    /**
     * Sets the content view itself, so it must run before initBottom and setStatusBarHeight look
     * up their views.
     */
    private void initView() {
        setContentView(R.layout.activity_dingfang_pay_qrcode_complete);
        TextView title_name_tv = (TextView) findViewById(R.id.title_name_tv);

        title_name_tv.setText(this.getResources().getString(R.string.payment_completed));

        ImageButton dialog_cancel_iv = (ImageButton) findViewById(R.id.dialog_cancel_iv);

        dialog_cancel_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //支付状态
        pay_complete_bottom_btn = (Button) findViewById(R.id.pay_complete_bottom_btn);
        pay_complete_state_tv = (TextView) findViewById(R.id.pay_complete_state_tv);
        pay_complete_state_iv = (ImageView) findViewById(R.id.pay_complete_state_iv);

        pay_paytime_tv = (TextView) findViewById(R.id.pay_paytime_tv);
        pay_orderprice_tv = (TextView) findViewById(R.id.pay_orderprice_tv);
        pay_paywayname_tv = (TextView) findViewById(R.id.pay_paywayname_tv);
        pay_timedescribe_tv = (TextView) findViewById(R.id.pay_timedescribe_tv);
        TextView pay_time_point = (TextView) findViewById(R.id.pay_time_point);

        Intent intent = getIntent();
        String payment_name = intent.getStringExtra(PayQRCodeActivity.PAYMENT_NAME);
        // Each branch below calls equals on the constant, so a missing extra (null) reaches the
        // last branch instead of throwing.
        wid_code = intent.getStringExtra(PayQRCodeActivity.WID_CODE);
        // A missing status falls back to 3, which is shown as finished rather than success.
        int status = intent.getIntExtra(PayQRCodeActivity.PAYQR_STATUS,3);
        // Only 2 is success. For example, the default 3 or any other status picks the finished
        // text and icon.
        if(status == 2) {
            pay_complete_state_tv.setText(getString(R.string.payment_success));
            pay_complete_state_iv.setImageResource(R.drawable.icon_payment_success);
        } else {
            pay_complete_state_tv.setText(getString(R.string.payment_finished));
            pay_complete_state_iv.setImageResource(R.drawable.icon_payment_completed);
        }
        if (PayQRCodeActivity.HIFI_WID.equals(wid_code)) {
            if (!TextUtils.isEmpty(payment_name)) {
                pay_timedescribe_tv.setText(payment_name);
            }
            // No payment time reaches this screen, so each product line hides the time value and
            // its label.
            pay_paytime_tv.setVisibility(View.GONE);
            pay_time_point.setVisibility(View.GONE);
            // The membership refresh runs only on success, so a finished but unconfirmed payment
            // leaves cached membership data as it was.
            if(status == 2)
                UserManager.getInstance().currentActiveUser().updateHifiVipData(null);
        } else if (PayQRCodeActivity.SONY_WID.equals(wid_code)) {
            if (!TextUtils.isEmpty(payment_name)) {
                pay_timedescribe_tv.setText(payment_name);
            }
            pay_paytime_tv.setVisibility(View.GONE);
            pay_time_point.setVisibility(View.GONE);
            if(status == 2)
                UserManager.getInstance().currentActiveUser().updateSonyVipData(null);
        } else if (PayQRCodeActivity.MMQ_WID.equals(wid_code)) {
            // Unlike the other branches, this sets the name even when it is empty.
            pay_timedescribe_tv.setText(payment_name);
            pay_time_point.setVisibility(View.GONE);
            pay_paytime_tv.setVisibility(View.GONE);
            if(status == 2)
                UserManager.getInstance().currentActiveUser().updateMmqStatus(null);
        } else {
            // For an unknown or missing product line code, an empty name hides the description row
            // entirely. No membership data is refreshed in this branch.
            if(!TextUtils.isEmpty(payment_name)) {
                pay_timedescribe_tv.setText(payment_name);
            } else {
                pay_timedescribe_tv.setVisibility(View.GONE);
            }
            pay_time_point.setVisibility(View.GONE);
            pay_paytime_tv.setVisibility(View.GONE);
        }

        // This key is a literal that must match the one PayQRCodeActivity puts, since no shared
        // constant exists for it.
        String channel = intent.getStringExtra("payQR_channel");
        // An empty channel is shown as Alipay. A channel that is neither listed value keeps the
        // layout's default text.
        if (TextUtils.isEmpty(channel) || channel.equals("ALI_OFFLINE_QRCODE"))
            pay_paywayname_tv.setText(getString(R.string.alipay));
        else if (channel.equals("WX_NATIVE")) {
            pay_paywayname_tv.setText(getString(R.string.wechat_payment));
        }
        // A missing amount is shown as "0.0".
        double price = intent.getDoubleExtra(PaymentActivity.PAYMENT_MONEY,0);

        // The double is concatenated before formatting, so an amount of 12.5 shows as "12.5" and a
        // whole 30 shows as "30.0".
        pay_orderprice_tv.setText(getString(R.string.RMB,(price+"")));

        //发送通知，内含动态广播。
        pay_complete_bottom_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyPayCompleted();
                finish();
                // finish only schedules destruction, so this post still runs. The status captured
                // from initView decides the event's success flag.
                if(PayQRCodeActivity.SONY_WID.equals(wid_code)) {
                    // Posted sticky, so a subscriber registering after this screen closes still
                    // receives the Sony result.
                    EventBus.getDefault().postSticky(new PayResultEvent("SONY",status == 2));
                }
            }
        });

    }

    /**
     * Broadcasts KEY_CLOSE_ACTIVITY so listening payment screens can close. It is also sent from
     * onDestroy, so after the button it fires twice and receivers must tolerate repeats.
     */
    private void notifyPayCompleted() {
        //发送通知，内含动态广播。
        Intent localIntent = null;
        // LocalBroadcastManager delivers only to receivers registered in this app's process.
        localIntent = new Intent(PaymentActivity.KEY_CLOSE_ACTIVITY);
        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initBottom();
        initData();
        // Runs last because it looks up a view that exists only after initView has set the content
        // view.
        setStatusBarHeight(findViewById(R.id.status_view));
    }

    @Override
    public void onDestroy() {
        if(bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
        }
        // The close broadcast goes out on every destruction, including the cancel button or Back.
        // Payment screens therefore close however this screen is left.
        notifyPayCompleted();
        super.onDestroy();
    }

    private void initData() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
