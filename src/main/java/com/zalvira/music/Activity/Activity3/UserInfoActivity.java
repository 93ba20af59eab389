/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, email and mobile, plus
 * links to the password, account cancel, order list and rights transfer screens. onResume reloads
 * the active user from UserManager each time and fills the rows, and the screen finishes when no
 * user is active. An avatar change runs as a chain of activity results: a camera shot or gallery
 * pick, then a system crop written into cropFile, then an upload of the cropped file and a reload
 * of the avatar as a circular drawable. File permission is checked before each step, and
 * captureRequestTime and pickRequestTime mark a gallery or camera request that onResume should
 * resume. Nickname and avatar changes post a UserLoginEvent after the server replies.
 */
package com.zalvira.music.Activity.Activity3;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.signature.StringSignature;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import app.dialog.CommonDialog;
import app.dialog.LoadingDialog;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.dingfang.bills.OrderListActivity;
import com.zalvira.music.dingfang.rightstransfer.RinghtTransferCheckUserActivity;
import com.zalvira.music.dingfang.rightstransfer.ToDoRinghtTransferActivity;
import com.zalvira.music.dingfang.rightstransfer.UserRightsTransfer;
import com.zalvira.music.helpers.AcquirePermissionsHelper;
import com.zalvira.music.helpers.UserLoginJudgeHelper;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.event.UserLoginEvent;
import com.zalvira.music.sydavik.user.GetUserCoverResponse;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.Response;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.userlogin.UserBaseinfo;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.HiByFunctionTool;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.ui.widgets.UserInfoItem3;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity {
    /**
     * Request codes 16, 19 and 17 tag the pick, camera and crop results that onActivityResult
     * dispatches; 222 tags the runtime permission result handled in onRequestPermissionsResult.
     */
    public static final int REQUEST_CROP = 17;
    public static final int REQUEST_PERMISSIONS = 222;
    public static final int REQUEST_CAMERA = 19;
    public static final int REQUEST_PICK = 16;
    public static final Logger logger = Logger.getLogger(UserInfoActivity.class);
    /**
     * Holds whichever dialog was shown last, because showAvatarDialog and showSexDialog both
     * assign it; the photo, gallery and sex handlers dismiss it through this field.
     */
    public CommonDialog avatarDialog;
    public ImageView avatarView;
    public UserInfoItem3 bindItem;
    public UserInfoItem3 cancelAccountItem;
    public ImageButton backButton;
    public UserInfoItem3 emailItem;
    public UserInfoItem3 mobileItem;
    public UserInfoItem3 nicknameItem;
    public UserInfoItem3 passwordItem;
    public UserInfoItem3 sexItem;
    /**
     * Re-read from UserManager on every onResume; while it is null, loadUserInfo finishes the
     * activity and onActivityResult ignores every result.
     */
    public HibyUser currentUser;
    public int changePasswordState = 0;//0为没修改  1为在修改密码中
    /**
     * Public Pictures directory set by initPaths; openCamera builds captureFile under it, so
     * initPaths must run before any capture.
     */
    public String picturesDir;
    public String iconDir;
    /**
     * Camera output target; handleCropResult deletes it as soon as any crop result arrives,
     * whatever the result code.
     */
    public File captureFile;
    public File pickedFile;
    /**
     * Crop output, reassigned at the start of every onActivityResult before any handler reads it.
     */
    public File cropFile;
    /**
     * Nonzero while a gallery request waits for file permission: openGallery sets it to the
     * current time, the permission callbacks reset it to 0, and onResume only compares it against
     * zero.
     */
    public long captureRequestTime;
    /**
     * Same role as captureRequestTime but for a camera request from openCamera; onResume calls
     * openCamera again while this is nonzero.
     */
    public long pickRequestTime;
    /**
     * URI passed as the capture output; on API 24 and later handleCameraResult reuses it unchanged
     * as the crop input.
     */
    public Uri imageUri;
    public DisplayImageOptions displayOptions;
    public UserRightsTransfer rightsTransfer;
    /**
     * Created on the first showLoadingDialog and reused after that; dialogDismiss does nothing
     * while it is null.
     */
    public LoadingDialog loadingDialog;

    private void onOrderListClick(View view) {
        openOrderList();
    }

    /**
     * Builds and immediately shows the dialog, then returns the already visible AlertDialog; the
     * positive button runs onClickListener and then closes the dialog, as AlertDialog buttons do.
     */
    public static AlertDialog buildPermissionDeniedDialog(final Activity activity, DialogInterface.OnClickListener onClickListener) {
        return new AlertDialog.Builder(activity).setTitle(R.string.permission_dialog_deny_title).setMessage(R.string.permission_dialog_deny_message).setPositiveButton(R.string.permission_btn_enable, onClickListener).show();
    }

    /**
     * Opens url in whatever app handles ACTION_VIEW; when no such app exists, startActivity throws
     * ActivityNotFoundException and a no-browser toast is shown instead.
     */
    private void openUrl(String url) {
        Uri parse = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, parse);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            ToastTool.showToast(this, R.string.tip_no_browser);
        }
    }

    /**
     * Fetches the cover path from the server and loads it into avatarView as a circle. The random
     * UUID signature gives every load a new Glide cache key, so an avatar replaced at the same
     * path is fetched again instead of served from cache. Unlike updateUserCover, it sets no disk
     * cache strategy and leaves the current image in place on error.
     */
    private void reloadUserCover() {
        this.currentUser.userCover(new com.zalvira.music.sydavik.user.Callback<GetUserCoverResponse>() {
            @Override
            public void onSuccess(GetUserCoverResponse getUserCoverResponse) {
                String path = getUserCoverResponse.getPath();
                System.out.println("tag-n debug 5-23 updateUserCover onSuccess path: " + getUserCoverResponse.getPath());
                Glide.with(UserInfoActivity.this).load(path).asBitmap().placeholder(R.drawable.logo).signature(new StringSignature(UUID.randomUUID().toString())).into(new BitmapImageViewTarget(UserInfoActivity.this.avatarView) {
                    @Override
                    public void setResource(Bitmap bitmap) {
                        // Wraps the loaded bitmap in a circular drawable instead of letting the
                        // target set the square bitmap.
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(UserInfoActivity.this.getResources(), bitmap);
                        drawable.setCircular(true);
                        UserInfoActivity.this.avatarView.setImageDrawable(drawable);
                    }
                });
            }

            @Override
            public void onError(Throwable th) {
                th.printStackTrace();
            }
        });
    }

    /**
     * Builds the Universal Image Loader options once and keeps them in displayOptions; the logo
     * shows while loading and on failure, and decoded images are not kept in memory.
     */
    private DisplayImageOptions getDisplayOptions() {
        if (this.displayOptions == null) {
            this.displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.logo).showImageOnFail(R.drawable.logo).cacheInMemory(false).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();
        }
        return this.displayOptions;
    }

    /**
     * The listener is empty, so the button only closes the dialog.
     */
    private void showPermissionDeniedDialog() {
        buildPermissionDeniedDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
    }
    /**
     * Called from onCreate only on TV product builds.
     */
    private void initFoucsMove() {
        setFoucsMove(this.backButton, 0);
        setFoucsMove(this.nicknameItem, 0);
        setFoucsMove(this.sexItem, 0);
        setFoucsMove(this.passwordItem, 0);
    }

    /**
     * initUI must run first, because every row wired here is looked up there; the mobile row is
     * hidden on international builds.
     */
    private void initListener() {
        this.sexItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                UserInfoActivity.this.onSexClick(view);
            }
        });
        this.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                UserInfoActivity.this.onAvatarClick(view);
            }
        });
        this.passwordItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                UserInfoActivity.this.onPasswordClick(view);
            }
        });
        this.nicknameItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                UserInfoActivity.this.onNicknameClick(view);
            }
        });
        this.cancelAccountItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                UserInfoActivity.this.onCancelAccountClick(view);
            }
        });
        this.mobileItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                UserInfoActivity.this.onMobileClick(view);
            }
        });
        if (HiByFunctionTool.isInternational()) {
            this.mobileItem.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the rows and wires back, swipe and order list navigation; both the back button and
     * a finished left-to-right slide close the screen.
     */
    private void initUI() {
        ((SlidingFinishFrameForLToRLayout) findViewById(R.id.setting_sliding_finish_layout)).setOnSlidingFinish(new SlidingFinishFrameForLToRLayout.SlidingFinishListener() {
            @Override
            public final void onSlidingFinish(boolean isMoving) {
                UserInfoActivity.this.onSlidingFinish(isMoving);
            }
        });
        ((TextView) findViewById(R.id.text_title)).setText(getString(R.string.mine_personal_data));
        ImageButton imageButton = (ImageButton) findViewById(R.id.button_back);
        this.backButton = imageButton;
        imageButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        this.backButton.setContentDescription(getString(R.string.Back));
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                UserInfoActivity.this.onBackClick(view);
            }
        });
        this.avatarView = (ImageView) $(R.id.image_user_avatar);
        this.nicknameItem = (UserInfoItem3) $(R.id.item_user_nickname);
        this.sexItem = (UserInfoItem3) $(R.id.item_user_sex);
        this.passwordItem = (UserInfoItem3) $(R.id.user_item_changepassword);
        this.bindItem = (UserInfoItem3) $(R.id.user_item_bindedteam);
        this.emailItem = (UserInfoItem3) $(R.id.item_user_email);
        this.mobileItem = (UserInfoItem3) $(R.id.item_user_mobile);
        this.cancelAccountItem = (UserInfoItem3) $(R.id.user_item_cancelaccount);
        UserInfoItem3 userInfoItem3 = (UserInfoItem3) $(R.id.user_orderlist);
        userInfoItem3.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                UserInfoActivity.this.onOrderListClick(view);
            }
        });
        // The order list row is hidden on international builds, while its click listener stays
        // attached.
        if (HiByFunctionTool.isInternational()) {
            userInfoItem3.setVisibility(View.GONE);
        }
        // Only debug builds make the email row clickable, and even then only phone or third-party
        // accounts reach the change-email screen; any other account's tap is ignored.
        if (Util.isApkInDebug(this)) {
            this.emailItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (UserInfoActivity.this.currentUser == null) {
                        return;
                    }
                    if (!UserInfoActivity.this.currentUser.isPhoneAccount() && !UserInfoActivity.this.currentUser.isThirdPartyUser()) {
                        return;
                    }
                    UserInfoActivity.this.openChangeEmail();
                }
            });
        }
    }

    /**
     * Runs on every onResume, so edits made in child screens show when the user comes back. With
     * no active user the screen finishes. A third-party account without a mobile number loses the
     * password row. In release builds the email row is hidden for phone and third-party accounts
     * and shown without an arrow for the rest.
     */
    private void loadUserInfo() {
        HibyUser currentUser = getCurrentUser();
        this.currentUser = currentUser;
        if (currentUser == null) {
            finish();
            return;
        }
        logger.info("email:" + this.currentUser.email());
        if (this.currentUser.isThirdPartyUser()) {
            if (TextUtils.isEmpty(this.currentUser.getMobile())) {
                this.passwordItem.setVisibility(View.GONE);
            }
        }
        if (!Util.isApkInDebug(this)) {
            this.emailItem.setVisibility((this.currentUser.isThirdPartyUser() || this.currentUser.isPhoneAccount()) ? View.GONE : View.VISIBLE);
            this.emailItem.setArrowVisible(false);
        }
        updateDatas();
    }

    /**
     * Configuration orientation 2 is ORIENTATION_LANDSCAPE.
     */
    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == 2;
    }

    private void onSexClick(View view) {
        showSexDialog();
    }

    private void onAvatarClick(View view) {
        showAvatarDialog();
    }

    private void onPasswordClick(View view) {
        openChangePassword();
    }

    private void registerListener() {
        this.rightsTransfer.setUserRightsTransferListener(new UserRightsTransfer.UserRightsTransferInterface() {
            @Override
            public void getTokenSuccess(String token) {
                UserInfoActivity.this.dialogDismiss();
                Intent intent = new Intent(UserInfoActivity.this, ToDoRinghtTransferActivity.class);
                intent.putExtra("token", token);
                UserInfoActivity.this.startActivity(intent);
                UserInfoActivity.this.finish();
            }

            @Override
            public void successRightsTransfer() {
            }

            @Override
            public void sendEmailSuccess() {
            }

            @Override
            public void onError(int errorCode, Object result) {
                UserInfoActivity.this.dialogDismiss();
                String string;
                // Stays -404 when result is not a JSONObject or has no resultCode, since both
                // exceptions are caught. That value then takes the generic "account status
                // invalid" branch.
                int resultCode = -404;
                try {
                    resultCode = ((JSONObject) result).getInt("resultCode");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                } catch (Exception e2) {
                    HibyMusicSdk.printStackTrace(e2);
                }
                if (resultCode != -20) {
                    if (resultCode != -11) {
                        if (resultCode != -9) {
                            if (resultCode != -1) {
                                if (resultCode != -4) {
                                    if (resultCode != -3) {
                                        ToastTool.showToast(UserInfoActivity.this, UserInfoActivity.this.getString(R.string.account_status_invalid));
                                        string = "; other Error ,resultCode : " + resultCode;
                                    } else {
                                        ToastTool.showToast(UserInfoActivity.this, UserInfoActivity.this.getString(R.string.user_not_exist));
                                        string = "; User Not Exist ,resultCode : " + resultCode;
                                    }
                                } else {
                                    ToastTool.showToast(UserInfoActivity.this, UserInfoActivity.this.getString(R.string.user_not_active));
                                    string = "; User Not Active ,resultCode : " + resultCode;
                                }
                            } else {
                                ToastTool.showToast(UserInfoActivity.this, UserInfoActivity.this.getString(R.string.para_not_correct));
                                string = "; parameter is invalid ,resultCode : " + resultCode;
                            }
                        } else {
                            ToastTool.showToast(UserInfoActivity.this, UserInfoActivity.this.getString(R.string.request_failed));
                            string = "; Internal Server Error ,resultCode : " + resultCode;
                        }
                    } else {
                        ToastTool.showToast(UserInfoActivity.this, UserInfoActivity.this.getString(R.string.login_info_wrong));
                        string = "; Pwd Not Correct ,resultCode : " + resultCode;
                    }
                } else {
                    ToastTool.showToast(UserInfoActivity.this, UserInfoActivity.this.getString(R.string.binding_failed_mac_address));
                    string = "'; User And Device Not Match ,resultCode : " + resultCode;
                }
                System.out.println(string);
            }
        });
    }

    /**
     * Fills the rows from currentUser and starts the asynchronous avatar load. Sex 1 shows male, 0
     * shows female and any other value the secrecy text, so the 2 sent by the third dialog item
     * lands there.
     */
    private void updateDatas() {
        if (this.currentUser == null) {
            return;
        }
        updateUserCover();
        this.nicknameItem.setinfo(this.currentUser.name());
        if (this.currentUser.sex() == 1) {
            this.sexItem.setinfo(getString(R.string.male));
        } else if (this.currentUser.sex() == 0) {
            this.sexItem.setinfo(getString(R.string.female));
        } else {
            this.sexItem.setinfo(getString(R.string.secrecy));
        }
        this.emailItem.setinfo(getAccountText());
        this.mobileItem.setinfo(getMobileText());
        logger.info("user email" + this.currentUser.email());
    }

    private void onSlidingFinish(boolean isMoving) {
        finish();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Closes the dialog before checking. On API 23 and later, a missing camera permission goes
     * through AcquirePermissionsHelper with CameraPermissionCallback, which calls openCamera on
     * grant; otherwise the camera opens at once. openCamera then needs file permission as a second
     * step.
     */
    public final void onTakePhotoClick(View view) {
        this.avatarDialog.dismiss();
        if (Build.VERSION.SDK_INT >= 23 && androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = {"android.permission.CAMERA"};
            new AcquirePermissionsHelper(this).checkPermissionsAndAcquire(this, permissions, getString(R.string.perm_camera_title), NameString.getResoucesString(this, R.string.permissions_camera_for_take_photo_tips), new CameraPermissionCallback(this));
            return;
        }
        openCamera();
    }

    /**
     * Closes the dialog first; the gallery flow may still wait for file permission.
     */
    public final void onPickGalleryClick(View view) {
        this.avatarDialog.dismiss();
        openGallery();
    }

    /**
     * Launches the system camera writing into captureFile. Without file permission, it stamps
     * pickRequestTime, clears captureRequestTime and asks for the permission. The callback clears
     * the stamp and retries on grant, while onResume retries as long as the stamp is still set.
     */
    public final void openCamera() {
        File file;
        if (!canProceed()) {
            return;
        }
        if (!AcquirePermissionsHelper.hasFilePermission()) {
            AcquirePermissionsHelper helper = new AcquirePermissionsHelper(this);
            this.pickRequestTime = System.currentTimeMillis();
            this.captureRequestTime = 0L;
            helper.checkPermissionsAndAcquire(getString(R.string.Permission_required), NameString.getResoucesString(this, R.string.permission_camera), new AcquirePermissionsHelper.PermissionsCallBack() {
                @Override
                public void onSuccess() {
                    UserInfoActivity.this.pickRequestTime = 0L;
                    UserInfoActivity.this.openCamera();
                }

                @Override
                public void onFailed() {
                    UserInfoActivity.this.pickRequestTime = 0L;
                    ToastTool.showToast(UserInfoActivity.this, R.string.cant_request_availability);
                }
            });
            return;
        }
        this.pickRequestTime = 0L;
        // Recomputes iconDir the same way initPaths does, falling back to internal files/icon when
        // external storage gives null, and creates the directory if needed.
        File externalFilesDir = getExternalFilesDir("icon");
        if (externalFilesDir == null) {
            externalFilesDir = new File(getFilesDir().getAbsolutePath() + "/icon");
        }
        if (!externalFilesDir.exists()) {
            externalFilesDir.mkdirs();
        }
        this.iconDir = externalFilesDir.getAbsolutePath();
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // A signed-in user's photo goes to cache.jpg inside a Pictures subfolder named by
        // NameString.getemailname of the email, and that folder is created. Otherwise the photo
        // goes to usericon.jpg in Pictures and only iconDir is ensured.
        if (UserBaseinfo.getInstance(this).isLogin()) {
            this.captureFile = new File(this.picturesDir + "/" + NameString.getemailname(this.currentUser.email()), "cache.jpg");
            File captureDir = this.captureFile.getParentFile();
            if (!captureDir.exists()) {
                captureDir.mkdirs();
            }
        } else {
            this.captureFile = new File(this.picturesDir + "/usericon.jpg");
            File iconFolder = new File(this.iconDir + "/");
            if (!iconFolder.exists()) {
                iconFolder.mkdirs();
            }
        }
        try {
            // API 24 and later get a FileProvider content URI for the camera app, while older
            // releases get a plain file URI. The output extra tells the camera where to write, and
            // any exception while starting, such as no camera app, ends in the no-capture toast.
            if (isFileProviderSupported()) {
                file = this.captureFile;
                this.imageUri = getFileUri(file);
            } else {
                file = this.captureFile;
                this.imageUri = Uri.fromFile(file);
            }
            intent.putExtra("output", this.imageUri);
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            ToastTool.setToast(this, getString(R.string.no_capture));
        }
    }

    /**
     * Opens the image chooser. Without file permission, it stamps captureRequestTime, clears
     * pickRequestTime and asks, mirroring openCamera with the two stamps swapped; onResume reopens
     * the gallery while captureRequestTime is still set.
     */
    public final void openGallery() {
        if (!canProceed()) {
            return;
        }
        if (!AcquirePermissionsHelper.hasFilePermission()) {
            AcquirePermissionsHelper helper = new AcquirePermissionsHelper(this);
            this.captureRequestTime = System.currentTimeMillis();
            this.pickRequestTime = 0L;
            helper.checkPermissionsAndAcquire(getString(R.string.Permission_required), NameString.getResoucesString(this, R.string.permission_storage), new AcquirePermissionsHelper.PermissionsCallBack() {
                @Override
                public void onSuccess() {
                    UserInfoActivity.this.captureRequestTime = 0L;
                    UserInfoActivity.this.openGallery();
                }

                @Override
                public void onFailed() {
                    UserInfoActivity.this.captureRequestTime = 0L;
                    ToastTool.showToast(UserInfoActivity.this, R.string.cant_request_availability);
                }
            });
            return;
        }
        this.captureRequestTime = 0L;
        if (UserBaseinfo.getInstance(this).isLogin()) {
            startPickImage(this.currentUser.email());
        } else {
            startPickImage("usericon");
        }
    }

    public static void onNicknameCancelClick(CommonDialog customDialog, View view) {
        customDialog.dismiss();
    }

    /**
     * Trims the input first: an empty or all-space name keeps the dialog open with a warning.
     * Anything else goes to updateNickname, and the dialog closes without waiting for the server.
     */
    public final void onNicknameConfirmClick(EditText editText, CommonDialog customDialog, View view) {
        String trim = editText.getText().toString().trim();
        if (TextUtils.isEmpty(trim)) {
            ToastTool.showToast(this, getResources().getString(R.string.no_warning_name1));
            return;
        }
        updateNickname(trim);
        customDialog.dismiss();
    }

    public final void onAvatarDialogCancelClick(View view) {
        this.avatarDialog.dismiss();
    }

    public final void openOrderList() {
        Intent intent = new Intent(this, OrderListActivity.class);
        startActivity(intent);
    }

    /**
     * A third-party account starts a server transfer request, sending its email, password, device
     * MAC address and token behind a loading dialog, and registerListener handles the reply. Any
     * other account, or no active account, opens the check-user screen and this screen finishes.
     */
    public final void startRightsTransfer() {
        HibyUser currentActiveUser = UserManager.getInstance().currentActiveUser();
        if (currentActiveUser != null && currentActiveUser.isThirdPartyUser()) {
            showLoadingDialog();
            this.rightsTransfer = UserRightsTransfer.getInstance(this);
            registerListener();
            this.rightsTransfer.SendRightsTransfer(currentActiveUser.email(), currentActiveUser.getPwd(), com.zalvira.music.tools.Util.getMacAddress(this), currentActiveUser.token());
            return;
        }
        startActivity(new Intent(this, RinghtTransferCheckUserActivity.class));
        finish();
    }

    /**
     * Wraps an ACTION_PICK over external images in a chooser; the choice comes back to
     * onActivityResult as REQUEST_PICK.
     */
    public void startPickImage(String imageName) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.PICK");
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.avatar_select)), REQUEST_PICK);
    }

    /**
     * Copies the content at uri to the path destPath in 1024-byte chunks and returns a URI for the
     * copy: a FileProvider URI on API 24 and later, a file URI before that. Returns null when the
     * stream cannot be opened or any I/O step throws.
     */
    public final Uri copyUriToFile(Uri uri, String destPath) {
        try {
            InputStream openInputStream = getContentResolver().openInputStream(uri);
            try {
                OutputStream fileOutputStream = new FileOutputStream(destPath);
                try {
                    // The FileOutputStream has already created or truncated destPath before this
                    // null check runs.
                    if (openInputStream == null) {
                        return null;
                    }
                    byte[] bArr = new byte[1024];
                    while (true) {
                        int read = openInputStream.read(bArr, 0, 1024);
                        // read returned -1, so the copy is complete and its URI is returned; the
                        // finally blocks then close both streams.
                        if (read == -1) {
                            return isFileProviderSupported() ? getFileUri(new File(destPath)) : Uri.fromFile(new File(destPath));
                        }
                        fileOutputStream.write(bArr, 0, read);
                        fileOutputStream.flush();
                    }
                } finally {
                    fileOutputStream.close();
                }
            } finally {
                if (openInputStream != null) {
                    openInputStream.close();
                }
            }
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return null;
        }
    }

    /**
     * Reuses the avatar layout, with its three catalog items as the male, female and secrecy
     * choices, and stores the dialog in avatarDialog so the choice handlers can dismiss it.
     */
    public final void showSexDialog() {
        CommonDialog customDialog = new CommonDialog(this, R.style.Base_Theme_AppCompat_Light_Dialog_FixedWidth, 95);
        this.avatarDialog = customDialog;
        customDialog.setCanceledOnTouchOutside(true);
        this.avatarDialog.inflateContent(R.layout.custom_avatar);
        this.avatarDialog.titleView.setText(getString(R.string.cellphone));
        setupSexDialog(this.avatarDialog.getCustomView());
        this.avatarDialog.show();
    }

    public final void showAvatarDialog() {
        CommonDialog customDialog = new CommonDialog(this, R.style.Base_Theme_AppCompat_Light_Dialog_FixedWidth, 95);
        this.avatarDialog = customDialog;
        customDialog.setCanceledOnTouchOutside(true);
        this.avatarDialog.inflateContent(R.layout.custom_avatar);
        this.avatarDialog.titleView.setText(getString(R.string.chooseheadportrait));
        // With TalkBack on, the title also works as a cancel control and is announced with the
        // cancel text appended.
        if (Util.isTalkbackEnabled(this)) {
            this.avatarDialog.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivity.this.onAvatarDialogCancelClick(view);
                }
            });
            this.avatarDialog.titleView.setContentDescription(this.avatarDialog.titleView.getText() + "," + getString(R.string.Cancel));
        }
        setupAvatarDialog(this.avatarDialog.getCustomView());
        this.avatarDialog.show();
    }

    /**
     * This dialog is local and passed into its handlers rather than stored in avatarDialog.
     */
    public final void showNicknameDialog() {
        CommonDialog customDialog = new CommonDialog(this, R.style.AudioBalanceDialog_light, 96);
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.inflateContent(R.layout.input_name_dialog);
        setupNicknameDialog(customDialog);
        customDialog.show();
    }

    public final void openChangeEmail() {
        Intent intent = new Intent(this, ChangeBindEmailActivity.class);
        startActivity(intent);
    }

    public final void openChangeMobile() {
        Intent intent = new Intent(this, ChangeBindMobileActivity.class);
        startActivity(intent);
    }

    public final void openChangePassword() {
        this.changePasswordState = 1;
        Intent intent = new Intent(this, ChangePasswordActivity.class);
        startActivity(intent);
    }

    /**
     * Returns true on every call, so every canProceed guard in this class lets the call through.
     */
    public final boolean canProceed() {
        return true;
    }

    public final void openCancelAccount() {
        Intent intent = new Intent(this, CancelAccountActivity.class);
        startActivity(intent);
    }

    /**
     * Selects FileProvider content URIs from API 24 and plain file URIs below that level.
     */
    public final boolean isFileProviderSupported() {
        return Build.VERSION.SDK_INT >= 24;
    }

    /**
     * Sets the name on currentUser before the request, so the local object holds the new name even
     * when the server rejects it. Result 0 refreshes the row and posts a UserLoginEvent; any other
     * code goes to the account-expiry check.
     */
    public final void updateNickname(final String name) {
        this.currentUser.setName(name);
        this.currentUser.update(new com.zalvira.music.sydavik.user.Callback<Response>() {
            @Override
            public void onSuccess(Response response) {
                if (response.getResultCode() != 0) {
                    UserLoginJudgeHelper.getInstance().JudgeCurrentUserAccountIsOuttime(response, UserInfoActivity.this);
                } else {
                    UserInfoActivity.this.nicknameItem.setinfo(UserInfoActivity.this.currentUser.name());
                    EventBus.getDefault().post(new UserLoginEvent(null, true));
                }
            }

            @Override
            public void onError(Throwable th) {
                System.out.println("tag-n debug 3-23 change sex failed");
                th.printStackTrace();
            }
        });
    }

    public final void showLoadingDialog() {
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this, R.style.AudioBalanceDialog_light);
        }
        this.loadingDialog.show();
    }

    /**
     * Stores the value locally, then sends the update. On any server response, the expiry check
     * runs and the row is redrawn from the locally stored value with the same 1, 0 and other
     * mapping as updateDatas; errors are only logged.
     */
    public final void updateSex(int sex) {
        this.currentUser.setSex(sex);
        System.out.println("tag-n debug 3-23 change sex " + sex);
        this.currentUser.update(new com.zalvira.music.sydavik.user.Callback<Response>() {
            @Override
            public void onSuccess(Response response) {
                UserLoginJudgeHelper.getInstance().JudgeCurrentUserAccountIsOuttime(response, UserInfoActivity.this);
                System.out.println("tag-n debug 3-23 change sex success");
                if (UserInfoActivity.this.currentUser.sex() == 1) {
                    UserInfoActivity.this.sexItem.setinfo(UserInfoActivity.this.getString(R.string.male));
                } else if (UserInfoActivity.this.currentUser.sex() == 0) {
                    UserInfoActivity.this.sexItem.setinfo(UserInfoActivity.this.getString(R.string.female));
                } else {
                    UserInfoActivity.this.sexItem.setinfo(UserInfoActivity.this.getString(R.string.secrecy));
                }
            }

            @Override
            public void onError(Throwable th) {
                System.out.println("tag-n debug 3-23 change sex failed");
            }
        });
    }

    /**
     * The authority string must match a FileProvider declared for the app, or getUriForFile throws
     * IllegalArgumentException.
     */
    public final Uri getFileUri(File file) {
        return FileProvider.getUriForFile(this, "com.zalvira.music.fileProvider", file);
    }

    /**
     * Uploads the cropped avatar. On a response, it runs the expiry check, reloads the cover from
     * the server, posts a UserLoginEvent and deletes the uploaded local file; on error the file
     * stays on disk.
     */
    public final void uploadCover(final File file) {
        this.currentUser.updateCover(file, new com.zalvira.music.sydavik.user.Callback<Response>() {
            @Override
            public void onSuccess(Response response) {
                System.out.println("tag-n debug 3-23 uploadCover success!");
                UserLoginJudgeHelper.getInstance().JudgeCurrentUserAccountIsOuttime(response, UserInfoActivity.this);
                UserInfoActivity.this.reloadUserCover();
                EventBus.getDefault().post(new UserLoginEvent(null, true));
                try {
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable th) {
                System.out.println("tag-n debug 3-23 uploadCover Failed!");
            }
        });
    }

    /**
     * Removes every backslash, colon, pipe, double quote, asterisk, square bracket, angle bracket,
     * slash and ASCII or full-width question mark; for example, a:b/c? becomes abc.
     */
    public final String sanitizeFileName(String text) throws PatternSyntaxException {
        return Pattern.compile("[\\\\:|\"*\\[\\]<>/？?]").matcher(text).replaceAll("");
    }

    // Strips forbidden characters and cuts the text to maxLength
    public final void applyTextLimit(EditText editText, int maxLength) {
        // With maxLength 20, a 22-character entry containing one colon is 21 characters after
        // stripping and is then cut to its first 20.
        String text = editText.getText().toString();
        String sanitized = sanitizeFileName(text);
        if (sanitized.length() > maxLength) {
            sanitized = sanitized.substring(0, maxLength);
        }
        // Writing back only on a change ends the loop: setText fires the text watcher again, and
        // that second pass finds the text already clean and equal.
        if (!text.equals(sanitized)) {
            editText.getSelectionEnd();
            sanitized.length();
            editText.setText(sanitized);
        }
    }

    /**
     * Shows the email only for accounts that are neither phone nor third-party accounts; the
     * others get the unbind text.
     */
    public final String getAccountText() {
        if (!this.currentUser.isPhoneAccount() && !this.currentUser.isThirdPartyUser()) {
            return this.currentUser.email();
        }
        return getString(R.string.unbind);
    }

    /**
     * An empty or null mobile number shows the unbind text.
     */
    public final String getMobileText() {
        if (TextUtils.isEmpty(this.currentUser.getMobile())) {
            return getString(R.string.unbind);
        }
        return this.currentUser.getMobile();
    }

    public final HibyUser getCurrentUser() {
        return UserManager.getInstance().currentActiveUser();
    }

    /**
     * Handles a gallery pick. The old crop file is removed first, so the existence check in
     * handleCropResult only sees a file that the new crop wrote. Google Photos URIs are copied to
     * a local file on a worker thread by cropPickedImage, while other URIs go straight to the crop
     * intent; a cancelled pick does nothing further.
     */
    public final void handlePickResult(final int resultCode, Intent intent) {
        File file = this.cropFile;
        if (file != null && file.exists()) {
            this.cropFile.delete();
        }
        if (resultCode == RESULT_OK) {
            final Uri data = intent.getData();
            System.out.println("uri :  " + data);
            if (isGooglePhotosUri(data)) {
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        UserInfoActivity.this.cropPickedImage(data);
                    }
                }).start();
                return;
            }
            Intent intent2 = new Intent("com.android.camera.action.CROP");
            if (isFileProviderSupported()) {
                // FLAG_GRANT_READ_URI_PERMISSION lets the crop app read the content URI.
                intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent2.setDataAndType(data, "image/*");
            // Asks for a square crop with JPEG output written to cropFile instead of returned in
            // the result intent.
            intent2.putExtra("aspectX", 1);
            intent2.putExtra("aspectY", 1);
            intent2.putExtra("outputFormat", "JPEG");
            Uri fromFile = Uri.fromFile(this.cropFile);
            intent2.putExtra("output", fromFile);
            intent2.putExtra("return-data", false);
            // When no app handles the crop action, a toast appears; any other start failure is
            // only logged.
            try {
                startActivityForResult(intent2, REQUEST_CROP);
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
                if (e instanceof ActivityNotFoundException) {
                    ToastTool.showToast(this, R.string.tip_no_cropper);
                }
            }
        }
    }

    /**
     * Does nothing when showLoadingDialog never created the dialog.
     */
    public final void dialogDismiss() {
        Dialog dialog = this.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Sends the captured photo to the crop action. On API 24 and later, imageUri still holds the
     * FileProvider URI from openCamera, and the read grant lets the cropper open it; below that
     * level, the URI is rebuilt from captureFile. A non-OK result only removes the stale crop
     * file.
     */
    public final void handleCameraResult(int resultCode) {
        File file = this.cropFile;
        if (file != null && file.exists()) {
            this.cropFile.delete();
        }
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            if (isFileProviderSupported()) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                this.imageUri = Uri.fromFile(this.captureFile);
            }
            intent.setDataAndType(this.imageUri, "image/*");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputFormat", "JPEG");
            Uri fromFile = Uri.fromFile(this.cropFile);
            intent.putExtra("output", fromFile);
            intent.putExtra("return-data", false);
            try {
                startActivityForResult(intent, REQUEST_CROP);
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
                if (e instanceof ActivityNotFoundException) {
                    ToastTool.showToast(this, R.string.tip_no_cropper);
                }
            }
        }
    }

    /**
     * Last step of the avatar chain. The camera file is removed whatever the result. An OK crop
     * uploads cropFile if the cropper wrote it and shows an upload-failure toast if not, while a
     * cancelled crop deletes any partial cropFile.
     */
    public final void handleCropResult(int resultCode) {
        File file = this.captureFile;
        if (file != null && file.exists()) {
            this.captureFile.delete();
        }
        if (resultCode == RESULT_OK) {
            if (this.cropFile.exists()) {
                uploadCover(this.cropFile);
                return;
            } else {
                ToastTool.showToast(this, getResources().getString(R.string.Avatar_upload_failed));
                return;
            }
        }
        File file2 = this.cropFile;
        if (file2 != null && file2.exists()) {
            this.cropFile.delete();
        }
    }

    /**
     * Called from onCreate. It sets iconDir, preferring external files/icon and falling back to
     * internal files/icon, and sets picturesDir, which openCamera builds on.
     */
    public final void initPaths() {
        File externalFilesDir = getExternalFilesDir("icon");
        if (externalFilesDir == null) {
            externalFilesDir = new File(getFilesDir().getAbsolutePath() + "/icon");
        }
        if (!externalFilesDir.exists()) {
            externalFilesDir.mkdirs();
        }
        this.iconDir = externalFilesDir.getAbsolutePath();
        this.picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }

    /**
     * Item one sends sex 1, item two sends 0 and item three sends 2. On TV builds, each item also
     * paints its icon background while focused and resets it to transparent when focus leaves.
     */
    public final void setupSexDialog(View view) {
        View itemOne = view.findViewById(R.id.custom_catalog_item_one);
        View itemTwo = view.findViewById(R.id.custom_catalog_item_two);
        itemTwo.setVisibility(View.VISIBLE);
        View itemThree = view.findViewById(R.id.custom_catalog_item_three);
        if (Util.checkAppIsProductTV()) {
            final ImageView iconThree = (ImageView) view.findViewById(R.id.catalog_dialog_item_three_iv);
            final ImageView iconOne = (ImageView) view.findViewById(R.id.catalog_dialog_item_one_iv);
            final ImageView iconTwo = (ImageView) view.findViewById(R.id.catalog_dialog_item_two_iv);
            itemThree.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        iconThree.setBackgroundResource(R.drawable.bg_select_catalog);
                    } else {
                        iconThree.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    }
                }
            });
            itemOne.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        iconOne.setBackgroundResource(R.drawable.bg_select_catalog);
                    } else {
                        iconOne.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    }
                }
            });
            itemTwo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        iconTwo.setBackgroundResource(R.drawable.bg_select_catalog);
                    } else {
                        iconTwo.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    }
                }
            });
        }
        itemOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                UserInfoActivity.this.onFirstSexClick(v);
            }
        });
        itemTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                UserInfoActivity.this.onSecondSexClick(v);
            }
        });
        itemThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                UserInfoActivity.this.onThirdSexClick(v);
            }
        });
    }

    /**
     * Item one takes a photo and item three picks from the gallery. When Util.checkIsHibyProduct
     * or Util.checkAppIsProductAP200 returns true, the photo item is hidden, leaving only the
     * gallery; TV builds get the same focus highlight as the sex dialog.
     */
    public final void setupAvatarDialog(View view) {
        View takePhotoItem = view.findViewById(R.id.custom_catalog_item_one);
        View pickGalleryItem = view.findViewById(R.id.custom_catalog_item_three);
        if (Util.checkIsHibyProduct() || Util.checkAppIsProductAP200()) {
            takePhotoItem.setVisibility(View.GONE);
        }
        ImageView photoIcon = (ImageView) view.findViewById(R.id.catalog_dialog_item_one_iv);
        SkinManager.getInstance().setSrc(photoIcon, R.drawable.ic_set_photos);
        ((TextView) view.findViewById(R.id.catalog_dialog_item_one)).setText(getString(R.string.take_picture));
        ImageView galleryIcon = (ImageView) view.findViewById(R.id.catalog_dialog_item_three_iv);
        SkinManager.getInstance().setSrc(galleryIcon, R.drawable.ic_set_stores);
        ((TextView) view.findViewById(R.id.catalog_dialog_item_three)).setText(getString(R.string.select_picture));
        if (Util.checkAppIsProductTV()) {
            final ImageView focusGalleryIcon = (ImageView) view.findViewById(R.id.catalog_dialog_item_three_iv);
            final ImageView focusPhotoIcon = (ImageView) view.findViewById(R.id.catalog_dialog_item_one_iv);
            pickGalleryItem.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        focusGalleryIcon.setBackgroundResource(R.drawable.bg_select_catalog);
                    } else {
                        focusGalleryIcon.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    }
                }
            });
            takePhotoItem.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        focusPhotoIcon.setBackgroundResource(R.drawable.bg_select_catalog);
                    } else {
                        focusPhotoIcon.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    }
                }
            });
        }
        takePhotoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                UserInfoActivity.this.onTakePhotoClick(v);
            }
        });
        pickGalleryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                UserInfoActivity.this.onPickGalleryClick(v);
            }
        });
    }

    /**
     * Limits the name to 20 characters. Every edit strips forbidden characters and truncates
     * through applyTextLimit, then updates the counter, and a length of 20 or more shows the limit
     * toast. The current name is set after the watcher is attached, so it is filtered too, and a
     * stored 20-character name triggers the toast on opening. firstText confirms and secondText
     * cancels.
     */
    public final void setupNicknameDialog(final CommonDialog customDialog) {
        final EditText editText = (EditText) customDialog.getCustomView().findViewById(R.id.edit_query);
        editText.setHint(NameString.getResoucesString(this, R.string.noname));
        customDialog.titleView.setText(getResources().getString(R.string.edit_name5));
        final TextView textView = (TextView) customDialog.getCustomView().findViewById(R.id.count);
        View cancelButton = customDialog.secondText;
        final View confirmButton = customDialog.firstText;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                UserInfoActivity.this.applyTextLimit(editText, 20);
                textView.setText("" + editText.getText().length());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() >= 20) {
                    ToastTool.showToast(UserInfoActivity.this, R.string.no_warning_name3);
                }
            }
        });
        editText.setText(this.currentUser.name());
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                UserInfoActivity.onNicknameCancelClick(customDialog, v);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                UserInfoActivity.this.onNicknameConfirmClick(editText, customDialog, v);
            }
        });
    }

    /**
     * Matches content URIs whose authority starts with the Google Photos prefix; a null URI gives
     * false.
     */
    public final boolean isGooglePhotosUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        return uri.toString().startsWith("content://com.google.android.apps.photos.");
    }

    /**
     * Runs on the worker thread started by handlePickResult. It copies the picked image into a
     * fixed file in the public Pictures directory through copyUriToFile, then sends that copy to
     * the crop action with the same square JPEG settings; a failed copy shows a toast instead.
     */
    public final void cropPickedImage(Uri uri) {
        File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String separator = File.separator;
        String absolutePath = externalStoragePublicDirectory.getAbsolutePath();
        final Uri copyUriToFile = copyUriToFile(uri, absolutePath + separator + "_useravatar_20231021.jpg");
        if (copyUriToFile != null) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            if (isFileProviderSupported()) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.setDataAndType(copyUriToFile, "image/*");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputFormat", "JPEG");
            Uri fromFile = Uri.fromFile(this.cropFile);
            intent.putExtra("output", fromFile);
            intent.putExtra("return-data", false);
            try {
                startActivityForResult(intent, REQUEST_CROP);
                return;
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
                if (e instanceof ActivityNotFoundException) {
                    ToastTool.showToast(this, R.string.tip_no_cropper);
                    return;
                }
                return;
            }
        }
        ToastTool.showToast(this, "uri must not be null");
    }

    /**
     * Dispatches the pick, camera and crop results, and handles nothing while there is no current
     * user. Each branch checks file permission first; when it is missing, the branch asks for it
     * and runs the handler only on grant. Other request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (this.currentUser == null) {
            return;
        }
        // Set before dispatch because all three handlers either delete this file or hand it to the
        // cropper as the output.
        this.cropFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath(), "cache2.jpg");
        if (requestCode == REQUEST_PICK) {
            if (!canProceed()) {
                return;
            }
            if (!AcquirePermissionsHelper.hasFilePermission()) {
                new AcquirePermissionsHelper(this).checkPermissionsAndAcquire(getString(R.string.Permission_required), NameString.getResoucesString(this, R.string.permission_storage), new AcquirePermissionsHelper.PermissionsCallBack() {
                    @Override
                    public void onSuccess() {
                        UserInfoActivity.this.handlePickResult(resultCode, intent);
                    }

                    @Override
                    public void onFailed() {
                        ToastTool.showToast(UserInfoActivity.this, R.string.cant_request_availability);
                    }
                });
                return;
            }
            handlePickResult(resultCode, intent);
        } else if (requestCode != REQUEST_CROP) {
            if (requestCode != REQUEST_CAMERA) {
                return;
            }
            if (!canProceed()) {
                return;
            }
            if (!AcquirePermissionsHelper.hasFilePermission()) {
                new AcquirePermissionsHelper(this).checkPermissionsAndAcquire(getString(R.string.Permission_required), NameString.getResoucesString(this, R.string.permission_camera), new AcquirePermissionsHelper.PermissionsCallBack() {
                    @Override
                    public void onSuccess() {
                        UserInfoActivity.this.handleCameraResult(resultCode);
                    }

                    @Override
                    public void onFailed() {
                        ToastTool.showToast(UserInfoActivity.this, R.string.cant_request_availability);
                    }
                });
                return;
            }
            handleCameraResult(resultCode);
        } else if (!canProceed()) {
        } else {
            if (!AcquirePermissionsHelper.hasFilePermission()) {
                new AcquirePermissionsHelper(this).checkPermissionsAndAcquire(getString(R.string.Permission_required), NameString.getResoucesString(this, R.string.permission_storage), new AcquirePermissionsHelper.PermissionsCallBack() {
                    @Override
                    public void onSuccess() {
                        UserInfoActivity.this.handleCropResult(resultCode);
                    }

                    @Override
                    public void onFailed() {
                        ToastTool.showToast(UserInfoActivity.this, R.string.cant_request_availability);
                    }
                });
                return;
            }
            handleCropResult(resultCode);
        }
    }

    /**
     * Uses the small layout when the small landscape screen check passes; user data is loaded in
     * onResume, not here.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (com.zalvira.music.tools.Util.checkIsUserLandScreenSmallLayout(this)) {
            setContentView(R.layout.activity_setting_userinfo_small);
        } else {
            setContentView(R.layout.activity_setting_userinfo);
        }
        // initUI finds the views that initListener wires, and initPaths must run before any camera
        // launch.
        initUI();
        initListener();
        initPaths();
        if (Util.checkAppIsProductTV()) {
            initFoucsMove();
        }
        setStatusBarHeight(findViewById(R.id.top_rll));
    }

    /**
     * Request code 222 is REQUEST_PERMISSIONS. A first grant result of 0, which is
     * PERMISSION_GRANTED, opens the camera; anything else, including an empty result from an
     * interrupted request, shows the denied dialog.
     */
    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] strArr, @NonNull int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        if (i == 222) {
            if (iArr.length > 0 && iArr[0] == 0) {
                openCamera();
            } else {
                showPermissionDeniedDialog();
            }
        }
    }

    /**
     * Reloads the user, then resumes a camera or gallery request still waiting on file permission,
     * such as when the user returns after granting it. A set captureRequestTime means the gallery
     * and a set pickRequestTime means the camera; the other stamp is cleared first, so only one of
     * them opens.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadUserInfo();
        if (this.captureRequestTime > 0) {
            this.pickRequestTime = 0L;
            openGallery();
        } else if (this.pickRequestTime > 0) {
            this.captureRequestTime = 0L;
            openCamera();
        }
    }

    public final void onNicknameClick(View view) {
        showNicknameDialog();
    }

    public final void onCancelAccountClick(View view) {
        openCancelAccount();
    }

    public final void onMobileClick(View view) {
        openChangeMobile();
    }

    /**
     * Loads the avatar each time updateDatas runs. The source is kept in Glide's disk cache, while
     * the UUID signature still forces a fresh request. On a server error, the logo is drawn in the
     * same circular style.
     */
    public final void updateUserCover() {
        this.currentUser.userCover(new com.zalvira.music.sydavik.user.Callback<GetUserCoverResponse>() {
            @Override
            public void onSuccess(GetUserCoverResponse getUserCoverResponse) {
                System.out.println("tag-n debug 3-23 updateUserCover onSuccess path: " + getUserCoverResponse.getPath());
                String path = getUserCoverResponse.getPath();
                Glide.with(UserInfoActivity.this).load(path).asBitmap().placeholder(R.drawable.logo).diskCacheStrategy(DiskCacheStrategy.SOURCE).signature(new StringSignature(UUID.randomUUID().toString())).into(new BitmapImageViewTarget(UserInfoActivity.this.avatarView) {
                    @Override
                    public void setResource(Bitmap bitmap) {
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(UserInfoActivity.this.getResources(), bitmap);
                        drawable.setCircular(true);
                        UserInfoActivity.this.avatarView.setImageDrawable(drawable);
                    }
                });
            }

            @Override
            public void onError(Throwable th) {
                System.out.println("tag-n debug 3-23 updateUserCover onError");
                Glide.with(UserInfoActivity.this).load(R.drawable.logo).asBitmap().diskCacheStrategy(DiskCacheStrategy.RESULT).signature(new StringSignature(UUID.randomUUID().toString())).into(new BitmapImageViewTarget(UserInfoActivity.this.avatarView) {
                    @Override
                    public void setResource(Bitmap bitmap) {
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(UserInfoActivity.this.getResources(), bitmap);
                        drawable.setCircular(true);
                        UserInfoActivity.this.avatarView.setImageDrawable(drawable);
                    }
                });
            }
        });
    }

    /**
     * Each sex choice saves its value and closes the shared dialog without waiting for the server
     * reply.
     */
    public final void onFirstSexClick(View view) {
        updateSex(1);
        this.avatarDialog.dismiss();
    }

    public final void onSecondSexClick(View view) {
        updateSex(0);
        this.avatarDialog.dismiss();
    }

    public final void onThirdSexClick(View view) {
        updateSex(2);
        this.avatarDialog.dismiss();
    }
}
