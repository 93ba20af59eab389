/*
 * Builds and immediately shows a near-full-height dialog listing the active user's profile rows:
 * avatar, nickname, sex, password, city, logout, and optionally orders and rights transfer. Each
 * row's click handler opens a small popup or an Activity. Nickname and sex edits are written to
 * the shared HibyUser from UserManager and sent with update(), and the row label is refreshed in
 * the callback. Avatar changes hand off to the camera or gallery through startActivityForResult on
 * the host Activity, so those results arrive there rather than here. On TV builds, focus listeners
 * paint a highlight background so D-pad navigation is visible.
 */
package com.zalvira.music.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvira.music.Activity.Activity3.ChangePasswordActivity;
import com.zalvira.music.R;
import com.zalvira.music.dingfang.bills.OrderListActivity;
import com.zalvira.music.dingfang.rightstransfer.RinghtTransferCheckUserActivity;
import com.zalvira.music.dingfang.rightstransfer.ToDoRinghtTransferActivity;
import com.zalvira.music.dingfang.rightstransfer.UserRightsTransfer;
import com.zalvira.music.helpers.UserLoginJudgeHelper;
import com.zalvira.music.sydavik.event.UserLoginEvent;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.Response;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.userlogin.UserBaseinfo;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.sydavik.ui.widgets.CommanDialog;
import com.zalvira.music.ui.widgets.HiByLanLoginDialog;
import com.zalvira.music.ui.widgets.ProgBarDialog;
import com.zalvira.music.ui.widgets.SettingMenu;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.ui.widgets.UserInfoItem3;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 弹出用户信息窗口
 */
public class UserInfoDialog {
    /**
     * The main profile dialog, created and shown once in initDialog; finsh() dismisses it and
     * initDialogShowSize sizes its window.
     */
    private CommanDialog mCommanDialog;
    private View view;
    /**
     * The application context is used for resources and app file directories, while mActivity is
     * kept for work that needs an Activity: building dialogs, starting activities and receiving
     * their results.
     */
    Context mContext;
    Activity mActivity;
    /**
     * Root of the HibyMusic folder on external storage where camera output goes; set in initDir
     * and recomputed in onClickTakePicture.
     */
    String mDir_Hibymusic;
    String mDir_Icon;
    /**
     * File the camera app is asked to write into; mImgUri is the file or content URI for it that
     * is passed in the capture intent.
     */
    private File mCachePhotoFile;
    private Uri mImgUri;
    /**
     * Holds whichever popup (sex or avatar source) was opened last; the popup's click handlers
     * dismiss through this field, so it is assigned before those handlers are attached.
     */
    private CommanDialog mDialog;
    private static final int INTENT_FROM_CAMERA 		= 19;		// 进入相机
    private static final int INTENT_FROM_PHOTO_ALBUM   = 16;    // 进入相册
    private static final int INTENT_FROM_CROP = 17;
    HibyUser mUser;
    UserInfoItem3 mUserInfoItem_UserChangePassword;
    UserInfoItem3 mUserInfoItem_UserChangeIcon;
    UserInfoItem3 mUserInfoItem_UserSex;
    UserInfoItem3 mUserInfoItem_UserName;
    UserInfoItem3 mUserInfoItem_UserCity;
    Button mBtn_Logout;

    private File mCurrentPhotoFile;
    private File mCachePhotoFile2;
    private ProgBarDialog progBarDialog;
    /**
     * Kept as a field so initFoucsMove can attach TV focus styling to the back button.
     */
    private ImageButton imgb_navBack;

    private int IsRefresh = 0;
    UserRightsTransfer mUserRightsTransfer;

    /**
     * All building and showing happens here, so the dialog is already on screen when the
     * constructor returns.
     */
    public UserInfoDialog(Activity activity) {
        mContext = activity.getApplicationContext();
        mActivity =activity;
        initDialog();
    }
    /**
     * Has no body; display is already done by the constructor through initDialog.
     */
    public void show(){
    }

