/*
 * Lets the user pay for a membership (mode 1) or a song, album or theme (mode 2) by WeChat or
 * Alipay. onCreate builds the views, then initPaymentInfo reads the intent extras into fields:
 * title, price, summed months and songs, and the validity date. A click on a channel builds a
 * BillInfo, asks CommodityRequest to create the order, and on success starts PayQRActivity with
 * extras named by this class's public constants; PayQRCompleteActivity reads the same keys.
 * isCreateBill blocks a second order while one is pending and is cleared in onStart, on error and
 * on a malformed response. A local receiver finishes this screen when KEY_CLOSE_ACTIVITY is
 * broadcast; it is registered in onCreate and removed in onDestroy.
 */
package com.zalvira.music.dingfang;

import app.dialog.LoadingDialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.online.commodity.BillInfo;
import com.zalvira.music.sydavik.online.commodity.CommodityItem;
import com.zalvira.music.sydavik.online.commodity.CommodityRequest;
import com.zalvira.music.sydavik.online.commodity.PricingPackageInfo;
import com.zalvira.music.sydavik.online.commodity.jsonObj;
import com.zalvira.music.sydavik.user.ApIConfig;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.JsonUtils;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.widget.BottomPlayBar;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Action name that PayQRCompleteActivity broadcasts and this screen's receiver filters on.
	 */
	public static String KEY_CLOSE_ACTIVITY = "key_close_activity";
	/**
	 * Same string that PayQRCompleteActivity compares against to show the WeChat pay-way name.
	 */
	public static String PLAY_MODE_WECHAT = "WX_NATIVE";
	public static String PLAY_MODE_ALI = "ALI";


	/**
	 * Extra keys shared with PayQRActivity and PayQRCompleteActivity; renaming one breaks reading
	 * on the other side.
	 */
	public static String MODLE_SONG_TYPE = "modle_song_type";
	public static String PAYMENT_MONTH = "payment_month";
	public static String PAYMENT_SONGCOUNT = "payment_songCount";
	public static String PAYMENT_INDATE = "payment_indate";
	public static String PAYMENT_MONEY = "payment_money";

	public static String SONG_NAME = "song_name";
	public static String SONG_ID = "song_id";
	public static String PRODUCTID = "productId" ;
	public static String PRICE = "price";

	public static String PAYMENT_ID = "payment_id";
	public static String PAYMENT_BILLNO = "payment_billNo";

	/**
	 * Values carried in the MODLE_SONG_TYPE extra and compared by both screens to pick the title
	 * prefix.
	 */
	public static int PAY_SONG = 1;
	public static int PAY_ALBUM = 2;
	public static int PAY_THEME = 3;


	/**
	 * Sent as the wid of every mode-2 commodity, where no CommodityItem exists to supply one.
	 */
	private final String HIFI_WID = "a2b3c4d5e6f7g8";
	private ImageButton backBtn;
	private RelativeLayout membercenter_buttomplay_bar;
	private BottomPlayBar bottomPlayBar;
	private LinearLayout wechat;
	private LinearLayout ailpay;
	LoadingDialog progBarDialog;
	private TextView payment_mode;
	private TextView payment_date;
	private TextView payment_money;
	private MembePrivilege member_privilege;
	private LinearLayout member_activated_line_layout2;

	private CommodityItem commodityItem;

	private long song_id;
	private int currentPayMode;
	private int payment_modle;
	private int song_type;
	private long productId;
	/**
	 * month and songCoun are running sums built in initPaymentInfo, which onCreate calls once.
	 */
	private int month = 0;
	private int songCoun = 0;
	private String money = "";
	private String indate = "";
	private double price = 0;
	private String title_name = "";
	/**
	 * Channel used if a click comes from neither layout.
	 */
	private String play_modle = PLAY_MODE_ALI;
	private String name = "";
	/**
	 * True from the start of an order request until onStart, an error callback or a JSON failure
	 * clears it.
	 */
	private boolean isCreateBill = false;

	private void initPaymentInfo(){
		payment_mode = (TextView) findViewById(R.id.payment_mode);
		payment_date = (TextView)findViewById(R.id.payment_date);
		payment_money = (TextView)findViewById(R.id.payment_money);

		Intent intent = getIntent();
		// A missing extra is treated as mode 1.
		payment_modle = intent.getIntExtra("payment_mode", 1);
		// Mode 1 is a membership purchase, mode 2 a song, album or theme purchase
		if (1 == payment_modle) {

			((TextView) findViewById(R.id.myctionbar_title_bar)).setText(getResources().getString(R.string.xman_membership));

			// Both views are looked up in onCreate before initPaymentInfo runs, so they are
			// non-null here.
			member_activated_line_layout2.setVisibility(View.VISIBLE);
			member_privilege.setVisibility(View.VISIBLE);

			member_privilege.setExplain(1, getString(R.string.exclusive_song_service));
			member_privilege.setExplain(2, getString(R.string.exclusive_vip_service_one));
			member_privilege.hintExplain(3);
			// payment_obj is a JSON string; if parsing fails, jsonObject stays null and
			// CommodityItem is built from null.
			String payment_obj = (String) intent.getSerializableExtra("payment_obj");
			JSONObject jsonObject = null;

			try {
				jsonObject = new JSONObject(payment_obj);
			} catch (JSONException e) {
				HibyMusicSdk.printStackTrace(e);
			}
			// commodityItem is set only in mode 1, which gates the package loop below and the
			// order check in onClick.
			commodityItem = new CommodityItem(jsonObject);

			price = commodityItem.getMoney();
			title_name = commodityItem.getName();

		} else if (2 == payment_modle) {

			((TextView) findViewById(R.id.myctionbar_title_bar)).setText(getResources().getString(R.string.song_price));

			member_privilege.setVisibility(View.GONE);
			member_activated_line_layout2.setVisibility(View.GONE);

			name = intent.getStringExtra(PaymentActivity.SONG_NAME);
			song_id = intent.getLongExtra(PaymentActivity.SONG_ID, 0);
			price = intent.getDoubleExtra(PaymentActivity.PRICE, 0);
			song_type = intent.getIntExtra(PaymentActivity.MODLE_SONG_TYPE, PAY_SONG);
			productId = intent.getLongExtra(PaymentActivity.PRODUCTID, 0);
			System.out.println("productId : " + productId);

			// Song purchases have no validity period, so the date row is hidden.
			payment_date.setVisibility(View.GONE);

			if (song_type == PAY_SONG){
				title_name = getString(R.string.song_single_price) + ":" + name;
			}else if (song_type == PAY_ALBUM){
				title_name = getString(R.string.album_price) + ":" + name;

			}else if (song_type == PAY_THEME ){
				title_name = getString(R.string.theme_price) + ":" + name;
			}
		}

		// In any mode other than 1 or 2, title_name stays "" and price stays 0.
		payment_mode.setText(title_name);
		payment_money.setText(getResources().getString(R.string.money_price_str) + price);

		if (null != commodityItem) {
			for (PricingPackageInfo pricingPackageInfo:commodityItem.getList()) {
				String type = pricingPackageInfo.getType();
				if (TextUtils.isEmpty(type))
					continue;

				// Type "1" counts months of membership, type "2" counts songs
				if (type.equals("1")) {
					int number = pricingPackageInfo.getNumber();
					// Numbers of -1 are skipped, e.g. packages (type "1", 3), (type "1", -1) and
					// (type "2", 50) give month 3 and songCoun 50.
					if (number != -1) {
						month = month + number;
					}
				} else if (type.equals("2")) {
					int number = pricingPackageInfo.getNumber();
					if (number != -1) {
						songCoun = songCoun + number;
					}
				}
			}
		}

		// The new validity date counts from the existing end date if one is given, otherwise from
		// now.
		String payment_enddate = intent.getStringExtra("payment_enddate");
		if (!TextUtils.isEmpty(payment_enddate)){
			// getTime returns 0 when parsing fails, and getIndate then counts from the current
			// time because 0 is earlier.
			indate = getIndate(getTime(payment_enddate), month, false);
        }else {
            long currentTime = System.currentTimeMillis();
            System.out.println("currentTimeMillis : " + currentTime);
			indate = getIndate(currentTime, month, false);
		}

		String date_str = "";
		// For example month 12 and songCoun 50 give the month text, a comma and the song text; if
		// both are 0 the layout's text is kept.
		if (month != 0){
			date_str = getString(R.string.month_count_message,month);
		}
		if (songCoun != 0){
			date_str = date_str + "," + getString(R.string.song_count_message, songCoun);
		}
		if (!TextUtils.isEmpty(date_str))
			payment_date.setText(date_str);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_payment);

		((TextView)findViewById(R.id.myctionbar_title_bar)).setText(getResources().getString(R.string.song_price));
		backBtn = (ImageButton) findViewById(R.id.replay_back_view);
		backBtn.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
		backBtn.setContentDescription(getString(R.string.back));
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PaymentActivity.this.finish();
				return;
			}
		});

		membercenter_buttomplay_bar = (RelativeLayout) findViewById(R.id.all_relativelayout);
		bottomPlayBar = new BottomPlayBar(this);
		View view = bottomPlayBar.getView();
		membercenter_buttomplay_bar.addView(view);


		// Configured here because initPaymentInfo only toggles its visibility and explanation
		// rows.
		member_privilege = (MembePrivilege) findViewById(R.id.member_privilege2);
		member_privilege.setbg(R.color.white);
		member_privilege.hasProlocol(false);
		member_privilege.hascolon(false);
		member_activated_line_layout2 = (LinearLayout) findViewById(R.id.member_activated_line_layout2);

        // Must follow the member_privilege and member_activated_line_layout2 lookups, which it
        // dereferences in modes 1 and 2.
        initPaymentInfo();
 		wechat = (LinearLayout) findViewById(R.id.wechat);
		ailpay = (LinearLayout) findViewById(R.id.ailpay);


		wechat.setOnClickListener(this);
		ailpay.setOnClickListener(this);

		registerBroadcast();

		setStatusBarHeight(findViewById(R.id.id_action_bar_root_musiclibz));
	}

	@Override
	public void onDestroy() {
		if (null != bottomPlayBar){
			bottomPlayBar.onDestroy();
		}
		unregisterBroadcast();
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Returning to this screen, e.g. back from PayQRActivity, allows a new order to be
		// created.
		isCreateBill = false;
	}

	BroadcastReceiver mCloseBroadcastReceiver;
	private void registerBroadcast(){
		// The null check keeps repeated calls from registering the receiver twice.
		if (null == mCloseBroadcastReceiver){
			mCloseBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if (action.equals(KEY_CLOSE_ACTIVITY)){
						PaymentActivity.this.finish();
					}
				}
			};
			IntentFilter intentFilter = new IntentFilter(PaymentActivity.KEY_CLOSE_ACTIVITY);
			LocalBroadcastManager.getInstance(this).registerReceiver(mCloseBroadcastReceiver,intentFilter);
		}
	}

	private void unregisterBroadcast(){
		if (null != mCloseBroadcastReceiver){
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mCloseBroadcastReceiver);
		}
	}


	// Date that lies the given number of months after the later of pMethodTime and now
	public String getIndate(long pMethodTime, int months, boolean flag) {
		long currentTime = System.currentTimeMillis();
		// A past end date is replaced by now, so the result is never earlier than the months
		// counted from today.
		long methodTime = pMethodTime < currentTime ? currentTime : pMethodTime;
		Time time = new Time();
		time.set(methodTime);
		// Time.month is 0-based, so date holds the 1-based month, 1 to 12.
		int date = time.month + 1;
		int year = 0;
		int month = 0;

		month = date + months;
		if (month > 12) {
			// Wraps into later years, e.g. November (11) plus 3 months is 14: year += 13 / 12 = 1,
			// month = 13 % 12 + 1 = 2; 12 plus 12 gives year += 1, month 12.
			year = (month - 1) / 12;
			month = (month - 1) % 12 + 1;
			time.year += year;
		} else {
			time.year += year;
		}
		String indate;
		// The fields are not zero-padded, so month 2 and day 5 give "-2-5"; this class only passes
		// false.
		if (flag) {
			indate = time.year + "-" + month + "-" + time.monthDay + " " + time.hour + ":" + time.minute + ":" + time.second;
		} else {
			indate = time.year + "-" + month + "-" + time.monthDay;
		}
		return indate;
	}

	public long getTime(String subTime) {
		long ts = 0;
		// Parses a yyyy-MM-dd prefix as local midnight; any ParseException leaves ts at 0.
		DateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = dateformat.parse(subTime);
			Timestamp timestamp = new Timestamp(date.getTime());
			ts = timestamp.getTime();

		} catch (ParseException e) {
			HibyMusicSdk.printStackTrace(e);
		}
		return ts;
	}

	@Override
	public void onClick(View v) {

			// The dialog is shown on every click, before the pending-order check.
			progBarDialog = new LoadingDialog(this, R.style.CustomProgressDialog);
			progBarDialog.show();

		switch (v.getId()) {
		case R.id.wechat:
			// The channel is updated even while an order is pending, and onSuccess reads
			// play_modle when the response arrives.
			play_modle = PLAY_MODE_WECHAT;
			break;
		case R.id.ailpay:
			play_modle = PLAY_MODE_ALI;
			break;
		}

		// A second click while an order is pending creates no new request.
		if (isCreateBill)
			return;
		isCreateBill = true;

		final BillInfo billInfo = new BillInfo();
		billInfo.setFromchannel(ApIConfig.getChannel());
				HibyUser hibyUser = UserManager.getInstance().currentActiveUser();
				// The literal text "null" is sent as id and name when no user is active.
				String userStr = "null";
				if (null != hibyUser)
					userStr = hibyUser.email();

				billInfo.setUser_id(userStr);
				billInfo.setUser_name(userStr);

		if (1 == payment_modle){
			if (null == commodityItem)
				return;
			// Quantity 1 of the membership commodity, built from the parsed CommodityItem.
			jsonObj jsonObj = new jsonObj(commodityItem.getId(),commodityItem.getMoney(),1,
					commodityItem.getWid(),commodityItem.getName(),commodityItem.getExplains(),commodityItem.getType());
			billInfo.addCommodity(jsonObj);
		}else if (2 == payment_modle){
			// The id joins song and product ids with ';', e.g. 42 and 7 give "42;7".
			jsonObj jsonObj = new jsonObj(song_id + ";" + productId,price,1,
					HIFI_WID,name,null,song_type);
			billInfo.addCommodity(jsonObj);
		}

		CommodityRequest.createPurchaseOrder(billInfo, new CommodityRequest.CommodityInterface() {

			@Override
			public void onError(int statusCode, String error) {
				System.out.println("createPurchaseOrder fial  :  " + error);
				// Cleared so the user can try again.
				isCreateBill = false;
				if (progBarDialog.isShowing())
					progBarDialog.dismiss();
				if (TextUtils.isEmpty(error))
					ToastTool.showToast(PaymentActivity.this, getString(R.string.login_loading_error));
				else
					ToastTool.showToast(PaymentActivity.this, error);
			}

			@Override
			public void onSuccess(int statusCode, JSONObject result) {
				if (progBarDialog.isShowing())
					progBarDialog.dismiss();
				try {
					// The response must hold a "data" object; its id and billNo identify the order
					// for the QR screen.
					JSONObject data = result.getJSONObject("data");
					String id = JsonUtils.getStringOfJson(data, "id");
					String billNo = JsonUtils.getStringOfJson(data, "billNo");
					Intent intent = new Intent(PaymentActivity.this, PayQRActivity.class);
					intent.putExtra("payment_mode",payment_modle);
					// Sent in both modes; in mode 1 it is the field's default 0.
					intent.putExtra(MODLE_SONG_TYPE,song_type);
					if (1 == payment_modle) {
						intent.putExtra(PAYMENT_MONTH, month);
						intent.putExtra(PAYMENT_SONGCOUNT, songCoun);
						intent.putExtra(PAYMENT_INDATE, indate);

					}else {
						intent.putExtra(SONG_NAME, name);
					}
					// The amount comes from the bill's total rather than the price field.
					intent.putExtra(PAYMENT_MONEY,billInfo.getTotalFee());
					intent.putExtra(PAYMENT_ID,id);
					intent.putExtra(PAYMENT_BILLNO,billNo);
					intent.putExtra(PayQRActivity.TYPE,play_modle);
					// isCreateBill stays true after a successful start until onStart clears it.
					startActivity(intent);
				} catch (JSONException e) {
					// A response without "data" clears the flag so another order can be tried.
					isCreateBill = false;
					HibyMusicSdk.printStackTrace(e);
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
