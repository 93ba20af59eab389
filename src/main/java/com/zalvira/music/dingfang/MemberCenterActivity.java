/*
 * Runs the membership screen: it shows the signed-in user's avatar, name and VIP badge, shows
 * either the membership details or an activate/bind prompt, and lists purchasable plans. onCreate
 * builds the views, registers a login/logout receiver and calls initHeadPic. initHeadPic asks
 * MemberCenterUtilsV3 for the device key pair and reports back through the shared Response object.
 * When Response receives a stream user profile (modle 16 or 18), it caches it in MemberCache,
 * refreshes the badge and the member panel, and calls initAllItems. initAllItems requests the
 * commodity list, and RequestCommodityListeren fills items_layout from the reply. Clicks arrive in
 * onClick and are routed by each view's string tag. One progBarDialog is shown before each request
 * and dismissed in whichever callback answers it.
 */
package com.zalvira.music.dingfang;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.Activity.Activity3.LoginActivity;
import com.zalvira.music.Activity.Activity3.UserInfoActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.musicinfofetchermaster.utils.NetWorkUtils;
import com.zalvira.music.online.HibyOnlineCallback;
import com.zalvira.music.sydavik.online.DingFan.JsonStreamUser;
import com.zalvira.music.sydavik.online.DingFan.MemberCache;
import com.zalvira.music.sydavik.online.commodity.CommodityInfo;
import com.zalvira.music.sydavik.online.commodity.CommodityItem;
import com.zalvira.music.sydavik.online.commodity.CommodityList;
import com.zalvira.music.sydavik.online.commodity.CommodityRequest;
import com.zalvira.music.sydavik.online.commodity.PricingPackageInfo;
import com.zalvira.music.sydavik.user.ApIConfig;
import com.zalvira.music.sydavik.user.GetUserCoverResponse;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.JsonUtils;
import com.zalvira.music.sydavik.utils.MemberCenterUtils;
import com.zalvira.music.sydavik.utils.MemberCenterUtilsV3;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sortlistview.Sort;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.sydavik.ui.widgets.CommanDialog;
import com.zalvira.music.ui.widgets.ProgBarDialog;
import com.zalvira.music.ui.widgets.SettingMenu;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.lormelor.sydavik.ui.widgets.UserIcon;
import com.zalvira.music.widget.BottomPlayBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener. Every view registered with `this` is routed through
 * onClick, which parses the view's string tag into one of the MEMBER_* codes.
 */