    /**
     * initUI finds the row views before initListener attaches handlers to them. addView comes
     * before initDialogShowSize because a view inflated with a null root has no layout params
     * until it gets a parent. initUser runs after initUI since it may hide the password row, and
     * TV focus styling is set last, once every row field is filled.
     */
    private void initDialog() {
        mCommanDialog = new CommanDialog(mActivity, R.style.MyDialogStyle, 99);
        view = View.inflate(mActivity, R.layout.userinfo_dialog_layout,null);
        initUI();
        initListener();
        mCommanDialog.addView(view);
        mCommanDialog.show();
        mCommanDialog.setCanceledOnTouchOutside(true);
        initDialogShowSize(view);

        initDir();
        initUser();
        if(Util.checkAppIsProductTV()){
            initFoucsMove();
        }
    }

    /**
     * With no active user the profile dialog is dismissed and a login dialog opens in its place;
     * the remaining steps of initDialog still run. Third-party accounts have no password to change
     * here, so that row is hidden.
     */
    private void initUser() {
        mUser = getUser();
        if(null == mUser){
           finsh();
            HiByLanLoginDialog en = new HiByLanLoginDialog(mActivity);
            en.show();
        }else if(mUser.isThirdPartyUser()){//判断是否是第三方登录
            // 如果是第三方就不必显示修改密码
            mUserInfoItem_UserChangePassword.setVisibility(View.GONE);
        }
    }

    private HibyUser getUser(){
        return UserManager.getInstance().currentActiveUser();
    }



    /**
     * getExternalFilesDir returns null when shared storage is unavailable, so the fallback is an
     * "icon" folder under the internal files directory; mkdirs creates the tree on first use.
     */
    private void initDir() {
        File fileDir = mContext.getExternalFilesDir("icon");
        if (fileDir == null) {
            fileDir = new File(mContext.getFilesDir().getAbsolutePath() + "/icon");
        }
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        mDir_Icon = fileDir.getAbsolutePath();
        mDir_Hibymusic=Environment.getExternalStorageDirectory().getAbsolutePath()+"/HibyMusic";
    }

