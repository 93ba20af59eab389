/*
 * Builds and shows a bottom-sheet profile screen for the active account, where the user can edit
 * the nickname, sex and avatar, change the password, log out, open the order list or start a
 * rights transfer. The constructor does all the setup: it inflates the layout, finds the item
 * views, binds their clicks, shows and sizes the dialog, computes the storage paths and then
 * checks that a user is logged in. Tapping an item opens a small popup or a new screen. The sex
 * and avatar popups share the popupDialog field, and their option handlers act first and then
 * dismiss it. Profile edits change the shared user object at once and call user.update, whose
 * callback refreshes the item label. Avatar capture and gallery picking use
 * startActivityForResult, so their results arrive in the host activity rather than in this class.
 */
package com.zalvira.music.widget;

import app.dialog.CommonDialog;
import app.dialog.LoadingDialog;
import app.dialog.SettingMenuView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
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

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalvira.music.R;
import com.zalvira.music.Activity.Activity3.ChangePasswordActivity;
import com.zalvira.music.dingfang.bills.OrderListActivity;
import com.zalvira.music.dingfang.rightstransfer.RinghtTransferCheckUserActivity;
import com.zalvira.music.dingfang.rightstransfer.ToDoRinghtTransferActivity;
import com.zalvira.music.dingfang.rightstransfer.UserRightsTransfer;
import com.zalvira.music.helpers.UserLoginJudgeHelper;
import com.zalvira.music.sdk.HibyMusicSdk;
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
import com.zalvira.music.tools.HiByFunctionTool;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.widgets.LoginDialog;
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
 * A plain controller that owns CommonDialog instances rather than a Dialog subclass; creating one
 * shows the profile immediately, so each opening needs a new instance.
 */
public class UserProfileDialog {
    public static final int REQUEST_CODE_UNUSED = 17;
    /**
     * Request code for the gallery chooser; the host activity's onActivityResult must compare
     * against this value to tell a picked image from a camera capture.
     */
    public static final int REQUEST_CODE_PICK_IMAGE = 16;
    /**
     * Request code for the camera intent in captureAvatar; the photo itself is written to
     * captureUri, not returned in the result intent.
     */
    public static final int REQUEST_CODE_CAPTURE = 19;

    /**
     * Resource lookups and file directories go through appContext, while dialogs and activity
     * launches use activity, because those need an Activity.
     */
    public Context appContext;
    public View contentView;
    /**
     * The main profile sheet, created in setupDialog; dismissMainDialog, back, sliding and
     * successful logout all close this one.
     */
    public CommonDialog dialog;
    public CommonDialog popupDialog;
    /**
     * Stays null until showLoadingDialog first runs, which only happens on the third-party rights
     * transfer path.
     */
    public LoadingDialog loadingDialog;
    public Activity activity;

    /**
     * Assigned only in the third-party branch of startRightsTransfer, just before
     * registerRightsTransferListener uses it.
     */
    public UserRightsTransfer rightsTransfer;
    /**
     * Set by checkLoginState; the edit handlers and bindNicknameDialog dereference it, so they
     * rely on a user having been found when the dialog opened.
     */
    public HibyUser user;
    /**
     * The item views are assigned in initItems, which must run before bindClickListeners and
     * setupTvFocus because both dereference them.
     */
    public UserInfoItem3 nicknameItem;
    public UserInfoItem3 avatarItem;
    public UserInfoItem3 sexItem;
    public UserInfoItem3 accountItem;
    public UserInfoItem3 passwordItem;
    public ImageButton backButton;
    public Button logoutButton;

    public File exportDir;
    /**
     * Target file for the camera, chosen in captureAvatar from the login state.
     */
    public File captureFile;
    /**
     * A FileProvider content URI on Android N and later, otherwise a file URI; it is what the
     * camera intent receives as its output location.
     */
    public Uri captureUri;
    public File cropFile;
    /**
     * Filled by initPaths and filled again by captureAvatar, with the same fallback to internal
     * storage.
     */
    public String iconDirPath;
    public String musicDirPath;

    /**
     * Starts at 0 and becomes 1 when openChangePassword launches the password screen.
     */
    public int passwordChangePending = 0;