public class MemberCenterActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Container in the layout that receives the BottomPlayBar's view in onCreate. The bar itself
     * is dismissed in onDestroy.
     */
    private RelativeLayout membercenter_buttomplay_bar;
    private BottomPlayBar bottomPlayBar;

    private static final boolean isDebug = false;
    private static final boolean isOpen = false;
    /**
     * Snapshot of the current active user, taken in onCreate and replaced on LOGIN_SUCCESS. It may
     * be null, so each hasLogin check tests it first.
     */
    private HibyUser mHibyUser;
    /**
     * Membership state. updataMemberActivated recomputes it from MemberCenterUtils and the cached
     * stream user, and Response also sets it from the profile's in-service flag.
     */
    private boolean isActivated = false;

    private UserIcon user_logo;
    private File mCurrentPhotoFile;

    private TextView membercenter_username;
    DisplayImageOptions mOptions;
    /**
     * Click-routing codes. They are stored on views as strings (for example "1") and converted
     * back with Integer.parseInt in onClick. MEMBER_ITEMS (4) is declared further down.
     */
    private final int MEMBER_DOWNLOAD = 1;
    private final int MEMBER_VALIDITYOERIOD = 2;
    private final int MEMBER_ACTIVATED = 3;
    private final int MEMBER_LOGO_ICON = 8;

    /**
     * Action codes kept as an Integer tag on member_disactivated. When its button is pressed,
     * onClick reads the tag to choose between activating, binding this device, or moving the
     * binding from another device.
     */
    private final int TOACTIVED = -15;
    private final int UD_NOT_MATCH = -20;
    private final int DEVICE_NOT_BIND_USER = -21;
    private final int USER_BOUND_OTHER = -22;
    /**
     * Created lazily and shared by every request on this screen. Each caller shows it before
     * sending, and the matching callback dismisses it only if it is still showing.
     */
    private ProgBarDialog progBarDialog;
    /**
     * Badge drawables loaded and given bounds once, on the first initVip call that needs them,
     * then reused.
     */
    private Drawable no_vip;
    private Drawable vip;

    private String patss;
    private LinearLayout items_layout;
    private TextView member_validityoeriod_time;
    private TextView member_download_songinfo;
    private ImageButton member_validityperiod;
    private ImageButton member_download;
    private LinearLayout member_activated;

    private LinearLayout member_activated_line_layout;
    private MemberCenterItem member_disactivated;
    /**
     * Lets onResume skip its refresh on the first resume, because onCreate has just called
     * initHeadPic. Later resumes, such as returning from UserInfoActivity, reload the avatar and
     * the membership state.
     */
    private boolean isfirst = true;
    private MembePrivilege member_privilege;

    /**
     * The view lookups must come before initHeadPic and initVip, because those methods write to
     * user_logo and membercenter_username straight away.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dingfan_membercenter_layout);
        ((SlidingFinishFrameForLToRLayout) (findViewById(R.id.sliding_finish_framelayout))).setOnSlidingFinish(new SlidingFinishFrameForLToRLayout.SlidingFinishListener() {
            @Override
            public void onSlidingFinish(boolean isSlidingFinish) {
                finish();
            }
        });

        Util.reservedStatusBar((RelativeLayout) findViewById(R.id.membercenter_title_layout), this);
        ((ImageButton) this.findViewById(R.id.imgb_nav_back)).setOnClickListener(new onBackClickListener());
        membercenter_buttomplay_bar = (RelativeLayout) findViewById(R.id.membercenter_buttomplay_bar);
        bottomPlayBar = new BottomPlayBar(this);
        membercenter_buttomplay_bar.addView(bottomPlayBar.getBottomPlayBarView());

        // May be null when no account is active. initHeadPic and onClick both handle that case.
        mHibyUser = UserManager.getInstance().currentActiveUser();
        patss = "Android/data/" + getPackageName() + "/icon";

        user_logo = (UserIcon) findViewById(R.id.login_logo);
        // Tag "8" parses to MEMBER_LOGO_ICON, so tapping the avatar opens UserInfoActivity for a
        // logged-in user.
        user_logo.setTag(MEMBER_LOGO_ICON + "");
        user_logo.setOnClickListener(this);

        membercenter_username = (TextView) findViewById(R.id.membercenter_username);
        // "-1" parses to -1, which matches no case in onClick. Tapping the name therefore does
        // nothing when logged in, and opens LoginActivity when logged out.
        membercenter_username.setTag("-1");
        membercenter_username.setOnClickListener(this);

        initHeadPic();
        // isActivated is still false here, so the not-VIP badge shows until a profile arrives.
        initVip(isActivated);

        items_layout = (LinearLayout) this.findViewById(R.id.items);

        member_disactivated = (MemberCenterItem) this.findViewById(R.id.member_disactivated);
        member_activated_line_layout = (LinearLayout) this.findViewById(R.id.member_activated_line_layout);
        member_activated = (LinearLayout) this.findViewById(R.id.member_activated);
        member_privilege = (MembePrivilege) this.findViewById(R.id.member_privilege);
        member_privilege.setbg(R.color.i5_member_privilege_bg);
        member_privilege.hasProlocol(false);
        member_privilege.hascolon(true);
        IntentFilter filter = new IntentFilter();
        filter.addAction(SettingMenu.LOGIN_SUCCESS);
        filter.addAction(SettingMenu.LOGIN_OUT);
        // The null guard means only one receiver is ever registered for this instance. onDestroy
        // unregisters it.
        if (receiver == null) {
            receiver = new LoginSuccessBroadcastReceiver();
            registerReceiver(receiver, filter);
        }
        // Draws the panel from whatever is already cached, before any network reply arrives.
        updataMemberActivated();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Not run on the first resume, because onCreate has already done the same work.
        if (!isfirst) {
            initHeadPic();
        } else {
            isfirst = false;
        }
    }

    /**
     * Puts the badge at the right end of the user name. setCompoundDrawables draws nothing for a
     * drawable without bounds, which is why setBounds is called with the drawable's minimum size
     * when it is loaded.
     */
    public void initVip(boolean isActivated) {
        if (isActivated) {
            if (vip == null) {
                vip = getResources().getDrawable(R.drawable.dingfan_member_ic_vip);
                vip.setBounds(0, 0, vip.getMinimumWidth(), vip.getMinimumHeight());
            }
            membercenter_username.setCompoundDrawables(null, null, vip, null);

        } else {
            if (no_vip == null) {
                no_vip = getResources().getDrawable(R.drawable.dingfan_member_ic_not_vip);
                no_vip.setBounds(0, 0, no_vip.getMinimumWidth(), no_vip.getMinimumHeight());
            }
            membercenter_username.setCompoundDrawables(null, null, no_vip, null);
        }
    }

    /**
     * With a logged-in user, this loads the avatar and name and starts the key-pair request, whose
     * answer goes to Response. Without one, it clears the cached activation state and shows the
     * default icon and the login prompt text.
     */
    private void initHeadPic() {
        boolean hasLogin = false;
        if (mHibyUser != null) {
            hasLogin = mHibyUser.hasLogin();
        }

        if (hasLogin) {
            updateCover(this, mHibyUser, user_logo);
            // Accounts without a display name fall back to showing their email address.
            if (TextUtils.isEmpty(mHibyUser.name())) {
                membercenter_username.setText(mHibyUser.email());
            } else {
                membercenter_username.setText(mHibyUser.name());
            }

            // The dialog stays up until Response dismisses it in success or onError.
            if (progBarDialog == null) {
                progBarDialog = new ProgBarDialog(this, R.style.MyDialogStyle);
            }
            progBarDialog.show();

            // The request carries the user's email, token, the device MAC address and the app
            // channel. The result is delivered to the shared Response instance.
            MemberCenterUtilsV3.getDeviceIdKeyPair(mHibyUser.email(), mHibyUser.token(), getMacAddress(), ApIConfig.getChannel(), response);
        } else {
            // Clearing the activation state here means updataMemberActivated shows the inactive
            // layout for a logged-out user.
            MemberCenterUtils.cleanActivated();
            membercenter_username.setText(com.zalvira.music.R.string.r8_baidu_userinfo);
            user_logo.setImage(com.zalvira.music.R.drawable.list_login_ic_defaulticon);
        }
    }


    private void updateCover(final Context context, HibyUser huser, final ImageView imageView) {
        huser.userCover(new com.zalvira.music.sydavik.user.Callback<GetUserCoverResponse>() {
            @Override
            public void onSuccess(GetUserCoverResponse data) {
                String path = data.getPath();
                ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(path),
                        imageView, getDisplayImageOptions());
            }

            @Override
            public void onError(Throwable t) {
                imageView.setImageResource(R.drawable.list_login_ic_default_icon);
            }
        });
    }

    /**
     * The options are built on first use and cached in mOptions. The memory cache is off, so a
     * changed avatar file is read again from disk. Failed loads fall back to the default icon.
     */
    private DisplayImageOptions getDisplayImageOptions() {
        if (mOptions == null) {
            mOptions = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.drawable.list_login_ic_default_icon)
                    .cacheInMemory(false)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .displayer(new SimpleBitmapDisplayer())
                    .handler(new Handler())
                    .build();
        }

        return mOptions;
    }


    /**
     * Both conditions are needed: initMemberActivated reads fields of the cached stream user, so
     * the activated layout is used only when that object exists.
     */
    private void updataMemberActivated() {
        if (MemberCenterUtils.isactivated() && MemberCache.getmStreamUser() != null) {
            isActivated = true;
        } else {
            isActivated = false;
        }
        if (isActivated) {
            member_disactivated.setVisibility(View.GONE);
            member_activated_line_layout.setVisibility(View.VISIBLE);
            member_activated.setVisibility(View.VISIBLE);
            initMemberActivated(MemberCache.getmStreamUser());
        } else {
            member_activated_line_layout.setVisibility(View.GONE);
            member_activated.setVisibility(View.GONE);
            member_disactivated.setVisibility(View.VISIBLE);
            // Without activation, the single item offers the activate action. Its button carries
            // tag "3" (MEMBER_ACTIVATED), and the item's Integer tag TOACTIVED tells onClick to
            // call activateVIP.
            member_disactivated.setButtonType(getString(R.string.membercenter_activate));
            member_disactivated.setTag(TOACTIVED);
            member_disactivated.setButtonClickListeren(this, MEMBER_ACTIVATED + "");
        }
    }

    /**
     * Switches to the single-item layout with a chosen button text and action code (TOACTIVED,
     * DEVICE_NOT_BIND_USER or USER_BOUND_OTHER). The explanation line is shown only when Explain
     * is non-empty.
     */
    private void updataActivatedInfo(String text, int type, String Explain) {

        member_activated_line_layout.setVisibility(View.GONE);
        member_activated.setVisibility(View.GONE);
        member_disactivated.setVisibility(View.VISIBLE);
        member_disactivated.setMembercenter_buy_text(text);
        member_disactivated.setTag(type);
        member_disactivated.setButtonClickListeren(this, MEMBER_ACTIVATED + "");
        if (!TextUtils.isEmpty(Explain)) {
            member_disactivated.setExplain(Explain);
        } else {
            member_disactivated.disableExplain();
        }
    }

    /**
     * Shows a server or device error with no usable action: the listener is set to null, the
     * message is red, and the button is greyed out and disabled.
     */
    private void updataDisableActivatedInfo(String errorInfo) {

        member_activated_line_layout.setVisibility(View.GONE);
        member_activated.setVisibility(View.GONE);
        member_disactivated.setVisibility(View.VISIBLE);
        member_disactivated.setButtonClickListeren(null, MEMBER_ACTIVATED + "");
        member_disactivated.disableExplain();
        member_disactivated.setMembercenter_month_text(errorInfo);
        member_disactivated.getMembercenter_month().setTextColor(Color.RED);
        member_disactivated.getMembercenter_buy().setTextColor(Color.GRAY);
        member_disactivated.getMembercenter_buy().setEnabled(false);
    }

    /**
     * Fills the activated panel with the remaining count and the end date from the stream user.
     * The views are looked up again on every call, and the download and validity buttons get tags
     * that onClick accepts but takes no action on.
     */
    private void initMemberActivated(JsonStreamUser jsonStreamUser) {
        member_download = (ImageButton) findViewById(R.id.member_download);
        member_download_songinfo = (TextView) findViewById(R.id.member_download_songinfo);
        // Shows the localized "surplus" label, a colon, and the count, for example the label
        // followed by ":5".
        member_download_songinfo.setText(getResources().getString(R.string.surplus) + ":" + jsonStreamUser.getLeftCount());
        member_download.setTag(MEMBER_DOWNLOAD + "");
        member_download.setOnClickListener(this);

        member_validityperiod = (ImageButton) findViewById(R.id.member_validityperiod);
        member_validityoeriod_time = (TextView) findViewById(R.id.member_validityoeriod_time);
        member_validityoeriod_time.setText(stringFormatDate(jsonStreamUser.getEndDate()));

        member_validityperiod.setTag(MEMBER_VALIDITYOERIOD + "");
        member_validityperiod.setOnClickListener(this);
    }

    /**
     * For example, "a-b-c" becomes "a/b/c". A null time throws NullPointerException.
     */
    public String stringFormatDate(String time) {
        // Replaces the date separators "-" with "/"
        return time.replace("-", "/");

    }

    /**
     * Builds one plan row: the name, the money text with the currency string appended, and a buy
     * button. The button carries the commodity type and the CommodityItem under keyed tags, plus
     * the string tag "4" that routes its click to MEMBER_ITEMS.
     */
    private MemberCenterItem getItem(CommodityItem infos) {
        MemberCenterItem items = new MemberCenterItem(this);
        items.setMembercenter_month_text(infos.getName());
        items.setMembercenter_money_text(infos.getMoney() + getResources().getString(R.string.membercenter_money), 0);
        items.setMembercenter_buy_text(getResources().getString(R.string.membercenter_buy));
        items.getMembercenter_buy().setTag(R.id.tag_membercenter_modle_buy, infos.getType());
        items.getMembercenter_buy().setTag(R.id.tag_membercenter_buy_obj, infos);
        items.setButtonClickListeren(this, MEMBER_ITEMS + "");
        return items;
    }

    /**
     * MODLE_BUY and MODLE_VIP share the value 1. onClick compares the row's type tag only against
     * MODLE_VIP before starting a purchase.
     */
    public static final int MEMBER_ITEMS = 4;
    public static final int MODLE_BUY = 1;
    public static final int MODLE_VIP = 1;
    public static final int MODLE_SONG = 2;
    public static final int MODLE_MQA = 3;
    public static final int BUY_OBJ = 2;

    /**
     * Extra keys read by PaymentActivity: the purchase mode, the CommodityItem as a string, and
     * the member end date when one is cached.
     */
    public static final String PAYMENT_MODLE = "payment_mode";
    public static final String PAYMENT_OBJ = "payment_obj";
    public static final String PAYMENT_ENDDATE = "payment_enddate";

    /**
     * One instance (the response field) serves every MemberCenterUtils and MemberCenterUtilsV3
     * request on this screen. The modle argument tells which request is answering.
     */
    class Response implements MemberCenterUtils.ResponseInterface {
        @Override
        public void success(Object data, int modle, int type) {
            switch (modle) {
                case 3:
                    Log.e("MemberCenterActivity", "Response   MemberCenterUtils.USERPROFILE_TYPE ");
                    break;
                case 2:
                    System.out.println("BUYPRODUCT_TYPE : " + data.toString());

                    break;
                // activation results (1, 17) and device binding result (22)
                case 1:
                case 17:
                case 22:
                    // A failure while dismissing ends handling here, so the follow-up below is
                    // skipped.
                    try {
                        if (progBarDialog != null && progBarDialog.isShowing()) {
                            progBarDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // After activation (1 or 17), the key pair is requested again through the
                    // older MemberCenterUtils and the success screen opens. After binding (22),
                    // initHeadPic reruns the whole refresh, dialog included.
                    if (modle != 22) {
                        MemberCenterUtils.getDeviceIdKeyPair(getMacAddress(), mHibyUser.email(), response);
                        Intent intent = new Intent(MemberCenterActivity.this, ActivationSuccessActivity.class);
                        startActivity(intent);
                        System.out.println("ACTIVATED_TYPE : " + data.toString());
                    } else {
                        ToastTool.showToast(MemberCenterActivity.this, getString(R.string.bind_success));
                        initHeadPic();
                    }
                    break;
                // stream user profile
                case 16:
                case 18:
                    System.out.println("STREAM USERPROFILE_TYPE : " + data.toString());
                    // The cached stream user is created on the first profile and updated in place
                    // afterwards, so other holders of MemberCache.getmStreamUser see the new data.
                    JsonStreamUser jsonSteamUser = MemberCache.getmStreamUser();
                    if (jsonSteamUser == null) {
                        MemberCache.setmStreamUser(new JsonStreamUser(data));
                    } else {
                        jsonSteamUser.setJsonData(data);
                    }
                    // The in-service flag is compared case-insensitively, so "y" also counts as
                    // active.
                    if ("Y".equalsIgnoreCase(MemberCache.getmStreamUser().getInService())) {
                        isActivated = true;
                    } else {
                        isActivated = false;
                    }
                    new Exception("USERPROFILE_TYPE").printStackTrace();
                    // The order matters: first the badge, then the panel, then the plan list.
                    // updataMemberActivated recomputes isActivated from
                    // MemberCenterUtils.isactivated, so the panel can stay inactive even when the
                    // badge shows VIP.
                    initVip(isActivated);
                    updataMemberActivated();
                    initAllItems();
                    break;
                default:
                    System.out.println("default : " + data.toString());
                    break;
            }
        }

        @Override
        public void onError(int modle, Object data) {
            switch (modle) {
                // A modle 0 failure replaces the panel with a disabled server-error item.
                case 0:
                    try {
                        if (progBarDialog != null && progBarDialog.isShowing()) {
                            progBarDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    {
                        System.out.println("ACCOUNTNO_TYPE : " + "onError");
                        updataDisableActivatedInfo(getString(R.string.err_server_error));
                    }
                    break;
                case 4:
                    System.out.println("ORDERPLAN_TYPE : " + "onError");
                    break;
                case 3:
                    System.out.println("USERPROFILE_TYPE : " + "onError");
                    break;
                case 2:
                    System.out.println("BUYPRODUCT_TYPE : " + "onError");
                    break;
                case 1:
                    try {
                        if (progBarDialog != null && progBarDialog.isShowing()) {
                            progBarDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // Null data is taken to mean no network reply at all, and any payload to mean
                    // the server refused the activation.
                    if (data == null) {
                        ToastTool.showToast(MemberCenterActivity.this, getString(R.string.net_notconnect));
                    } else {
                        ToastTool.showToast(MemberCenterActivity.this, getString(R.string.activated_fail));
                    }
                    break;
                case 16:
                    try {
                        if (progBarDialog != null && progBarDialog.isShowing()) {
                            progBarDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    if (data == null) {
                        // With no payload, the message depends on Wi-Fi: off gives a no-connection
                        // toast, on gives a server-error toast.
                        if (!NetWorkUtils.isWifi(MemberCenterActivity.this)) {
                            ToastTool.showToast(MemberCenterActivity.this, getString(R.string.net_notconnect));
                        } else {
                            ToastTool.showToast(MemberCenterActivity.this, getString(R.string.err_server_error));
                        }
                    } else {
                        try {
                            // Codes -24, -90 and -93 turn the item into an activate or bind
                            // prompt, -91 disables it, and the other listed codes only show a
                            // toast. For example, -90 offers to rebind with the "bound to another
                            // device" explanation and USER_BOUND_OTHER as the action.
                            int resultCode = ((JSONObject) data).getInt("resultCode");
                            switch (resultCode) {

                                case -1:
                                    ToastTool.showToast(MemberCenterActivity.this, getString(R.string.invalid_parameter));
                                    break;

                                case -3:
                                    ToastTool.showToast(MemberCenterActivity.this, getString(R.string.user_no_exist));
                                    break;
                                case -9:
                                    ToastTool.showToast(MemberCenterActivity.this, getString(R.string.err_server_error));
                                    break;
                                case -15:
                                    ToastTool.showToast(MemberCenterActivity.this, getString(R.string.err_bad_token));
                                    break;
                                case -24:
                                    updataActivatedInfo(getString(R.string.membercenter_activate), TOACTIVED, null);
                                    break;
                                case -90:
                                    updataActivatedInfo(getString(R.string.membercenter_bin_user), USER_BOUND_OTHER, getString(R.string.user_bound_other_device));
                                    break;
                                case -91:
                                    updataDisableActivatedInfo(getString(R.string.user_device_not_match));
                                    break;
                                case -93:
                                    updataActivatedInfo(getString(R.string.membercenter_bin_user), DEVICE_NOT_BIND_USER, null);
                                    break;
                                case -101:
                                    ToastTool.showToast(MemberCenterActivity.this, getString(R.string.err_server_error));
                                    break;
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }
                    break;
                case 17:
                case 18:
                    try {
                        if (progBarDialog != null && progBarDialog.isShowing()) {
                            progBarDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // Activation and profile failures only show toasts. -20 reports that the user
                    // and the device do not match.
                    if (data == null) {
                        ToastTool.showToast(MemberCenterActivity.this, getString(R.string.err_server_error));
                    } else {
                        try {
                            int resultCode = ((JSONObject) data).getInt("resultCode");
                            switch (resultCode) {
                                case -1:
                                    ToastTool.showToast(MemberCenterActivity.this, getString(R.string.invalid_parameter));
                                    break;

                                case -3:
                                    ToastTool.showToast(MemberCenterActivity.this, getString(R.string.user_no_exist));
                                    break;
                                case -9:
                                    ToastTool.showToast(MemberCenterActivity.this, getString(R.string.err_server_error));
                                    break;

                                case -20:
                                    ToastTool.showToast(MemberCenterActivity.this, getString(R.string.user_device_not_match));
                                    break;
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }
                    break;
                // device binding
                case 22:
                    try {
                        if (progBarDialog != null && progBarDialog.isShowing()) {
                            progBarDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // Binding failures show a toast for codes -1, -3 and -9. Other codes are
                    // silent.
                    if (data == null) {
                        ToastTool.showToast(MemberCenterActivity.this, getString(R.string.err_server_error));
                    } else {
                        try {
                            int resultCode = ((JSONObject) data).getInt("resultCode");
                            switch (resultCode) {
                                case -1:
                                    ToastTool.showToast(MemberCenterActivity.this, getString(R.string.invalid_parameter));
                                    break;
                                case -3:
                                    ToastTool.showToast(MemberCenterActivity.this, getString(R.string.user_no_exist));
                                    break;
                                case -9:
                                    ToastTool.showToast(MemberCenterActivity.this, getString(R.string.err_server_error));
                                    break;
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    System.out.println("default : onError  " + modle);
                    break;
            }
        }

    }


    /**
     * Closes the screen when the title bar's back button is pressed.
     */
    public class onBackClickListener implements View.OnClickListener {

        public void onClick(View v) {
            finish();
        }
    }

    /**
     * A logged-out user is sent to LoginActivity whatever was tapped. For a logged-in user, the
     * view's string tag picks the action.
     */
    @Override
    public void onClick(View v) {
        boolean hasLogin = false;
        if (mHibyUser != null) {
            hasLogin = mHibyUser.hasLogin();
        }
        System.out.println("view.getTag : " + (String) v.getTag());
        if (!hasLogin) {
            startActivity(new Intent(MemberCenterActivity.this, LoginActivity.class));
            return;
        }
        // An empty tag, or one that does not parse, leaves -1, which matches no case.
        int tag = -1;
        try {
            String tags = (String) v.getTag();
            if (!TextUtils.isEmpty(tags)) {
                tag = Integer.parseInt(tags);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (tag) {
            // The download and validity buttons are routed here but take no action.
            case MEMBER_DOWNLOAD:

                break;
            case MEMBER_VALIDITYOERIOD:

                break;
            case MEMBER_ACTIVATED:
                // The Integer tag set by updataMemberActivated or updataActivatedInfo decides
                // which server call the button makes.
                int tags2 = (int) member_disactivated.getTag();
                switch (tags2) {
                    case TOACTIVED:
                        if (progBarDialog == null) {
                            progBarDialog = new ProgBarDialog(this, R.style.MyDialogStyle);
                        }
                        progBarDialog.show();
                        // Activation uses the email, token, MAC address and channel. Its answer
                        // reaches Response as modle 1 or 17.
                        MemberCenterUtilsV3.activateVIP(mHibyUser.email(), mHibyUser.token(), getMacAddress(), ApIConfig.getChannel(), response);
                        break;
                    case DEVICE_NOT_BIND_USER:
                        if (progBarDialog == null) {
                            progBarDialog = new ProgBarDialog(this, R.style.MyDialogStyle);
                        }
                        progBarDialog.show();
                        // Binds this device to the user. Success arrives as modle 22, which shows
                        // a toast and reloads the screen.
                        MemberCenterUtils.bindUserAndDevice(mHibyUser.email(), getMacAddress(), response);
                        break;
                    case USER_BOUND_OTHER:
                        // Moving the binding from another device needs confirmation first. Only OK
                        // dismisses the dialog, shows the progress dialog and calls
                        // exchangeDeviceForUser.
                        final CommanDialog mDialog = new CommanDialog(this, R.style.MyDialogStyle);
                        mDialog.setCanceledOnTouchOutside(true);
                        mDialog.titleTextView.setText(NameString.getResoucesString(this, R.string.enter_bind_this_device));
                        TextView textView = new TextView(this);
                        textView.setText(getString(R.string.bind_service_explain));
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // These margins are in pixels, not dp.
                        params.setMargins(20, 30, 20, 30);
                        textView.setLayoutParams(params);
                        mDialog.addView(textView);
                        mDialog.ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                                if (progBarDialog == null) {
                                    progBarDialog = new ProgBarDialog(MemberCenterActivity.this, R.style.MyDialogStyle);
                                }
                                progBarDialog.show();
                                if (mHibyUser != null) {
                                    MemberCenterUtilsV3.exchangeDeviceForUser(getMacAddress(), mHibyUser.email(), ApIConfig.getChannel(), response);
                                }

                            }
                        });
                        mDialog.cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                mDialog.dismiss();
                            }
                        });
                        mDialog.show();
                        break;
                }
                break;
            case MEMBER_ITEMS:
                // The row's commodity type was set by getItem. Only the VIP type goes on to the
                // purchase check.
                Integer modle_buy = (Integer) v.getTag(R.id.tag_membercenter_modle_buy);
                System.out.println("modle_buy : " + modle_buy);
                if (MODLE_VIP == modle_buy) {
                    final CommodityItem mCommodityItem = (CommodityItem) v.getTag(R.id.tag_membercenter_buy_obj);
                    if (mCommodityItem == null) {
                        return;
                    }
                    System.out.println("mStreamOrderPlan : " + mCommodityItem.toString());
                    // At least one pricing package is required. The purchase check sends the first
                    // package's number.
                    if (mCommodityItem.getList() == null || mCommodityItem.getList().size() == 0) {
                        return;
                    }
                    MemberCenterUtilsV3.requestCanBuyMember(((PricingPackageInfo) mCommodityItem.getList().get(0)).getNumber(), new HibyOnlineCallback() {

                        @Override
                        public void onResult(int code, Object data) {
                            System.out.println("tag-n debug 6-1 requestCanBuy code = " + code + "  data: " + data);
                            // canBuy becomes true only when the reply parses as a JSONObject with
                            // a boolean "result". That separates a refused purchase from a broken
                            // or missing reply.
                            boolean result = false;
                            boolean canBuy = false;
                            try {
                                result = ((JSONObject) data).getBoolean("result");
                                canBuy = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Allowed purchases open PaymentActivity. A parsed refusal shows
                            // "cannot buy too much". An unparsable reply shows a server error when
                            // connected, and a network error otherwise.
                            if (result) {
                                Intent intent = new Intent(MemberCenterActivity.this, PaymentActivity.class);
                                intent.putExtra(PAYMENT_MODLE, modle_buy);
                                intent.putExtra(PAYMENT_OBJ, mCommodityItem.toString());
                                // The end date is added only when a stream user is cached, so
                                // PaymentActivity may receive no PAYMENT_ENDDATE extra.
                                if (MemberCache.mStreamUser != null)
                                    intent.putExtra(PAYMENT_ENDDATE, MemberCache.mStreamUser.getEndDate());
                                startActivity(intent);
                            } else {
                                if (canBuy) {
                                    ToastTool.showToast(MemberCenterActivity.this, R.string.cannot_buy_too_much);
                                } else {
                                    if (NetWorkUtils.isConnected(MemberCenterActivity.this)) {
                                        ToastTool.showToast(MemberCenterActivity.this, R.string.err_server_error);
                                    } else {
                                        ToastTool.showToast(MemberCenterActivity.this, R.string.networkError);
                                    }
                                }
                            }
                        }
                    });

                }
                break;

            case MEMBER_LOGO_ICON:
                startActivity(new Intent(MemberCenterActivity.this, UserInfoActivity.class));
                break;
        }
    }

    /**
     * Identifies the device in the activation, binding and key-pair requests.
     */
    private String getMacAddress() {
        return Util.getMacAddress(this);
    }


    /**
     * Receives the commodity requests made by initAllItems. The type 0 reply is the plan list and
     * type 1 is one commodity's details. Both paths dismiss the shared progress dialog afterwards.
     */
    class RequestCommodityListeren implements CommodityRequest.CommodityInterface {

        @Override
        public void onSuccess(int type, JSONObject data) {
            switch (type) {
                // commodity list
                case 0:
                    // The old rows are removed before the new ones are added, so repeated profile
                    // updates do not duplicate plans.
                    CommodityList commodityList = new CommodityList(data);
                    System.out.println("GET_COMMODITYLIST_TYPE  result : " + commodityList.getResult());
                    items_layout.removeAllViews();
                    List<CommodityItem> origins = commodityList.getData();
                    List<CommodityItem> items = new ArrayList<CommodityItem>();
                    // commodityList_type starts at HANDLE_MONTHS and nothing in this class changes
                    // it, so the list goes through Sort.commodityItemSort before the rows are
                    // built.
                    if (commodityList_type == HANDLE_MONTHS) {
                        items.containsAll(items);
                        items.addAll(Sort.getInstance().commodityItemSort(origins));
                    } else {
                        items.containsAll(items);
                        items.addAll(origins);
                    }
                    for (CommodityItem commodityItem : items) {
                        MemberCenterItem item = getItem(commodityItem);
                        items_layout.addView(item);
                    }

                    break;
                // commodity info
                case 1:
                    // A detail reply is parsed only when "result" is 1, and is only logged.
                    int result = JsonUtils.getIntOfJson(data, "result");
                    if (result == 1) {
                        String dataMessage = JsonUtils.getStringOfJson(data, "data");
                        CommodityItem item = new CommodityItem(dataMessage);
                        System.out.println("GET_COMMODITYLIST_INFO_TYPE ： " + item.toString());
                    }
                    break;
            }
            // Dismissed after either type. An unknown type also reaches this line.
            if (progBarDialog != null && progBarDialog.isShowing()) {
                progBarDialog.dismiss();
            }
        }

        @Override
        public void onError(int type, String info) {
            switch (type) {
                case 0:
                    System.out.println("GET_COMMODITYLIST_TYPE : " + info);
                    break;
                case 1:
                    System.out.println("GET_COMMODITYLIST_INFO_TYPE : " + info);
                    break;
            }
            // A failed request leaves the existing rows in place and only closes the progress
            // dialog.
            if (progBarDialog != null && progBarDialog.isShowing()) {
                progBarDialog.dismiss();
            }
        }
    }

    /**
     * Shows the progress dialog and requests the plan list, with null and 0 in the CommodityInfo
     * around the list type. The isFinishing check keeps the dialog from being shown on an activity
     * that is closing.
     */
    private void initAllItems() {

        if (progBarDialog == null) {
            progBarDialog = new ProgBarDialog(this, R.style.MyDialogStyle);
        }
        if (!isFinishing())
            progBarDialog.show();
        CommodityRequest.getCommodityList(new CommodityInfo(null, commodityList_type, 0), mRequestCommodityListeren);
    }

    /**
     * Set once in onCreate and cleared by nothing. onDestroy uses it to unregister.
     */
    private LoginSuccessBroadcastReceiver receiver = null;
    private final static int HANDLE_MONTHS = 1;
    private int commodityList_type = HANDLE_MONTHS;

    @Override
    protected void onDestroy() {
        if (receiver != null) {

            unregisterReceiver(receiver);

        }
        if (bottomPlayBar != null) {
            bottomPlayBar.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Logout resets the badge and panel to inactive after initHeadPic has cleared the cached
     * activation state. Login re-reads the active user and returns early if none is set.
     */
    private class LoginSuccessBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(SettingMenu.LOGIN_OUT)) {
                isActivated = false;
                initHeadPic();
                initVip(isActivated);
                updataMemberActivated();
            } else if (intent.getAction().equals(SettingMenu.LOGIN_SUCCESS)) {
                // The user is fetched again because the snapshot taken in onCreate may be the
                // logged-out one.
                mHibyUser = UserManager.getInstance().currentActiveUser();
                if (mHibyUser == null) {
                    return;
                }
                initHeadPic();
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Field initializers run while the activity is constructed, before onCreate, so response and
     * mRequestCommodityListeren already exist when the first requests are sent.
     */
    private Response response = new Response();
    private RequestCommodityListeren mRequestCommodityListeren = new RequestCommodityListeren();


}