    /**
     * Both the left-to-right slide gesture and the navigation back button end in finsh(), so
     * either one closes only the main dialog.
     */
    private void initUI() {

        /**
         * 滑动退出
         */
        SlidingFinishFrameForLToRLayout tmp =  (SlidingFinishFrameForLToRLayout)view.findViewById(R.id.sliding_finish_framelayout);
        tmp.setOnSlidingFinish(new SlidingFinishFrameForLToRLayout.SlidingFinishListener() {
            @Override
            public void onSlidingFinish(boolean slidOut) {
                finsh();
            }
        });

        TextView tv_nav_title = (TextView) view.findViewById(R.id.tv_nav_title);
        tv_nav_title.setText(mContext.getResources().getString(R.string.user_info_3));
        imgb_navBack = (ImageButton)view.findViewById(R.id.imgb_nav_back);
        imgb_navBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finsh();
            }
        });

        mUserInfoItem_UserChangeIcon = (UserInfoItem3)view.findViewById(R.id.userinfoitem_user_change_icon);
        // The row's arrowView becomes the avatar slot, resized to a square and given the default
        // avatar drawable.
        adjustUserIcon(mUserInfoItem_UserChangeIcon.arrowView);
        mUserInfoItem_UserName = (UserInfoItem3)view.findViewById(R.id.userinfoitem_user_name);
        mUserInfoItem_UserSex = (UserInfoItem3)view.findViewById(R.id.userinfoitem_user_sex);

        mUserInfoItem_UserChangePassword = (UserInfoItem3)view.findViewById(R.id.userinfoitem_user_change_password);
        mUserInfoItem_UserCity = (UserInfoItem3)view.findViewById(R.id.userinfoitem_user_city);


        mBtn_Logout = (Button)view.findViewById(R.id.btn_logout);

        //加载订房的内容
        if(Util.checkIsLoadDingFangContent() &&
                ! PlayerManager.getInstance().isTelroTra()){
            // This block runs only when Util.checkIsLoadDingFangContent() is true and
            // PlayerManager.isTelroTra() is false; otherwise the orders and rights-transfer rows
            // keep their layout visibility and get no click handlers.
            UserInfoItem3 itemBills = (UserInfoItem3)view.findViewById(R.id.userinfoitem_user_bills);
            UserInfoItem3 itemRightsTransfer = (UserInfoItem3)view.findViewById(R.id.userinfoitem_user_rights_transfer);
            itemBills.setVisibility(View.VISIBLE);
            itemRightsTransfer.setVisibility(View.VISIBLE);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                mUserInfoItem_UserChangePassword.setAlignState(true,false);
            }
            itemBills.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickBills();
                }
            });
            itemRightsTransfer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickRightsTransfer();
                }
            });
        }

    }

    /**
     * The city row gets no listener, so tapping it does nothing in this dialog.
     */
    private void initListener() {
        mUserInfoItem_UserSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangeSexDialog();
            }
        });

        mUserInfoItem_UserChangeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangeUserIcon();
            }
        });

        mUserInfoItem_UserChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startChangePasswordActivity();
            }
        });

        mUserInfoItem_UserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangeUserName();
            }
        });

        mBtn_Logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

    }

    private void startChangePasswordActivity() {
        IsRefresh = 1;
        // Opens the password screen as a separate Activity; the profile dialog stays open beneath
        // it.
        Intent intent = new Intent(mActivity, ChangePasswordActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * 显示修改用户名界面
     */
    private void showChangeUserName(){
        // The playlist-creation text layout is reused as the nickname editor;
        // initUserNameContentUI must come after addView because it finds its views through
        // dialog.getContentView().
        final CommanDialog dialog = new CommanDialog( mActivity,R.style.MyDialogStyle,96);
        dialog.setCanceledOnTouchOutside(true);
        dialog.addView(R.layout.dialog_content_create_playlist);
        initUserNameContentUI(dialog);
        dialog.show();
    }

    /**
     * 打开订房的订单
     */
    private void onClickBills(){
        Intent intent = new Intent(mActivity, OrderListActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * Third-party users go straight to the transfer request using the stored email, password,
     * device MAC address and token, with a progress dialog shown until a callback; all other users
     * are first sent to RinghtTransferCheckUserActivity.
     */
    private void onClickRightsTransfer(){
        HibyUser user = UserManager.getInstance().currentActiveUser();
        if(user != null && user.isThirdPartyUser()){//第三方登录用户直接发起权益转移
            dialogShow();
            mUserRightsTransfer = UserRightsTransfer.getInstance(mActivity);
            // The listener is set before SendRightsTransfer is called, so the reply has a handler
            // when it arrives.
            registerListener();
            mUserRightsTransfer.SendRightsTransfer(user.email(), user.getPwd(), com.zalvira.music.tools.Util.getMacAddress(mContext), user.token());
        }else{
            Intent intent = new Intent(mActivity, RinghtTransferCheckUserActivity.class);
            mActivity.startActivity(intent);
        }
    }

    /**
     * The progress dialog is created on first use and reused for later requests.
     */
    private void dialogShow(){
        if(progBarDialog ==  null){
            progBarDialog = new ProgBarDialog(mActivity, R.style.MyDialogStyle);
        }
        progBarDialog.show();
    }

    /**
     * Does nothing when dialogShow has never created the progress dialog.
     */
    private void dialogDismiss(){
        if(null != progBarDialog){
            progBarDialog.dismiss();
        }
    }

    private void registerListener() {
        mUserRightsTransfer.setUserRightsTransferListener(new UserRightsTransfer.UserRightsTransferInterface() {
            @Override
            public void getTokenSuccess(String token) {
                dialogDismiss();
                Intent intent = new Intent(mActivity, ToDoRinghtTransferActivity.class);
                intent.putExtra("token", token);
                mActivity.startActivity(intent);
            }

            @Override
            public void successRightsTransfer() {

            }

            @Override
            public void sendEmailSuccess() {

            }

            @Override
            public void onError(int id, Object obj) {
                dialogDismiss();
                // -404 is the fallback when obj cannot supply an integer resultCode; for example a
                // null obj makes getInt throw a NullPointerException, caught by the generic
                // handler, so -404 reaches the default branch.
                int resultCode = -404;
                try {
                    resultCode = ((JSONObject)obj).getInt("resultCode");
                }catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }
                // Known codes each map to one toast string: -11 err_pwd_incorrect, -1
                // err_incalid_param, -20 user_not_match_device, -9 err_server_error, -4
                // err_user_not_acticate, -3 err_user_not_exist; any other code shows unknow_error.
                // Every branch also prints the code to standard output.
                switch (resultCode){
                    case -11:
                        ToastTool.showToast(mActivity,mContext.getResources().getString(R.string.err_pwd_incorrect));
                        System.out.println(""+"; Pwd Not Correct ,resultCode : " + resultCode);
                        break;
                    case -1:
                        ToastTool.showToast(mActivity,mContext.getResources().getString(R.string.err_incalid_param));
                        System.out.println(""+"; parameter is invalid ,resultCode : " + resultCode);
                        break;
                    case -20:
                        ToastTool.showToast(mActivity,mContext.getResources().getString(R.string.user_not_match_device));
                        System.out.println("'"+"; User And Device Not Match ,resultCode : " + resultCode);
                        break;
                    case -9:
                        ToastTool.showToast(mActivity,mContext.getResources().getString(R.string.err_server_error));
                        System.out.println(""+"; Internal Server Error ,resultCode : " + resultCode);
                        break;
                    case -4:
                        ToastTool.showToast(mActivity,mContext.getResources().getString(R.string.err_user_not_acticate));
                        System.out.println(""+"; User Not Active ,resultCode : " + resultCode);
                        break;
                    case -3:
                        ToastTool.showToast(mActivity,mContext.getResources().getString(R.string.err_user_not_exist));
                        System.out.println(""+"; User Not Exist ,resultCode : " + resultCode);
                        break;
                    default:
                        ToastTool.showToast(mActivity,mContext.getResources().getString(R.string.unknow_error));
                        System.out.println(""+"; other Error ,resultCode : " + resultCode);
                        break;
                }

            }
        });
    }

    /**
     * 设置图标的大小和默认图片
     * @param imageView
     *            图标imageview
     */
    private void adjustUserIcon(ImageView imageView) {
        // 设置图标的宽为直径
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Width and height take the same 46 dp conversion, so the avatar slot stays square.
        params.width = GetSize.dip2px(mActivity, 46);
        params.height = GetSize.dip2px(mActivity, 46);
        imageView.setImageResource(R.drawable.list_login_ic_default_icon);
    }

    /**
     * Closes only the main dialog; the sex, avatar and nickname popups are separate dialogs with
     * their own dismissal.
     */
    private void finsh() {
        mCommanDialog.dismiss();
    }

    /**
     * 调整dialog的大小
     * @param mView
     */
    private void initDialogShowSize(View mView) {
        // Sizing is skipped when the dialog has no window. The window gets 0.9 of the screen
        // height and the content view 0.8; on a 1920-pixel display that is 1728 and 1536. The int
        // cast truncates, so 1001 × 0.9 = 900.9 becomes 900.
        Window window = mCommanDialog.getWindow();
        if (window != null) {
            // 创建一个Display对象此处为获取手机屏幕的Display对象
            Display display = window.getWindowManager().getDefaultDisplay();
            // 获取Window对象的布局参数
            WindowManager.LayoutParams winLayoutParams = window.getAttributes();
            winLayoutParams.height = (int) (display.getHeight() * 0.9);// 变成系统的0.9
            // 设置生效
            window.setAttributes(winLayoutParams);

            ViewGroup.LayoutParams params = mView.getLayoutParams();
            int viewHeight = (int) (display.getHeight() * 0.8);
            params.height = viewHeight;
            mView.setLayoutParams(params);
        }
    }

    /**
     * 显示选择性别菜单
     */
    private void showChangeSexDialog(){
        // The popup reuses the change-sex layout and shows all three containers, with the center
        // one made visible in initSexDialogContentUI.
        mDialog = new CommanDialog( mActivity,R.style.PopDialogStyle,95);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.addView(R.layout.dialog_content_change_sex);
        mDialog.titleTextView.setText(mContext.getResources().getString(R.string.change_user_sex));
        View view = mDialog.getContentView();
        initSexDialogContentUI(view);
        mDialog.show();
    }

    private void initSexDialogContentUI(View view) {
        View container_male = view.findViewById(R.id.container_left);
        View container_middle = view.findViewById(R.id.container_center);
        container_middle.setVisibility(View.VISIBLE);
        View container_secrecy = view.findViewById(R.id.container_right);


        // On TV, a focused container tints its icon with focus_select_background_color, and losing
        // focus clears it to fully transparent, giving a visible cursor for D-pad navigation.
        if(Util.checkAppIsProductTV()){
            ImageView imgv_right_icon = (ImageView) view.findViewById(R.id.imgv_right);
            ImageView imgv_left_icon = (ImageView) view.findViewById(R.id.imgv_left);
            ImageView imgv_center_icon = (ImageView) view.findViewById(R.id.imgv_center);
            container_secrecy.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        imgv_right_icon.setBackgroundResource(R.color.focus_select_background_color);
                    } else {
                        imgv_right_icon.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    }
                }
            });
            container_male.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        imgv_left_icon.setBackgroundResource(R.color.focus_select_background_color);
                    } else {
                        imgv_left_icon.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    }
                }
            });
            container_middle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        imgv_center_icon.setBackgroundResource(R.color.focus_select_background_color);
                    } else {
                        imgv_center_icon.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    }
                }
            });
        }

        // Values sent: left container 1, center 0, right 2; updateUserSex maps them back to the
        // men, woman and secrecy labels. The popup closes at once without waiting for the server.
        container_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int sex = 1;
                updateUserSex(sex);
                mDialog.dismiss();
            }
        });

        container_middle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int sex = 0;
                updateUserSex(sex);
                mDialog.dismiss();
            }
        });

        container_secrecy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int sex = 2;
                updateUserSex(sex);
                mDialog.dismiss();
            }
        });

    }

    /**
     * 更新用户性别
     * @param sex
     */
    private void updateUserSex(final int sex){
        // mUser is changed before the request, so it keeps the new value whether or not the update
        // succeeds; the row label changes only in onSuccess, read back from mUser.sex(), with any
        // value other than 1 or 0 shown as secrecy.
        mUser.setSex(sex);
        System.out.println("tag-n debug 3-23 change sex " + sex);
        mUser.update(new Callback<Response>() {
            @Override
            public void onSuccess(Response response) {
                // Every success response is passed to JudgeCurrentUserAccountIsOuttime whatever
                // its result code, and the label is set afterwards in every case.
                UserLoginJudgeHelper.getInstance().JudgeCurrentUserAccountIsOuttime(response,mActivity);
                System.out.println("tag-n debug 3-23 change sex success");
                if(mUser.sex() == 1){
                    mUserInfoItem_UserSex.setinfo(mContext.getResources().getString(R.string.men));
                }else if(mUser.sex() == 0){
                    mUserInfoItem_UserSex.setinfo(mContext.getResources().getString(R.string.woman));
                }else{
                    mUserInfoItem_UserSex.setinfo(mContext.getResources().getString(R.string.secrecy));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                System.out.println("tag-n debug 3-23 change sex failed");
            }
        });
    }

    /**
     * 显示修改用户头像菜单
     */
    private void showChangeUserIcon(){
        // Same layout as the sex menu, relabelled: left becomes the camera choice and right the
        // photo album.
        mDialog = new CommanDialog( mActivity,R.style.PopDialogStyle,95);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.addView(R.layout.dialog_content_change_sex);
        mDialog.titleTextView.setText(mContext.getString(R.string.change_user_icon));
        View view = mDialog.getContentView();
        initUserIconDialogContentUI(view);
        mDialog.show();

    }

    private void initUserIconDialogContentUI(View view) {
        View container_left = view.findViewById(R.id.container_left);
        View container_right = view.findViewById(R.id.container_right);
        // 部分机型不显示拍照入口
        if(Util.checkIsHibyProduct()||Util.checkAppIsProductAP200()) {
            // The camera choice is hidden when Util.checkIsHibyProduct() or
            // Util.checkAppIsProductAP200() is true, leaving only the album.
            container_left.setVisibility(View.GONE);
        }
        ImageView left_imgv_icon = (ImageView) view.findViewById(R.id.imgv_left);
        left_imgv_icon.setImageResource(R.drawable.selector_btn_take_picture);

        TextView left_textv_name = (TextView) view.findViewById(R.id.tv_left);
        left_textv_name.setText(mContext.getResources().getString(R.string.photograph));

        ImageView right_imgv_icon = (ImageView) view.findViewById(R.id.imgv_right);
        right_imgv_icon.setImageResource(R.drawable.selector_btn_photo_album);

        TextView right_textv_name = (TextView) view.findViewById(R.id.tv_right);
        right_textv_name.setText(mContext.getResources().getString(R.string.photo_album));

        // The same TV focus tint as the sex menu, for the two avatar choices.
        if(Util.checkAppIsProductTV()) {
           final ImageView imgv_right_icon = (ImageView) view.findViewById(R.id.imgv_right);
            final ImageView imgv_left_icon = (ImageView) view.findViewById(R.id.imgv_left);
            // 修改focus
            container_right.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){
                        imgv_right_icon.setBackgroundResource(R.color.focus_select_background_color);
                    }else{
                        imgv_right_icon.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    }
                }
            });
            container_left.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){
                        imgv_left_icon.setBackgroundResource(R.color.focus_select_background_color);
                    }else{
                        imgv_left_icon.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    }
                }
            });
        }
        // Each choice launches its intent and then dismisses the popup; results return to the host
        // Activity's onActivityResult under INTENT_FROM_CAMERA or INTENT_FROM_PHOTO_ALBUM.
        container_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickTakePicture();
                mDialog.dismiss();
            }
        });

        container_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSelectByPhotoAlbum();
                mDialog.dismiss();
            }
        });
    }


    /**
     * 从相册选择图片
     */
    private void onClickSelectByPhotoAlbum() {
        // Login state from UserBaseinfo picks the argument: the user's email when logged in,
        // otherwise the literal "usericon".
        if(UserBaseinfo.getInstance(mContext).isLogin()){
            photoalbum(mUser.email());
        }else{
            photoalbum("usericon");
        }

    }

    public void photoalbum(String path) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        intent = Intent.createChooser(intent,  mContext.getResources().getString(R.string.select_photo));
        // The chosen image goes to the host Activity's onActivityResult with request code 16, not
        // back into this class.
        mActivity.startActivityForResult(intent, INTENT_FROM_PHOTO_ALBUM); // 从相册中取照片
    }

    /**
     * 拍照
     */
    private void onClickTakePicture() {
        // Repeats initDir's directory setup, so both folder paths are recomputed and the icon
        // folder exists at capture time.
        mDir_Hibymusic=Environment.getExternalStorageDirectory().getAbsolutePath()+"/HibyMusic";
        File fileDir = mContext.getExternalFilesDir("icon");
        if (fileDir == null) {
            fileDir = new File(mContext.getFilesDir().getAbsolutePath() + "/icon");
        }
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        mDir_Icon = fileDir.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When logged in, the target is HibyMusic/<NameString.getemailname(email)>/cache.jpg and
        // its parent folders are created; when logged out, it is HibyMusic/usericon.jpg. Both
        // branches ensure mDir_Icon exists.
        if(UserBaseinfo.getInstance(mActivity).isLogin()){
            // 拍照存储地址
            mCachePhotoFile = new File(mDir_Hibymusic + "/" + NameString.getemailname(mUser.email()), "cache.jpg");
            if(! mCachePhotoFile.getParentFile().exists()){
                mCachePhotoFile.getParentFile().mkdirs();
            }
            File mCurrentPhotoPath = new File(mDir_Icon + "/");
            if(! mCurrentPhotoPath.exists()){
                mCurrentPhotoPath.mkdirs();
            }
        }else{
            mCachePhotoFile = new File(mDir_Hibymusic+ "/" + "usericon.jpg");
            File mCurrentPhotoPath = new File(mDir_Icon + "/");
            if(! mCurrentPhotoPath.exists()){
                mCurrentPhotoPath.mkdirs();
            }
        }

        try{
            if(checkNeedUserFileProvider()) {
                mImgUri = getContentUri(mCachePhotoFile);
            }else {
                mImgUri =Uri.fromFile(mCachePhotoFile);
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT,  mImgUri);
            mActivity.startActivityForResult(intent, INTENT_FROM_CAMERA); // 执行完，到Activity的onActivityResult()中
        }catch(Exception e){
            // Any exception lands here and shows the nofound_camera toast, including
            // ActivityNotFoundException when no app handles ACTION_IMAGE_CAPTURE and
            // IllegalArgumentException when getUriForFile rejects a path.
            e.printStackTrace();
            ToastTool.setToast(mActivity, mContext.getResources().getString(R.string.nofound_camera));
        }

    }

    private boolean checkNeedUserFileProvider(){

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * The authority must match a FileProvider declared for the app, and the file must lie under a
     * path that provider's configuration allows, otherwise getUriForFile throws.
     */
    private Uri getContentUri(File temp){
        return FileProvider.getUriForFile(mContext,
                "com.zalvira.music.fileProvider", temp);
    }

    /**
     * 初始化修改用户名的文本输入对话框内容
     *
     * @param dialog
     */
    private void initUserNameContentUI(final CommanDialog dialog) {
        final EditText editText_input = (EditText) dialog.getContentView()
                .findViewById(R.id.edittext);
        editText_input.setHint(NameString.getResoucesString(mContext, R.string.enter_nickname));
        dialog.titleTextView.setText(mContext.getResources().getString(R.string.user_name_title));

        final TextView tv_CurrentCount = (TextView) dialog.getContentView()
                .findViewById(R.id.tv_currentcount);

        final TextView cancle = dialog.cancle;
        final TextView ok = dialog.ok;

        /**
         * 限制用户名长度
         */
        editText_input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Every change is filtered and capped at 20 characters before the counter updates,
                // so the counter shows the length after filtering.
                onEditTextTextChange(editText_input, 20);
                tv_CurrentCount.setText("" + editText_input.getText().length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The toast appears on each change that leaves 20 or more characters, so further
                // typing at the cap repeats it.
                if(s.toString().length()>=20){
                    ToastTool.showToast(mActivity,R.string.file_rename_too_long);
                }
            }
        });
        // The current name is filled in after the watcher is attached, so it is filtered and
        // counted like typed text.
        editText_input.setText(mUser.name());

        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Text is trimmed first, so whitespace-only input counts as empty: the toast
                // appears and the editor stays open.
                String text = editText_input.getText().toString()
                        .trim();
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(mActivity,
                            mActivity.getResources().getString(R.string.user_name_no_null), Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                // The editor closes at once; the row label changes only after the server accepts
                // the name.
                updateUserName(text);
                dialog.dismiss();
            }
        });

    }

    /**
     * The name is set on mUser before the request. A result code of 0 updates the row and posts
     * UserLoginEvent(null, true) on the default EventBus so subscribers can refresh; any other
     * code goes to JudgeCurrentUserAccountIsOuttime; onError only logs.
     */
    private void updateUserName(final String text){

        mUser.setName(text);
        mUser.update(new Callback<com.zalvira.music.sydavik.user.Response>() {
            @Override
            public void onSuccess(Response response) {
                if(response.getResultCode() != 0){
                    UserLoginJudgeHelper.getInstance().JudgeCurrentUserAccountIsOuttime(response,mActivity);
                }else{
                    mUserInfoItem_UserName.setinfo(mUser.name());
                    EventBus.getDefault().post(
                            new UserLoginEvent(
                                    null,
                                    true
                            )
                    );
                }
            }

            @Override
            public void onError(Throwable throwable) {
                System.out.println("tag-n debug 3-23 change sex failed");
                throwable.printStackTrace();
            }
        });

    }

    /**
     * 名字规则检测
     */
    private void onEditTextTextChange(EditText editText, int len) {
        // 过滤非法字符并限制长度
        String editable = editText.getText().toString();
        // Filters first, then truncates to len, so removed characters never count toward the
        // limit.
        String str = userNameStringFilter(editable);
        if (str.length() > len) {
            str = str.substring(0, len);
        }
        // setText re-enters onTextChanged; on that second pass the text already equals its
        // filtered form, so this branch is skipped and the recursion stops.
        if (!editable.equals(str)) { // 过滤
            // Subtracting one assumes a single character was removed at the cursor. Typing ':' at
            // position 2 of "abc" gives "ab:c" with selection end 3, so index 2; after filtering
            // to "abc" the cursor sits back before 'c'. Clamping keeps index between 0 and the new
            // length.
            int index = editText.getSelectionEnd() - 1; // 记录光标位置

            if (index > len) {
                index = len;
            }
            if (index > str.length()) {
                index = str.length();
            }
            if (index < 0) {
                index = 0;
            }

            editText.setText(str);
            editText.setSelection(index); // 设置新的光标所在位置
        }

    }

    /**
     * 用户名过滤
     *
     * @param str
     * @return
     * @throws PatternSyntaxException
     */
    private String userNameStringFilter(String str) throws PatternSyntaxException {
        // Removes backslash, colon, vertical bar, double quote, asterisk, both square brackets,
        // both angle brackets, slash, and both the ASCII and full-width question marks; the
        // pattern is compiled on every call.
        String regEx = "[\\\\:|\"*\\[\\]<>/？?]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    /**
     * 执行登出操作
     */
    private void logout() {
        // Uses the email and token of mUser. On success it shows a toast, broadcasts
        // SettingMenu.LOGIN_OUT and closes the dialog; on failure it only shows a toast and the
        // dialog stays open.
        UserManager.getInstance().logout(mUser.email(),mUser.token()).call(new Callback() {
            @Override
            public void onSuccess(Object o) {
                ToastTool
                        .showToast(mActivity, mActivity.getResources().getString(R.string.loginout_success));
                // 发送广播
                mActivity.sendBroadcast(new Intent(SettingMenu.LOGIN_OUT));
                finsh();
            }

            @Override
            public void onError(Throwable throwable) {
                ToastTool
                        .showToast(mActivity, mActivity.getResources().getString(R.string.loginout_fail));

            }
        });
    }

    /**
     * 设置各项的焦点样式及焦点移动
     */
    private void initFoucsMove(){
        // Every styled row returns to a transparent background when unfocused except logout, which
        // returns to opaque argb(255, 18, 68, 77); the city, orders and rights-transfer rows get
        // no focus styling here.
        setFoucsMove(imgb_navBack, 0);
        setFoucsMove(mUserInfoItem_UserChangeIcon, 0);
        setFoucsMove(mUserInfoItem_UserName, 0);
        setFoucsMove(mUserInfoItem_UserSex, 0);
        setFoucsMove(mUserInfoItem_UserChangePassword, 0);
        setFoucsMove(mBtn_Logout, Color.argb(255, 18, 68, 77));
        mUserInfoItem_UserChangeIcon.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getKeyCode()==KeyEvent.KEYCODE_DPAD_UP){
                    mUserInfoItem_UserChangeIcon.requestFocus(R.id.imgb_nav_back);
                }
                // Returning false leaves the key event unconsumed, so the normal focus search
                // still handles D-pad up.
                return false;
            }
        });
    }
    /**
     * Views passed as null are skipped. Color.argb(0, 0, 0, 0) equals 0, so a noFocusColor of 0
     * and the transparent branch give the same background.
     */
    public void setFoucsMove(View tmpView, final int noFocusColor){
        if(tmpView != null){
            tmpView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){
                        v.setBackgroundResource(R.color.focus_select_background_color);
                    }else{
                        if(noFocusColor == 0){
                            v.setBackgroundColor(Color.argb(0, 0, 0, 0));
                        }else{
                            v.setBackgroundColor(noFocusColor);
                        }
                    }
                }
            });
        }
    }
}
