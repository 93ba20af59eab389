/*
 * Account screen for the signed-in user: it shows the name and cover picture and routes taps to
 * account details, quality authorization, membership and hi-res VIP screens, logout, or a website.
 * onResume reloads the current user every time the screen comes back and closes the screen when
 * nobody is signed in. The user field it sets is read by the click handlers. Most item taps pass
 * through ensureMobileBound, which for third-party accounts without a mobile number shows a
 * binding dialog instead of navigating. Logout checks the network, calls the server and, on
 * success, broadcasts the log-out action locally before closing.
 */
package com.zalvira.music.Activity.Activity3;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import app.dialog.CommonDialog;
import app.dialog.SettingMenuView;
import app.media.NetworkUtil;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.dingfang.HiFiMemberShipActivity;
import com.zalvira.music.onlinesource.sonyhires.SonyHiresController;
import com.zalvira.music.onlinesource.sonyhires.SonyVipInfoActivity;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.user.Call;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.user.GetUserCoverResponse;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.HiByFunctionTool;
import com.zalvira.music.tools.HibyPayTool;
import com.zalvira.music.tools.SettingItemTool;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.lormelor.sydavik.ui.widgets.UserIcon;
import com.zalvira.music.ui.widgets.UserInfoItem3;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import org.apache.log4j.Logger;

public class UserFunctionActivity extends BaseActivity implements View.OnClickListener {
    public static final Logger LOGGER = Logger.getLogger(UserFunctionActivity.class);
    public TextView titleView;

    public ImageButton backButton;

    /**
     * Reassigned in every onResume, so changes made on other screens show up when the user
     * returns.
     */
    public HibyUser user;

    public UserIcon userIcon;
    public UserInfoItem3 hiFiMemberItem;
    public UserInfoItem3 qualityAuthItem;
    public UserInfoItem3 accountItem;
    /**
     * Kept so showBindDialog can skip creating a second dialog while one is showing, and so the
     * dialog buttons can dismiss it.
     */
    public CommonDialog bindDialog;

    public UserInfoItem3 sonyHiresItem;

    public ImageView imageView;
        