    /**
     * Storing both contexts before setupDialog matters, because setupDialog and every helper it
     * calls read them.
     */
    public UserProfileDialog(Activity activityContext) {
        this.appContext = activityContext.getApplicationContext();
        this.activity = activityContext;
        setupDialog();
    }

    /**
     * Order matters: views must be found before listeners are bound, and the content must be added
     * before adjustWindowSize reads its layout params.
     */
    public final void setupDialog() {
        dialog = new CommonDialog(activity, R.style.ThemeBottomSheetDialog, 99);
        // initItems and bindClickListeners look up children of this view, so it must be inflated
        // before either runs.
        contentView = View.inflate(activity, R.layout.activity_user_item3, null);

        // If bindClickListeners ran first, it would call setOnClickListener on null item fields
        // and throw a NullPointerException.
        initItems();
        bindClickListeners();

        dialog.addView(contentView);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);

        // Runs after addView because an inflated view with no parent has no layout params until it
        // is added.
        adjustWindowSize(contentView);
        // Paths are computed even when checkLoginState then closes the dialog.
        initPaths();
        // Runs last, after show(), so a missing user can dismiss the dialog that is already on
        // screen.
        checkLoginState();

        // Only on TV builds; setupTvFocus uses backButton, avatarItem and logoutButton, which
        // initItems has already found.
        if (Util.checkAppIsProductTV()) {
            setupTvFocus();
        }
    }

    /**
     * Sizes the window to 90% and the content to 80% of the display height; on a 2000 px display
     * that is 1800 px and 1600 px.
     */
    public final void adjustWindowSize(View view) {
        Window window = dialog.getWindow();
        if (window != null) {
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = window.getAttributes();
            // The cast truncates toward zero; a 1999 px display gives 1799.1, stored as 1799.
            params.height = (int) (display.getHeight() * 0.9);
            window.setAttributes(params);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // This is the inflated content root, sized below the window so the sheet leaves a
            // margin; 2000 px gives 1600.
            layoutParams.height = (int) (display.getHeight() * 0.8);
            view.setLayoutParams(layoutParams);
        }
    }

    public final void initPaths() {
        // getExternalFilesDir returns null when shared storage is unavailable, so the icon
        // directory then falls back to internal storage.
        File icon_dir = appContext.getExternalFilesDir("icon");
        if (icon_dir == null) {
            icon_dir = new File(appContext.getFilesDir().getAbsolutePath() + "/icon");
        }
        if (!icon_dir.exists()) icon_dir.mkdirs();
        iconDirPath = icon_dir.getAbsolutePath();
        // The shared-storage root folder is not created here; captureAvatar creates the subfolder
        // it needs in the logged-in case.
        musicDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/HiByMusic";
    }

    // TV builds navigate by D-pad, so focused items get a highlighted background
    public final void setupTvFocus() {
        // Passing 0 makes these items turn transparent when focus leaves, per setFocusHighlight.
        setFocusHighlight(backButton, 0);
        setFocusHighlight(avatarItem, 0);
        setFocusHighlight(nicknameItem, 0);
        setFocusHighlight(sexItem, 0);
        setFocusHighlight(passwordItem, 0);
        // The logout button restores an opaque colour instead of transparent, so it keeps a filled
        // look when it loses focus.
        logoutButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.bg_set_rectangle_4_light);
                } else {
                    v.setBackgroundColor(Color.argb(0xff, 18, 68, 77));
                }
            }
        });

        // Returning false leaves the key event to the default D-pad focus handling.
        avatarItem.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only D-pad up is acted on; every other key passes through untouched.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    avatarItem.requestFocus(R.id.back_btn);
                }
                return false;
            }
        });
    }

    public final void bindClickListeners() {
        // Method references bind to this instance; accountItem gets no listener and is
        // display-only here.
        sexItem.setOnClickListener(this::onSexItemClick);
        avatarItem.setOnClickListener(this::onAvatarItemClick);
        passwordItem.setOnClickListener(this::onPasswordItemClick);
        nicknameItem.setOnClickListener(this::onNicknameItemClick);
        logoutButton.setOnClickListener(this::onLogoutClick);
    }

    /**
     * Option mapping: layout_1 gives sex 1, layout_0 gives 0 and layout_2 gives 2, matching how
     * updateSex labels the result.
     */
    public final void bindSexPopup(View root) {
        View maleItem = root.findViewById(R.id.layout_1);
        View femaleItem = root.findViewById(R.id.layout_0);
        // Only the option mapped to 0 is forced visible; the other two keep whatever visibility
        // the layout gives them.
        femaleItem.setVisibility(View.VISIBLE);
        View unknownItem = root.findViewById(R.id.layout_2);

        // On TV the icon of the focused option is highlighted, and its background is cleared when
        // focus leaves.
        if (Util.checkAppIsProductTV()) {
            // Each icon pairs with the option of the same digit: iv_2 with layout_2, iv_1 with
            // layout_1 and iv_0 with layout_0.
            ImageView iv2 = root.findViewById(R.id.iv_2);
            ImageView iv1 = root.findViewById(R.id.iv_1);
            ImageView iv0 = root.findViewById(R.id.iv_0);
            unknownItem.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        iv2.setBackgroundResource(R.drawable.bg_set_rectangle_4_light);
                    } else {
                        // Fully transparent colour, so the icon shows no background once focus
                        // moves away.
                        iv2.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    }
                }
            });

            maleItem.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        iv1.setBackgroundResource(R.drawable.bg_set_rectangle_4_light);
                    } else {
                        iv1.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    }
                }
            });

            femaleItem.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        iv0.setBackgroundResource(R.drawable.bg_set_rectangle_4_light);
                    } else {
                        iv0.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    }
                }
            });
        }

        // Each handler sends the update and closes popupDialog at once, without waiting for the
        // server reply.
        maleItem.setOnClickListener(this::onSexOption1Click);
        femaleItem.setOnClickListener(this::onSexOption0Click);
        unknownItem.setOnClickListener(this::onSexOption2Click);
    }

    public final void initItems() {
        SlidingFinishFrameForLToRLayout container = contentView.findViewById(R.id.sliding_layout);
        // A finished left-to-right slide closes the profile, just as the back button does.
        container.setOnSlidingFinish(this::onSlidingFinish);

        TextView titleView = contentView.findViewById(R.id.title_tv);
        titleView.setText(appContext.getResources().getString(R.string.personal_information));

        backButton = contentView.findViewById(R.id.back_btn);
        backButton.setOnClickListener(this::onBackClick);

        avatarItem = contentView.findViewById(R.id.avatar_item);
        // The arrow slot of the avatar row is reused to show the avatar image.
        styleAvatarView(avatarItem.arrowView);

        nicknameItem = contentView.findViewById(R.id.nickname_item);
        sexItem = contentView.findViewById(R.id.sex_item);
        passwordItem = contentView.findViewById(R.id.password_item);
        accountItem = contentView.findViewById(R.id.account_item);
        logoutButton = contentView.findViewById(R.id.logout_btn);

        // Order list and rights transfer are shown only when HiFi music is available and the
        // player is not on TelroTra.
        if (HiByFunctionTool.isHasHiFiMusic() && (!PlayerManager.getInstance().isTelroTra())) {
            // Outside this branch these two items keep their layout visibility and get no click
            // listeners.
            UserInfoItem3 orderItem = contentView.findViewById(R.id.order_list_item);
            UserInfoItem3 transferItem = contentView.findViewById(R.id.transfer_right_item);
            orderItem.setVisibility(View.VISIBLE);
            transferItem.setVisibility(View.VISIBLE);
            passwordItem.setAlignState(true, false);
            orderItem.setOnClickListener(this::onOrderListClick);
            transferItem.setOnClickListener(this::onRightsTransferClick);
        }
    }

    /**
     * With no active user the profile closes and the login dialog opens instead. Third-party
     * accounts get no password entry.
     */
    public final void checkLoginState() {
        // The field is assigned here and nowhere else in the class, so the rest of the dialog sees
        // this snapshot.
        user = getCurrentUser();
        if (user == null) {
            dismissMainDialog();
            new LoginDialog(activity).onDetach();
        } else if (user.isThirdPartyUser()) {
            passwordItem.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses the three-item popup layout, turning slot 1 into camera and slot 2 into gallery; slot
     * 0 is left as the layout defines it.
     */
    public final void bindAvatarPopup(View root) {
        View cameraItem = root.findViewById(R.id.layout_1);
        View gallerryItem = root.findViewById(R.id.layout_2);

        // The camera option is hidden on Hiby products and AP200. Only the gallery remains there.
        if (Util.checkIsHibyProduct() || Util.checkAppIsProductAP200()) {
            cameraItem.setVisibility(View.GONE);
        }

        ImageView iv1 = root.findViewById(R.id.iv_1);
        iv1.setImageResource(R.drawable.my_ri_ic_camera_line);
        TextView tv1 = root.findViewById(R.id.tv_1);
        tv1.setText(appContext.getResources().getString(R.string.shoot));

        ImageView iv2 = root.findViewById(R.id.iv_2);
        iv2.setImageResource(R.drawable.play_rc_p_collect_n_s);
        TextView tv2 = root.findViewById(R.id.tv_2);
        tv2.setText(appContext.getResources().getString(R.string.choose));

        if (Util.checkAppIsProductTV()) {
            // These are the same views as iv2 and iv1 above, looked up again for the focus
            // listeners.
            ImageView iv234 = root.findViewById(R.id.iv_2);
            ImageView iv123 = root.findViewById(R.id.iv_1);

            gallerryItem.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        iv234.setBackgroundResource(R.drawable.bg_set_rectangle_4_light);
                    } else {
                        iv234.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    }
                }
            });

            cameraItem.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        iv123.setBackgroundResource(R.drawable.bg_set_rectangle_4_light);
                    } else {
                        iv123.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    }
                }
            });
        }

        // The camera listener is bound even when the item is hidden; a GONE view receives no
        // clicks.
        cameraItem.setOnClickListener(this::onCameraClick);
        gallerryItem.setOnClickListener(this::onPickImageClick);
    }

    public final void bindNicknameDialog(CommonDialog dialog) {
        EditText input = (EditText) dialog.getCustomView().findViewById(R.id.content_edit);
        input.setHint(NameString.getResoucesString(appContext, R.string.input_hint));
        dialog.titleView.setText(appContext.getResources().getString(R.string.modify_nickname));

        // Shows the character count, which is measured after limitText clips the text, so it never
        // exceeds 20.
        TextView counter = dialog.getCustomView().findViewById(R.id.article_length_tv);
        View cancel = dialog.secondText;
        View confirm = dialog.firstText;

        // limitText calls setText, which fires this watcher again; the second pass finds nothing
        // to change and stops.
        input.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The 20 here and the 20 in afterTextChanged must stay equal, or the toast and the
                // clipping disagree.
                limitEditTextLength(UserProfileDialog.this, input, 20);
                counter.setText("" + input.getText().length());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // At exactly 20 characters the toast already appears, for example on typing the
                // twentieth letter or when the existing name is that long.
                if (s.toString().length() >= 20) {
                    ToastTool.showToast(activity, R.string.name_length_20);
                }
            }
        });

        // Set after the watcher is attached, so the current name is also sanitized, clipped and
        // counted.
        input.setText(user.name());

        // secondText acts as cancel and firstText as confirm.
        cancel.setOnClickListener(v -> dismissDialog(dialog, v));
        confirm.setOnClickListener(v -> onNicknameSaveClick(input, dialog, v));
    }

    public final void onSexItemClick(View v) {
        showSexDialog();
    }

    public final void onAvatarItemClick(View v) {
        showAvatarDialog();
    }

    public final void onPasswordItemClick(View v) {
        openChangePassword();
    }

    public final void onNicknameItemClick(View v) {
        showNicknameDialog();
    }

    public final void onLogoutClick(View v) {
        logout3();
    }

    /**
     * Stores 0, which updateSex labels as woman.
     */
    public final void onSexOption0Click(View v) {
        updateSex(0);
        popupDialog.dismiss();
    }

    /**
     * Stores 2, which falls to the unknown label in updateSex.
     */
    public final void onSexOption2Click(View v) {
        updateSex(2);
        popupDialog.dismiss();
    }

    /**
     * Stores 1, which updateSex labels as man.
     */
    public final void onSexOption1Click(View v) {
        updateSex(1);
        popupDialog.dismiss();
    }

    /**
     * The finished flag is ignored, so any reported slide finish closes the dialog.
     */
    public final void onSlidingFinish(boolean finished) {
        dismissMainDialog();
    }

    public final void onBackClick(View v) {
        dismissMainDialog();
    }

    public final void onOrderListClick(View v) {
        openOrderList();
    }

    public final void onRightsTransferClick(View v) {
        startRightsTransfer();
    }

    /**
     * captureAvatar catches its own exceptions, so the popup is dismissed even when the camera
     * cannot start.
     */
    public final void onCameraClick(View v) {
        captureAvatar();
        popupDialog.dismiss();
    }

    public final void onPickImageClick(View v) {
        chooseAvatar();
        popupDialog.dismiss();
    }

    /**
     * The name is trimmed. An empty result shows a toast and leaves the dialog open.
     */
    public final void onNicknameSaveClick(EditText input, CommonDialog dialog, View v) {
        // For example "  Ann  " becomes "Ann", while "   " becomes empty and is rejected.
        String name = input.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastTool.showToast(activity, activity.getResources().getString(R.string.name_not_null));
            return;
        }
        // The popup closes right after the request is sent; a server failure is not shown in this
        // dialog.
        updateNickname(name);
        dialog.dismiss();
    }

    /**
     * The dialog closes only on success, after the logout broadcast is sent; on error it stays
     * open with a toast.
     */
    public final void logout3() {
        // The request uses the email and token of the user captured when the dialog opened.
        UserManager.getInstance().logout(user.email(), user.token()).call(new Callback() {
            @Override
            public void onError(Throwable t) {
                ToastTool.showToast(activity, activity.getResources().getString(R.string.exitlogin_false));
            }

            @Override
            public void onSuccess(Object data) {
                ToastTool.showToast(activity, activity.getResources().getString(R.string.exitlogin_success));
                // A local broadcast stays inside this app process; receivers registered for
                // SettingMenuView.loginOutAction react to the logout.
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(SettingMenuView.loginOutAction));
                closeDialogStatic(UserProfileDialog.this);
            }
        });
    }

    public final void openOrderList() {
        Intent intent = new Intent(activity, OrderListActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Third-party users request a transfer token from the server first; everyone else goes to the
     * user check screen.
     */
    public final void startRightsTransfer() {
        // Reads the active user again instead of the user field, so this check reflects the
        // current login.
        HibyUser currentUser = UserManager.getInstance().currentActiveUser();
        if (currentUser != null && currentUser.isThirdPartyUser()) {
            showLoadingDialog();
            rightsTransfer = UserRightsTransfer.getInstance(activity);
            // The listener is registered before the request is sent, so no reply can arrive
            // unhandled.
            registerRightsTransferListener();
            // The reply arrives through the listener registered above, either as a token or as an
            // error.
            rightsTransfer.SendRightsTransfer(currentUser.email(), currentUser.getPwd(),
                    com.zalvira.music.tools.Util.getMacAddress(appContext), currentUser.token());
        } else {
            // A null user also lands here, as does any user that is not third-party.
            Intent intent = new Intent(activity, RinghtTransferCheckUserActivity.class);
            activity.startActivity(intent);
        }
    }

    public final void chooseAvatar() {
        // The login state comes from UserBaseinfo rather than the user field; both branches open
        // the same gallery chooser.
        if (UserBaseinfo.getInstance(appContext).isLogin()) {
            pickImage(user.email());
        } else {
            pickImage("usericon");
        }
    }

    /**
     * Recomputes the same directories as initPaths before building the capture target.
     */
    public final void captureAvatar() {
        musicDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/HiByMusic";
        File icon_dir = appContext.getExternalFilesDir("icon");
        if (icon_dir == null) {
            icon_dir = new File(appContext.getFilesDir().getAbsolutePath() + "/icon");
        }
        if (!icon_dir.exists()) icon_dir.mkdirs();
        iconDirPath = icon_dir.getAbsolutePath();

        // This action string is the value of MediaStore.ACTION_IMAGE_CAPTURE.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (UserBaseinfo.getInstance(activity).isLogin()) {
            // Logged in: HiByMusic/<getemailname(email)>/cache.jpg; otherwise
            // HiByMusic/usericon.jpg.
            File musicDir = new File(musicDirPath + "/" + NameString.getemailname(user.email()), "cache.jpg");
            captureFile = musicDir;
            // The parent folder is created so the camera app can write the file; in the other
            // branch the file sits directly in musicDirPath, which is not created here.
            if (!musicDir.getParentFile().exists()) {
                musicDir.getParentFile().mkdirs();
            }
            // The icon folder is ensured in both branches even though the capture file lives under
            // musicDirPath.
            File file = new File(iconDirPath + "/");
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            File musicDir = new File(musicDirPath + "/usericon.jpg");
            captureFile = musicDir;
            File file = new File(iconDirPath + "/");
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        try {
            // From Android N a file URI handed to another app throws FileUriExposedException, so a
            // FileProvider content URI is used instead.
            if (isAndroidNOrLater()) {
                captureUri = getCaptureUri(captureFile);
            } else {
                captureUri = Uri.fromFile(captureFile);
            }

            // "output" is the MediaStore.EXTRA_OUTPUT key; the camera writes the photo to
            // captureUri.
            intent.putExtra("output", captureUri);
            activity.startActivityForResult(intent, REQUEST_CODE_CAPTURE);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            ToastTool.setToast(activity, appContext.getResources().getString(R.string.equiptment_error));
        }
    }

    // Removes forbidden characters, truncates to maxLength and keeps the cursor in range
    public final void limitText(EditText editText, int maxLength) {
        // Example: text "ab?c" with the cursor at 3 becomes "abc" with the cursor at 2, between b
        // and c.
        String src = editText.getText().toString();
        String dest = sanitizeFileName(src);
        // Clipping happens after sanitizing, so forbidden characters do not count toward the
        // limit.
        if (dest.length() > maxLength) {
            dest = dest.substring(0, maxLength);
        }
        // Only rewrites on a change, which also ends the watcher's re-entry.
        if (!src.equals(dest)) {
            // The cursor moves back one for the removed character, then is clamped to the new
            // length so setSelection stays in range.
            int index = editText.getSelectionEnd() - 1;
            if (index > maxLength) {
                index = maxLength;
            }
            if (index > dest.length()) {
                index = dest.length();
            }
            // A change with the cursor at 0 would give -1, so it is raised to 0.
            if (index < 0) {
                index = 0;
            }
            editText.setText(dest);
            editText.setSelection(index);
        }
    }

    /**
     * The result comes back to the activity's onActivityResult under REQUEST_CODE_PICK_IMAGE.
     */
    public void pickImage(String category) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // The chooser lets the user pick which gallery app handles the pick, with the
        // please_select_file title.
        Intent chooser = Intent.createChooser(intent, appContext.getResources().getString(R.string.please_select_file));
        activity.startActivityForResult(chooser, REQUEST_CODE_PICK_IMAGE);
    }

    public final void registerRightsTransferListener() {
        // Only the token and error callbacks act; the other two callbacks do nothing here.
        rightsTransfer.setUserRightsTransferListener(new UserRightsTransfer.UserRightsTransferInterface() {
            @Override
            public void successRightsTransfer() {
            }

            @Override
            public void sendEmailSuccess() {
            }

            @Override
            public void getTokenSuccess(String token) {
                // The loading dialog shown by startRightsTransfer is hidden on both token success
                // and error.
                hideLoadingStatic(UserProfileDialog.this);
                Intent intent = new Intent(activity, ToDoRinghtTransferActivity.class);
                // The next screen reads the token from the "token" extra.
                intent.putExtra("token", token);
                activity.startActivity(intent);
            }

            @Override
            public void onError(int id, Object data) {
                hideLoadingStatic(UserProfileDialog.this);
                // Stays -404 when data is not a JSONObject or has no resultCode, which falls to
                // the generic message.
                int resultCode = -404;
                // A null or non-JSON data object throws inside this try and is caught by the
                // generic handler, leaving -404.
                try {
                    JSONObject json = (JSONObject) data;
                    resultCode = json.getInt("resultCode");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                }

                String msg;
                // For example -11 shows pwd_not_correct, while -404 or any other unlisted code
                // shows account_or_password_wrong.
                switch (resultCode) {
                    case -1:
                        ToastTool.showToast(activity, appContext.getResources().getString(R.string.parameter_is_invalid));
                        msg = "; parameter is invalid ,resultCode : " + resultCode;
                        break;
                    case -3:
                        ToastTool.showToast(activity, appContext.getResources().getString(R.string.user_not_exists));
                        msg = "; User Not Exist ,resultCode : " + resultCode;
                        break;
                    case -4:
                        ToastTool.showToast(activity, appContext.getResources().getString(R.string.user_account_not_active));
                        msg = "; User Not Active ,resultCode : " + resultCode;
                        break;
                    case -9:
                        ToastTool.showToast(activity, appContext.getResources().getString(R.string.Internal_Server_Error));
                        msg = "; Internal Server Error ,resultCode : " + resultCode;
                        break;
                    case -11:
                        ToastTool.showToast(activity, appContext.getResources().getString(R.string.pwd_not_correct));
                        msg = "; Pwd Not Correct ,resultCode : " + resultCode;
                        break;
                    case -20:
                        ToastTool.showToast(activity, appContext.getResources().getString(R.string.user_and_device_not_match));
                        msg = "'; User And Device Not Match ,resultCode : " + resultCode;
                        break;
                    default:
                        ToastTool.showToast(activity, appContext.getResources().getString(R.string.account_or_password_wrong));
                        msg = "; other Error ,resultCode : " + resultCode;
                        break;
                }
                // The detail text goes only to standard output; the user sees just the toast.
                System.out.println(msg);
            }
        });
    }

    /**
     * On losing focus a zero resId clears the background to transparent; any other value is set as
     * a background resource.
     */
    public void setFocusHighlight(final View view, final int resId) {
        // A null view is skipped, so callers may pass items that were never found.
        if (view != null) {
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Every view gets the same highlight drawable on focus; only the unfocused
                        // look depends on resId.
                        v.setBackgroundResource(R.drawable.bg_set_rectangle_4_light);
                    } else {
                        if (resId == 0) {
                            v.setBackgroundColor(Color.argb(0, 0, 0, 0));
                        } else {
                            v.setBackgroundResource(resId);
                        }
                    }
                }
            });
        }
    }

    public void releaseResources() {
    }

    /**
     * popupDialog holds whichever bottom popup opened last; the sex and avatar option handlers
     * dismiss it after acting.
     */
    public final void showSexDialog() {
        // A new popup is built on each tap and replaces the reference, so the option handlers
        // always dismiss the latest one.
        popupDialog = new CommonDialog(activity, R.style.PopupBottomDialog, 95);
        popupDialog.setCanceledOnTouchOutside(true);
        popupDialog.inflateContent(R.layout.three_items_dialog);
        popupDialog.titleView.setText(appContext.getResources().getString(R.string.setting_text_ail_sex));
        // Options are bound before show so the popup is interactive from its first frame.
        bindSexPopup(popupDialog.getCustomView());
        popupDialog.show();
    }

    public final void showAvatarDialog() {
        popupDialog = new CommonDialog(activity, R.style.PopupBottomDialog, 95);
        popupDialog.setCanceledOnTouchOutside(true);
        popupDialog.inflateContent(R.layout.three_items_dialog);
        popupDialog.titleView.setText(appContext.getString(R.string.ail_profile));
        bindAvatarPopup(popupDialog.getCustomView());
        popupDialog.show();
    }

    public final void showNicknameDialog() {
        // The nickname popup is kept in a local variable, not in popupDialog; its buttons get the
        // dialog passed in directly.
        CommonDialog nicknamePopup = new CommonDialog(activity, R.style.ThemeBottomSheetDialog, 96);
        nicknamePopup.setCanceledOnTouchOutside(true);
        nicknamePopup.inflateContent(R.layout.input_article_name_layout);
        bindNicknameDialog(nicknamePopup);
        nicknamePopup.show();
    }

    public final void openChangePassword() {
        // The flag is set before the password screen starts.
        passwordChangePending = 1;
        Intent intent = new Intent(activity, ChangePasswordActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The name is set locally before the server answers. Only result code 0 updates the row and
     * posts UserLoginEvent.
     */
    public final void updateNickname(String name) {
        user.setName(name);
        // The update is asynchronous; this method returns before either callback runs.
        user.update(new Callback<Response>() {
            @Override
            public void onError(Throwable t) {
                System.out.println("tag-n debug 3-23 change sex failed");
                t.printStackTrace();
            }

            @Override
            public void onSuccess(Response response) {
                if (response.getResultCode() != 0) {
                    // A non-zero result code is passed to the login judge helper.
                    UserLoginJudgeHelper.getInstance().JudgeCurrentUserAccountIsOuttime(response, activity);
                } else {
                    // The label comes from the name set on user before the request, which the
                    // server has now accepted.
                    nicknameItem.setinfo(user.name());
                    // The event goes to the default EventBus so other subscribers can refresh
                    // their user display.
                    EventBus.getDefault().post(new UserLoginEvent(null, true));
                }
            }
        });
    }

    /**
     * Sex codes: 1 is man, 0 is woman, anything else shows as unknown.
     */
    public final void updateSex(int sex) {
        // Setting the value first means user.sex() in onSuccess returns this same code.
        user.setSex(sex);
        System.out.println("tag-n debug 3-23 change sex " + sex);
        user.update(new Callback<Response>() {
            @Override
            public void onError(Throwable t) {
                System.out.println("tag-n debug 3-23 change sex failed");
            }

            @Override
            public void onSuccess(Response response) {
                // The response goes to the login judge helper whatever its result code, before the
                // label is refreshed.
                UserLoginJudgeHelper.getInstance().JudgeCurrentUserAccountIsOuttime(response, activity);
                System.out.println("tag-n debug 3-23 change sex success");
                if (user.sex() == 1) {
                    sexItem.setinfo(appContext.getResources().getString(R.string.sex_man));
                } else if (user.sex() == 0) {
                    sexItem.setinfo(appContext.getResources().getString(R.string.sex_woman));
                } else {
                    sexItem.setinfo(appContext.getResources().getString(R.string.unknown));
                }
            }
        });
    }

    // Strips characters that are not allowed in file names
    public final String sanitizeFileName(String input) throws PatternSyntaxException {
        // The class removes backslash, colon, pipe, double quote, asterisk, square brackets, angle
        // brackets, slash and both the full-width and ASCII question marks; for example "a/b:c?"
        // becomes "abc".
        String regEx = "[\\\\:|\"*\\[\\]<>/？?]";
        // The pattern is a constant, so compiling it never throws, even though the method declares
        // PatternSyntaxException.
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(input);
        return matcher.replaceAll("");
    }

    /**
     * Forces the arrow view to a 46 dp square and shows the default head image.
     */
    public final void styleAvatarView(ImageView iv) {
        // The layout params of the inflated arrow view are edited in place; no call to
        // setLayoutParams follows.
        ViewGroup.LayoutParams lp = iv.getLayoutParams();
        lp.width = GetSize.dip2px(activity, 46.0F);
        lp.height = GetSize.dip2px(activity, 46.0F);
        iv.setImageResource(R.drawable.default_head);
    }

    public final boolean isAndroidNOrLater() {
        // Version N is API level 24; captureAvatar uses this to choose between a content URI and a
        // file URI.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public final void dismissLoadingDialog() {
        // Without a prior showLoadingDialog this does nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Created once and reused on later calls.
     */
    public final void showLoadingDialog() {
        // Later calls show the same instance again instead of building a new one.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity, R.style.ThemeBottomSheetDialog);
        }
        loadingDialog.show();
    }

    public final void dismissMainDialog() {
        // The dialog field is set in setupDialog and never cleared, so it is non-null whenever
        // this runs.
        dialog.dismiss();
    }

    /**
     * Only called on Android N or later from captureAvatar.
     */
    public final Uri getCaptureUri(File file) {
        // The authority must match the FileProvider declared in the manifest, or getUriForFile
        // throws.
        return FileProvider.getUriForFile(appContext, "com.zalvira.music.fileProvider", file);
    }

    public final HibyUser getCurrentUser() {
        // May return null when nobody is logged in; checkLoginState handles that case.
        return UserManager.getInstance().currentActiveUser();
    }

    /**
     * The view argument is unused; it is there so the method fits a click lambda.
     */
    public static void dismissDialog(CommonDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Static wrappers like this one take the instance explicitly and are used from the callbacks
     * and lambdas above.
     */
    public static void hideLoadingStatic(UserProfileDialog dialog) {
        dialog.dismissLoadingDialog();
    }

    /**
     * Delegates to limitText with the same limit, for the nickname watcher.
     */
    public static void limitEditTextLength(UserProfileDialog dialog, EditText editText, int maxLength) {
        dialog.limitText(editText, maxLength);
    }

    /**
     * Same effect as dismissMainDialog; used from the logout callback.
     */
    public static void closeDialogStatic(UserProfileDialog dialog) {
        dialog.dismissMainDialog();
    }

}
