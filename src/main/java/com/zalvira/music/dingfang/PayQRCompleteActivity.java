/*
 * Shows the result of a QR-code payment: it reads the extras the payment flow put on the launching
 * intent and fills in the purchase description, the paid or unpaid state, the pay channel and the
 * order price, then adds a bottom play bar. Extra keys are mostly the public constants of
 * PaymentActivity, plus the literal keys "payment_mode", "payQR_status" and "payQR_channel".
 * Leaving the screen by the bottom button or by being destroyed sends a local KEY_CLOSE_ACTIVITY
 * broadcast, which the payment screen listens for so it finishes too.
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
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.widget.BottomPlayBar;

public class PayQRCompleteActivity extends BaseActivity{

	private static final String TAG = "PayQRCompleteActivity";
	private Button pay_complete_bottom_btn;
	private TextView pay_complete_state_tv;
	private TextView pay_time_tv;
	private TextView pay_indata_tv;
	private BottomPlayBar bottomPlayBar;

	private ImageView pay_complete_state_iv;
	private TextView pay_paytime_tv;
	private TextView pay_orderprice_tv;
	private TextView pay_paywayname_tv;

	private TextView pay_price_tv;

	/**
	 * Copied from the "payment_mode" extra; 1 selects the membership layout, 3 skips both
	 * description branches.
	 */
	private int payment_modle;

	private TextView pay_timedescribe_tv;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView calls setContentView, so it must run before initBottom and setStatusBarHeight,
		// which both look up views in that layout.
		initView();
		initBottom();
		initData();
		setStatusBarHeight(findViewById(R.id.id_status_bar_view));
	}

	private void initBottom() {
		RelativeLayout mlayout = (RelativeLayout) findViewById(R.id.all_relativelayout);
		bottomPlayBar = new BottomPlayBar(this);
		View view = bottomPlayBar.getView();
		mlayout.addView(view);
	}

	@Override
	public void onDestroy() {
		if (null != bottomPlayBar)
			bottomPlayBar.onDestroy();
		// Broadcasting here also closes the payment screen when this one is left by the back
		// button; after the bottom button it is sent a second time.
		notifyPayCompleted();
		super.onDestroy();
	}

	private void initView(){
		setContentView(R.layout.activity_pay_qr_complete);
		((TextView)findViewById(R.id.myctionbar_title_bar)).setText(getResources().getString(R.string.payment_success));
		((ImageButton) findViewById(R.id.replay_back_view)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PayQRCompleteActivity.this.finish();
			}
		});

		pay_complete_bottom_btn = (Button) findViewById(R.id.pay_complete_bottom_btn);
		pay_complete_state_tv = (TextView) findViewById(R.id.pay_complete_state_tv);

		pay_complete_state_iv = (ImageView) findViewById(R.id.pay_complete_state_iv);
		pay_paytime_tv = (TextView) findViewById(R.id.pay_paytime_tv);
		pay_orderprice_tv = (TextView) findViewById(R.id.pay_orderprice_tv);
		pay_paywayname_tv = (TextView) findViewById(R.id.pay_paywayname_tv);
		pay_timedescribe_tv = (TextView) findViewById(R.id.pay_timedescribe_tv);


		Intent intent = getIntent();

		// A missing extra falls back to 1, so the screen shows membership details.
		payment_modle = intent.getIntExtra("payment_mode", 1);




		// Mode 1 is a membership purchase; every mode other than 3 is treated as a song purchase
		if (payment_modle == 1) {
			int paymentMouth = 0;
			int songCount = 0;
			String subTime = intent.getStringExtra(PaymentActivity.PAYMENT_INDATE);

			paymentMouth = intent.getIntExtra(PaymentActivity.PAYMENT_MONTH, 0);
			songCount = intent.getIntExtra(PaymentActivity.PAYMENT_SONGCOUNT, 0);
			// A count of 0 adds no suffix, e.g. 3 months and 0 songs shows only the period text; 3
			// months and 50 songs appends the song-count text.
			String songCountConstr = songCount == 0 ? "" : getString(R.string.song_count_message, songCount);

			pay_paytime_tv.setText(subTime);
			pay_timedescribe_tv.setText(getString(R.string.xman_membership_period, paymentMouth) + songCountConstr);

		}else if (payment_modle != 3) {
			// Defaults to a single-song purchase when the type extra is missing.
			int modleSongType = intent.getIntExtra(PaymentActivity.MODLE_SONG_TYPE, PaymentActivity.PAY_SONG);
			String songName = intent.getStringExtra(PaymentActivity.SONG_NAME);
			String subTime = "";

			if (modleSongType == PaymentActivity.PAY_SONG){
				subTime = getString(R.string.song_single_price) + ":" + songName ;
			}else if (modleSongType == PaymentActivity.PAY_ALBUM){
				subTime = getString(R.string.album_price) + ":" + songName ;
			}else if (modleSongType == PaymentActivity.PAY_THEME){
				subTime = getString(R.string.theme_price) + ":" + songName ;
			}
			// subTime stays empty when the type matches none of the three constants, and then the
			// description row is hidden instead of showing an empty label.
			if (!TextUtils.isEmpty(subTime)) {
				pay_timedescribe_tv.setText(subTime);
			}else{
				pay_timedescribe_tv.setVisibility(View.GONE);
			}

			((TextView)findViewById(R.id.pay_paytime_title_tv)).setVisibility(View.GONE);
			// Song, album and theme purchases carry no validity date, so the pay-time title and
			// value are both hidden.
			pay_paytime_tv.setVisibility(View.GONE);
		}


		// Only status 2 shows the wait/failed text and icon; a missing extra (default 3) or any
		// other value shows success.
		int pay_status = intent.getIntExtra("payQR_status",3);
		if (pay_status != 2){
			pay_complete_state_tv.setText(getString(R.string.payment_success_state));
			pay_complete_state_iv.setImageResource(R.drawable.ic_payment_success);
		}else {
			pay_complete_state_tv.setText(getString(R.string.wait_pay_no));
			pay_complete_state_iv.setImageResource(R.drawable.ic_payment_fail);
		}

		// A missing channel or the offline QR code channel is shown as Alipay
		String payQR_channel = intent.getStringExtra("payQR_channel");
		// A non-empty channel that is neither the offline QR code nor WX_NATIVE leaves the pay-way
		// text as the layout defines it.
		if (!TextUtils.isEmpty(payQR_channel) && !payQR_channel.equals("ALI_OFFLINE_QRCODE")){
			if (payQR_channel.equals("WX_NATIVE")){
				pay_paywayname_tv.setText(getString(R.string.front_pay_wxpay));
			}
		}else {
			pay_paywayname_tv.setText(getString(R.string.front_pay_alipay));
		}

		// Defaults to 0; the double is turned into text by concatenation, so 12 is shown as
		// "12.0".
		double payment_money =  intent.getDoubleExtra(PaymentActivity.PAYMENT_MONEY,0);
		pay_orderprice_tv.setText(getString(R.string.order_price_str, payment_money + ""));

		pay_complete_bottom_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				notifyPayCompleted();
				PayQRCompleteActivity.this.finish();
				// finish() only requests closing and does not stop this method, so the user status
				// update still runs on the current active user.
				UserManager.getInstance().currentActiveUser().updateMmqStatus(null);
			}
		});
	}

	private void notifyPayCompleted(){
		// The action matches the IntentFilter PaymentActivity registers, which makes that screen
		// finish.
		Intent intent = new Intent(PaymentActivity.KEY_CLOSE_ACTIVITY);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	private void initData() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