    public Button logout;
    public TextView websiteLink;
    /**
     * Built lazily by getCoverOptions and reused for later cover loads.
     */
    public DisplayImageOptions coverOptions;
    /**
     * Looks up the views and sends all their clicks to onClick; the hi-res and membership rows are
     * GONE, taking no space, unless HiByFunctionTool reports the feature.
     */
    private void initUI() {
        SlidingFinishFrameForLToRLayout slidingFinishFrameForLToRLayout = (SlidingFinishFrameForLToRLayout) findViewById(R.id.sliding_finish_frame_for_ltr);
        slidingFinishFrameForLToRLayout.setOnSlidingFinish(z -> finish());

        TextView titleText = (TextView) findViewById(R.id.title_textview);
        titleText.setText(R.string.user_info_3);
        titleView = (TextView)findViewById(R.id.username_textview);
        backButton = (ImageButton) findViewById(R.id.back_button);
        backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backButton.setContentDescription(getString(R.string.cd_back));
        backButton.setOnClickListener(this);

        accountItem = (UserInfoItem3) findViewById(R.id.account);
        accountItem.setOnClickListener(this);

        qualityAuthItem = (UserInfoItem3) findViewById(R.id.quality_auth);
        qualityAuthItem.setOnClickListener(this);

        logout = (Button) findViewById(R.id.button_login_out);
        logout.setOnClickListener(this);
        SkinManager.getInstance().applyCustomColor(logout, true);

        userIcon = (UserIcon) findViewById(R.id.user_icon);
        userIcon.setOnClickListener(this);

        websiteLink = (TextView) findViewById(R.id.website_button);
        websiteLink.setOnClickListener(this);
        sonyHiresItem = (UserInfoItem3) findViewById(R.id.sony_hires_manager);
        sonyHiresItem.setVisibility(HiByFunctionTool.isHasSonyHires()?View.VISIBLE:View.GONE);
        sonyHiresItem.setOnClickListener(this);

        hiFiMemberItem = (UserInfoItem3) findViewById(R.id.hifi_membership);
        hiFiMemberItem.setVisibility(HiByFunctionTool.isHasHiFiMusic()?View.VISIBLE:View.GONE);
        hiFiMemberItem.setOnClickListener(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_function_layout);

        // initUI must run after setContentView and before onResume, which writes to titleView and
        // userIcon.
        initUI();
        HibyPayTool.getInstance();
        setStatusBarHeight(findViewById(R.id.viewId));
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the view ID. The account row and the user icon both open UserInfoActivity.
        // Back, logout and the website link skip ensureMobileBound; every other item needs it to
        // return true.
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.account:
                if (ensureMobileBound()) {
                    startActivity(new Intent(this, UserInfoActivity.class));
                }
                break;
            case R.id.quality_auth:
                if (ensureMobileBound()) {
                    startActivity(new Intent(this, QualityAuthFunctionActivity.class));
                }
                break;
            case R.id.button_login_out:

                this.logout2();
                break;

            case R.id.user_icon:
                if (ensureMobileBound()) {
                    startActivity(new Intent(this, UserInfoActivity.class));
                }
                break;
            case R.id.website_button:
                // The site address is fixed here and handed to openUrl.
                String contenturl="http://www.player-vendor.example";
                this.openUrl(contenturl);
                break;
            case R.id.sony_hires_manager:
                if (ensureMobileBound()) {
                    openSonyVipInfo();
                }
                break;
            case R.id.hifi_membership:

                if (ensureMobileBound()) {
                    Intent intent = new Intent(this,HiFiMemberShipActivity.class);
                    startActivity(intent);
                }

                break;
            default:
                break;
        }

    }

    /**
     * Opens the VIP info screen only after the hi-res controller reports a login; onError has an
     * empty body, so on failure the user simply stays on this screen.
     */
    public final void openSonyVipInfo() {
        SonyHiresController.getInstance().requireLogin(this,new SonyHiresController.LoginCallback() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void isLogin() {
                Intent intent = new Intent(UserFunctionActivity.this,SonyVipInfoActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Sends a VIEW intent for the address. If no installed app can handle it,
     * ActivityNotFoundException is caught and a toast is shown instead of crashing.
     */
    private void openUrl(String contenturl) {
        Uri uri =   Uri.parse(contenturl);
        Intent it = new Intent("android.intent.action.VIEW", uri);

        try {
            startActivity(it);
        } catch (ActivityNotFoundException ex) {
            ToastTool.showToast(this, R.string.action_fail);
        }
    }

    /**
     * With no active user, portrait mode opens LoginActivity first, and both orientations then
     * finish this screen. Otherwise the name, cover and mmq status are refreshed.
     */
    @Override
    public void onResume() {
        super.onResume();
        user = UserManager.getInstance().currentActiveUser();
        if (null == user) {
            if (!isLandscape()) {
                startActivity(new Intent(this, LoginActivity.class));
            }
            finish();
        } else {
            titleView.setText(user.name());
            loadUserCover();

            refreshMmqStatus(user);
        }
    }

    /**
     * Asks the user object for its cover file path and hands ImageLoader a file-scheme URI; on
     * error, or with no user, the default icon is shown.
     */
    private void loadUserCover() {
        if (null == user) {
            userIcon.setImageResource(R.drawable.list_login_ic_default_icon);
            return;
        }

        user.userCover(new Callback<GetUserCoverResponse>() {
                    @Override
                    public void onSuccess(GetUserCoverResponse response) {
                        String path = response.getPath();
                        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(path), userIcon, getCoverOptions());
                    }

                    @Override
                    public void onError(Throwable t) {
                        userIcon.setImageResource(R.drawable.list_login_ic_default_icon);
                    }
                });
    }

    /**
     * Requests a status update only when getMmq is below 2, with a null callback so the result is
     * not observed here: 0 or 1 triggers it, 2 or more does not.
     */
    public final void refreshMmqStatus(HibyUser user) {
        if (user.getMmq() < 2) {
            user.updateMmqStatus(null);
        }
    }

    /**
     * The default icon shows while loading and on failure. Images are not cached in memory and are
     * decoded as ARGB_8888 at exact scale. The no-argument Handler binds to the looper of the
     * thread that first calls this method.
     */
    public final DisplayImageOptions getCoverOptions() {
        if (null == coverOptions) {
            coverOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.list_login_ic_default_icon)
                    .showImageOnFail(R.drawable.list_login_ic_default_icon)
                    .cacheInMemory(false)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .displayer(new SimpleBitmapDisplayer())
                    .handler(new Handler())
                    .build();
        }

        return coverOptions;
    }

    /**
     * Back finishes the screen directly and consumes the key; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final boolean isLandscape() {
        int orientation = getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The logout call is built before the network check. When offline, a toast is shown and the
     * call never runs. On success, a local broadcast of SettingMenuView.loginOutAction lets
     * listeners in the app react before this screen finishes; on error a toast reports the
     * failure.
     */
    private void logout2() {
        Call call = UserManager.getInstance().logout(user.email(), user.token());
        boolean isNetwork = NetworkUtil.isNetworkAvailable(this);
        if (!isNetwork) {
            ToastTool.showToast(this, R.string.check_netword);
            return;
        }

        call.call(new Callback() {
            @Override
            public void onSuccess(Object s) {
                LocalBroadcastManager.getInstance(UserFunctionActivity.this).sendBroadcast(new Intent(SettingMenuView.loginOutAction));
                finish();
            }

            @Override
            public void onError(Throwable t) {
                ToastTool.showToast(UserFunctionActivity.this, getString(R.string.loginout_fail));
            }
        });
    }

    /**
     * Returns false and shows the bind dialog only for a third-party user whose mobile is null or
     * empty, as TextUtils.isEmpty treats both the same; other users always get true.
     */
    public final boolean ensureMobileBound() {
        boolean mobileBound = true;
        if (user.isThirdPartyUser() && TextUtils.isEmpty(user.getMobile())) {
            showBindDialog();
            mobileBound = false;
        }

        return mobileBound;
    }

    /**
     * Returns early while a bind dialog is already showing. International builds ask to bind an
     * email, other builds a mobile number, in both the message and the first button.
     */
    public void showBindDialog() {
        if (bindDialog!=null&&bindDialog.isShowing()) {
            return;
        }
        bindDialog = new CommonDialog(this, R.style.MyDialogStyle, 96);
        bindDialog.setCanceledOnTouchOutside(true);//dismiss on touch outside
        //set title
        bindDialog.titleView.setText(NameString.getResoucesString(this,R.string.tips));
        //set msg
        TextView dimsTextView = new TextView(this);

        if(HiByFunctionTool.isInternational()) {
            dimsTextView.setText(NameString.getResoucesString(this,R.string.bind_tips, R.string.user_email));
        }else{
            dimsTextView.setText(NameString.getResoucesString(this,R.string.bind_tips, R.string.user_mobile));
        }

        int padding = GetSize.dip2px(this, 10);
        dimsTextView.setPadding(padding, padding, padding, padding);
        dimsTextView.setSingleLine(false);
        dimsTextView.setTextSize(15);
        dimsTextView.setTextColor(Color.GRAY);
        bindDialog.addView(dimsTextView);
        //set cancel
        bindDialog.secondText.setText(R.string.UMNotNow);
        //set change binding
        if(HiByFunctionTool.isInternational()){
            bindDialog.firstText.setText(R.string.bind_email);
        }else {
            bindDialog.firstText.setText(R.string.bind_mobile);
        }

        //set change binding listener
        bindDialog.firstText.setOnClickListener((v) -> onChangeBindClick(v));

        //set cancel listener
        bindDialog.secondText.setOnClickListener((v) -> onCancelDialogClick(v));

        bindDialog.show();
    }

    /**
     * Opens the email or mobile binding screen according to the same international flag used by
     * the dialog, then closes the dialog.
     */
    public final void onChangeBindClick(View v) {
        if(HiByFunctionTool.isInternational()){
            SettingItemTool.get().lunchIntentActivity(UserFunctionActivity.this, ChangeBindEmailActivity.class);
        }else{
            SettingItemTool.get().lunchIntentActivity(UserFunctionActivity.this, ChangeBindMobileActivity.class);
        }

        bindDialog.dismiss();
    }

    /**
     * Closes the dialog without navigating, so the tapped item's screen is not opened.
     */
    public final void onCancelDialogClick(View v) {
        bindDialog.dismiss();
    }


}
