/*
 * Shows the signed-in user's profile (avatar, name and sex) and lets the user edit each one, open
 * the password and device screens, or log out. An avatar change runs as a chain of activity
 * results. A chooser dialog starts the camera or a gallery pick, onActivityResult hands that image
 * to a square crop that writes a second cache file, and setAndSaveIcon downsamples it into the
 * per-email icon file, shows it and uploads it. Name and sex edits go through dialogs whose
 * listeners send a key/value map to LoginUserUtils.updateUserBaseInfo and update the screen only
 * in the success callback. The static instance field lets other screens close this one through
 * finishUserinfoActivity.
 */
package com.zalvira.music.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.event.UserLoginEvent;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.ui.widgets.CommanDialog;
import com.zalvira.music.sydavik.userlogin.HibyUserBaseInfo;
import com.zalvira.music.sydavik.userlogin.LoginUserUtils;
import com.zalvira.music.sydavik.userlogin.UserBaseinfo;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.MyGestureDetector;
import com.zalvira.music.tools.SystemBarTintManager;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.widgets.ProgBarDialog;
import com.zalvira.music.ui.widgets.SettingMenu;
import com.lormelor.sydavik.ui.widgets.UserIcon;
import com.zalvira.music.ui.widgets.UserInfoItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description:用户设置信息
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to tell the
     * camera, gallery and crop results apart, so the three values must stay distinct.
     */
    private static final int INTENT_FROM_CAMERA = 19;
    private static final int INTENT_FROM_PHOTO_ALBUM = 16;
    private static final int INTENT_FROM_CROP = 17;

    /**
     * Assigned in onCreate and read by finishUserinfoActivity, so it refers to the most recently
     * created screen.
     */
    public static UserInfoActivity instance = null;

    private UserIcon userinfo_icon;
    private UserInfoItem user_name;
    private RelativeLayout user_sex;
    private ImageView userinfo_sext_icon;
    private TextView userinfo_sext_info;

    private UserInfoItem change_passwoid;
    private UserInfoItem headset;
    private UserInfoItem audiogenic;
    private Button loginout;
    private MyGestureDetector myGestureDetector;

    /**
     * Camera output target, chosen by the camera branch of UserIconListener and deleted once any
     * crop result arrives.
     */
    private File mCachePhotoFile;
    /**
     * Crop output file, rebuilt at the start of every onActivityResult call as cache2.jpg in the
     * per-email cache folder. It is deleted before a new crop starts and after a cancelled crop,
     * and is handed to setAndSaveIcon when a crop succeeds.
     */
    private File mCachePhotoFile2;

    /**
     * Saved avatar, named from the email plus _usericon.jpg inside the icon folder. It is read at
     * start-up, written by setAndSaveIcon and then uploaded from that same path.
     */
    private File mCurrentPhotoFile;
    /**
     * Kept from the moment the camera is started until the camera result arrives, where it becomes
     * the crop input.
     */
    private Uri imgUri;
    /**
     * Icon folder path: the app's external "icon" files directory, or an "icon" folder under
     * internal files when that directory is unavailable.
     */
    private String patss;
    /**
     * Root of the temporary camera and crop files on shared external storage; logged-in users get
     * a per-email subfolder beneath it.
     */
    private String cachPath;

    /**
     * Profile data used to fill the screen; name and sex edits write into this object only after
     * the server reports success.
     */
    private HibyUserBaseInfo mHibyUserBaseInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info);
        RelativeLayout title = (RelativeLayout) findViewById(R.id.title);
        TextView title_revise = (TextView) findViewById(R.id.title_revise);
        // From API 19 the title bar and its overlay text get top padding equal to the status bar
        // height, and the bar's height becomes the converted 50 plus that height, so the content
        // area keeps its size below the status bar.
        if (Build.VERSION.SDK_INT >=19){
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
            int statusBarHeight = config.getStatusBarHeight();
            title.setPadding(0,statusBarHeight,0,0);
            title_revise.setPadding(0,statusBarHeight,0,0);
            ViewGroup.LayoutParams layoutParams = title.getLayoutParams();
            layoutParams.height = GetSize.dip2px(this,50) + statusBarHeight;
            title.setLayoutParams(layoutParams);
        }
        instance = this;
        // getExternalFilesDir returns null when external storage is unavailable, so internal
        // storage is used instead; the folder is created here so later writes into it can open.
        File externalFilesDir = getExternalFilesDir("icon");
        if(externalFilesDir == null){
            externalFilesDir = new File(getFilesDir().getAbsolutePath() + "/icon");
        }
        if(!externalFilesDir.exists()){
            externalFilesDir.mkdirs();
        }
        patss = externalFilesDir.getAbsolutePath();

        cachPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/HibyMusic";
        mHibyUserBaseInfo = UserBaseinfo.getInstance(UserInfoActivity.this).getmHibyUserBaseInfo();
        userinfo_icon = (UserIcon) findViewById(R.id.userinfo_icon);
        boolean islogin = UserBaseinfo.getInstance(UserInfoActivity.this).isLogin();
        // For a logged-in user the icon is shown from the local file when it decodes to a bitmap;
        // when the file is missing or does not decode, it is fetched with the email and token and
        // given the view and the target file.
        if (islogin) {
            mCurrentPhotoFile = new File(patss + "/" + NameString
                    .getemailname(mHibyUserBaseInfo.getEmail()) + "_usericon.jpg");
            if(mCurrentPhotoFile.exists()){
                Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoFile.getAbsolutePath());
                if(bitmap != null){
                    userinfo_icon.setBitmap(bitmap);
                }else {
                    LoginUserUtils.downLoadImagge(UserInfoActivity.this,
                            UserBaseinfo.getInstance(UserInfoActivity.this).getEmail(),
                            UserBaseinfo.getInstance(UserInfoActivity.this).getToken(),userinfo_icon,
                            mCurrentPhotoFile);
                }
            }else {
                LoginUserUtils.downLoadImagge(UserInfoActivity.this,
                        UserBaseinfo.getInstance(UserInfoActivity.this).getEmail(),
                        UserBaseinfo.getInstance(UserInfoActivity.this).getToken(),userinfo_icon,
                        mCurrentPhotoFile);
            }
        }

        user_name = (UserInfoItem) findViewById(R.id.user_name);
        // The name row is filled only for a logged-in user and otherwise keeps its layout default.
        if (UserBaseinfo.getInstance(UserInfoActivity.this).isLogin()){
            String name = mHibyUserBaseInfo.getName();
            user_name.setinfo(name);
        }

        user_sex = (RelativeLayout) findViewById(R.id.user_sex);
        userinfo_sext_info = (TextView) findViewById(R.id.userinfo_sext_info);
        userinfo_sext_icon = (ImageView) findViewById(R.id.userinfo_sext_icon);
        if (UserBaseinfo.getInstance(UserInfoActivity.this).isLogin()){
            // A missing sex value is treated as 1, which shows the men label and icon; any value
            // other than 1 shows the woman label and icon.
            Integer sex = mHibyUserBaseInfo.getSex();
            if (sex == null){
                sex = 1;
            }
            if (sex == 1){
                userinfo_sext_info.setText(getResources().getString(R.string.men));
                userinfo_sext_icon.setImageResource(R.drawable.icon_men);
            }else {
                userinfo_sext_info.setText(getResources().getString(R.string.woman));
                userinfo_sext_icon.setImageResource(R.drawable.icon_woman);
            }
        }

        change_passwoid = (UserInfoItem) findViewById(R.id.change_passwoid);
        TextView change_passwoid_top_line = (TextView) findViewById(R.id.change_passwoid_top_line);
        change_passwoid.applyWhiteStyle();
        if (UserBaseinfo.getInstance(UserInfoActivity.this).isLogin()){
            String email = mHibyUserBaseInfo.getEmail();
            // Accounts whose email ends with this suffix get neither the change-password entry nor
            // its divider line.
            if (email.endsWith("@musicvendor.example")){
                change_passwoid.setVisibility(View.GONE);
                change_passwoid_top_line.setVisibility(View.GONE);
            }
        }

        headset = (UserInfoItem) findViewById(R.id.headset);
        audiogenic = (UserInfoItem) findViewById(R.id.audiogenic);
        loginout = (Button) findViewById(R.id.loginout);

        // All seven views share the activity's onClick, which tells them apart by view id.
        change_passwoid.setOnClickListener(this);
        loginout.setOnClickListener(this);
        userinfo_icon.setOnClickListener(this);
        user_sex.setOnClickListener(this);
        user_name.setOnClickListener(this);
        headset.setOnClickListener(this);
        audiogenic.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each dialog case disables its view while the dialog is built and re-enables it after
        // show() is called.
        switch (v.getId()){

            case R.id.userinfo_icon:
                userinfo_icon.setClickable(false);
                final CommanDialog mDialog = new CommanDialog(UserInfoActivity.this, R.style
                        .MyDialogStyle, true);
                mDialog.setCanceledOnTouchOutside(true);
                mDialog.addView(R.layout.usericon);
                mDialog.titleTextView.setText(getResources().getString(R.string.userinfo_icon_title));
                View contentView = mDialog.getContentView();
                ImageButton photograph = (ImageButton) contentView.findViewById(R.id
                        .photograph);
                ImageButton photo_album = (ImageButton) contentView.findViewById(R.id
                        .photo_album);
                // Both buttons use the same listener class, which branches on the clicked id and
                // dismisses this dialog after starting its intent.
                photograph.setOnClickListener(new UserIconListener(mDialog));
                photo_album.setOnClickListener(new UserIconListener(mDialog));
                mDialog.show();
                userinfo_icon.setClickable(true);
                break;

            case R.id.user_name:
                user_name.setClickable(false);
                final CommanDialog mDialogname = new CommanDialog(UserInfoActivity.this, R.style
                        .MyDialogStyle, 1);
                mDialogname.setCanceledOnTouchOutside(true);
                mDialogname.titleTextView.setText(getResources().getString(R.string.user_name_title));
                mDialogname.addView(R.layout.modify_username);
                View contentViewname = mDialogname.getContentView();
                ProgressBar progressBar_name = (ProgressBar) contentViewname.findViewById(R.id
                        .progressBar_name);
                progressBar_name.setVisibility(View.INVISIBLE);
                EditText editText = (EditText) contentViewname.findViewById(R.id.edittext_name);
                // Prefills the field with the current name when profile data exists, so the user
                // edits the name rather than retyping it.
                if(mHibyUserBaseInfo != null){
                    editText.setText(mHibyUserBaseInfo.getName());
                }
                TextView ok = mDialogname.ok;
                ok.setText(getResources().getString(R.string.ensure));
                ok.setClickable(true);
                ok.setFocusable(true);
                // Validation, the server request and the progress bar are all handled by
                // UserNameListener; the dialog stays open until that listener closes it.
                ok.setOnClickListener(new UserNameListener(editText,
                        mDialogname,progressBar_name));
                mDialogname.show();
                user_name.setClickable(true);
                break;

            case R.id.user_sex:
                user_sex.setClickable(false);
                final CommanDialog mDialogSex = new CommanDialog(UserInfoActivity.this, R.style
                        .MyDialogStyle, true);
                mDialogSex.setCanceledOnTouchOutside(true);
                mDialogSex.addView(R.layout.user_sex);
                mDialogSex.titleTextView.setText(getResources().getString(R.string.user_sex_title));
                View contentViewSex = mDialogSex.getContentView();
                ImageButton handsome_boy = (ImageButton) contentViewSex.findViewById(R.id.handsome_boy);
                ImageButton belle = (ImageButton) contentViewSex.findViewById(R.id.belle);
                ProgressBar progressBar1 = (ProgressBar) contentViewSex.findViewById(R.id.progressBar1);
                progressBar1.setVisibility(View.INVISIBLE);
                // Both choices share one listener and one progress bar, and the listener branches
                // on which button was pressed.
                handsome_boy.setOnClickListener(new UserSexListener(mDialogSex,progressBar1));
                belle.setOnClickListener(new UserSexListener(mDialogSex,progressBar1));
                mDialogSex.show();
                user_sex.setClickable(true);
                break;

            case R.id.change_passwoid://修改密码
                Intent intent2 = new Intent(this, ReviseInfoActivity.class);
                intent2.putExtra("type",1);
                startActivity(intent2);
                break;

            case R.id.headset://耳机
                Intent intent_device = new Intent(this,DeviceInfoActivity.class);
                // Both device entries open DeviceInfoActivity and are told apart only by the
                // device extra: 0 for the headset row, 1 for the audiogenic row.
                intent_device.putExtra("device",0);
                startActivity(intent_device);
                break;

            case R.id.audiogenic://震动器
                Intent intent_device2 = new Intent(this,DeviceInfoActivity.class);
                intent_device2.putExtra("device",1);
                startActivity(intent_device2);
                break;

            case R.id.loginout://退出登录
                // Logout is sent the current email and token before clearUser runs, so this call
                // must come first while those values are still stored.
                LoginUserUtils.Logout(UserInfoActivity.this,
                        UserBaseinfo.getInstance(UserInfoActivity.this).getEmail(),
                UserBaseinfo.getInstance(UserInfoActivity.this).getToken());
                UserBaseinfo.getInstance(UserInfoActivity.this).clearUser();

                // If the playing list's name starts with either prefix, one InitView_AudioFragment
                // broadcast is sent, and the break ends the loop after the first match.
                Playlist currentPlayingList = SydaVik.getInstance().getCurrentPlayingList();
                if (null != currentPlayingList) {
                    String name = currentPlayingList.name();
                    String[] str = new String[2];
                    str[0] = "12";
                    str[1] = "11";
                    for (int j = 0; j < str.length; j++) {
                        if (name.startsWith(str[j])) {
                            Intent intents = new Intent();
                            intents.setAction("InitView_AudioFragment");
                            sendBroadcast(intents);
                            break;
                        }
                    }
                }
                // Broadcasts the logout action for receivers elsewhere, then closes this screen.
                Intent intent3 = new Intent(SettingMenu.LOGIN_OUT);
                sendBroadcast(intent3);
                finish();
                break;

            default:
                break;
        }
    }


    /**
     * Listener for the avatar source dialog: it starts either the camera or the gallery pick, and
     * both paths end in onActivityResult.
     */
    class UserIconListener implements View.OnClickListener{
        private CommanDialog mDialog;
        public UserIconListener(CommanDialog mDialog) {
            this.mDialog = mDialog;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.photograph:
                    // The camera is told through EXTRA_OUTPUT to write its photo into
                    // mCachePhotoFile. Logged-in users get cache.jpg in a per-email subfolder,
                    // which is created if needed; other users get usericon.jpg in the cache root.
                    // The icon folder is created as well so setAndSaveIcon can write into it
                    // later.
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    if(UserBaseinfo.getInstance(UserInfoActivity.this).isLogin()){
                        mCachePhotoFile = new File(cachPath + "/" + NameString.getemailname(mHibyUserBaseInfo.getEmail()), "cache.jpg");
                        if (!mCachePhotoFile.getParentFile().exists()) {
                            mCachePhotoFile.getParentFile().mkdirs();
                        }
                        File file = new File(patss + "/");
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                    }else {
                        mCachePhotoFile = new File(cachPath + "/" , "usericon.jpg");
                        File file = new File(patss + "/");
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                    }

                    // If no activity handles the capture intent, startActivityForResult throws,
                    // and a no-camera toast is shown instead; the dialog is dismissed either way.
                    try {
                        imgUri = Uri.fromFile(mCachePhotoFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                        startActivityForResult(intent, INTENT_FROM_CAMERA);
                    }catch (Exception e){
                        ToastTool.setToast(UserInfoActivity.this,getString(R.string.nofound_camera));
                    }
                    mDialog.dismiss();
                    break;

                case R.id.photo_album:
                    // Passes the email for a logged-in user and the literal "usericon" otherwise.
                    if(UserBaseinfo.getInstance(UserInfoActivity.this).isLogin()){
                        photoalbum(mHibyUserBaseInfo.getEmail());
                    }else {
                        photoalbum("usericon");
                    }
                    mDialog.dismiss();
                    break;
            }
        }
    }

    /**
     * Opens a chooser for picking an image from the gallery; the result arrives under
     * INTENT_FROM_PHOTO_ALBUM with the picked URI in the returned intent.
     */
    public void photoalbum(String email) {
        Intent innerIntent = new Intent();
        innerIntent.setAction(Intent.ACTION_PICK);
        innerIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        innerIntent.setType("image/*"); // 查看类型
        Intent wrapperIntent = Intent.createChooser(innerIntent,getResources().getString(R.string.select_photo));
        startActivityForResult(wrapperIntent, INTENT_FROM_PHOTO_ALBUM);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, first rebuilds the crop output path from the
        // stored email and creates its folder, so a crop started below has somewhere to write.
        mCachePhotoFile2 = new File(cachPath + "/" + NameString.getemailname(mHibyUserBaseInfo.getEmail()), "cache2.jpg");
        File temp = new File(cachPath + "/" + NameString.getemailname(mHibyUserBaseInfo.getEmail()));
        if (!temp.exists()) {
            temp.mkdirs();
        }
        switch (requestCode) {
            case INTENT_FROM_CAMERA:
                // Removes any earlier crop output before a new crop starts, so the existence check
                // in the crop branch sees only this crop's file.
                if (mCachePhotoFile2 != null && mCachePhotoFile2.exists()) {
                    mCachePhotoFile2.delete();
                }
                if (resultCode != RESULT_OK) {
                    return; //用户取消了图像捕获
                }
                // Asks a crop activity for a 1:1 JPEG written to mCachePhotoFile2 instead of a
                // bitmap returned in the intent; its result comes back under INTENT_FROM_CROP.
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(imgUri, "image/*");
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputFormat", "JPEG");
                intent.putExtra("output", Uri.fromFile(mCachePhotoFile2));
                intent.putExtra("return-data", false);
                startActivityForResult(intent, INTENT_FROM_CROP);


                break;

            case INTENT_FROM_PHOTO_ALBUM:
                // Same cleanup as the camera branch, so an old crop file cannot be mistaken for a
                // new one.
                if (mCachePhotoFile2 != null && mCachePhotoFile2.exists()) {
                    mCachePhotoFile2.delete();
                }
                if (resultCode != RESULT_OK) {
                    return; // 用户取消了图像选择
                }
                // The picked image's URI becomes the crop input; this branch differs from the
                // camera branch only in where that input comes from.
                Uri uri = data.getData(); // 获取用户在相册中选择的图片。
                System.out.println("uri :  " + uri.toString());
                Intent intent_photoalbum = new Intent("com.android.camera.action.CROP");
                intent_photoalbum.setDataAndType(uri, "image/*");
                intent_photoalbum.putExtra("aspectX", 1);
                intent_photoalbum.putExtra("aspectY", 1);
                intent_photoalbum.putExtra("outputFormat", "JPEG");
                intent_photoalbum.putExtra("output", Uri.fromFile(mCachePhotoFile2));
                intent_photoalbum.putExtra("return-data", false);
                startActivityForResult(intent_photoalbum, INTENT_FROM_CROP);
                break;

            case INTENT_FROM_CROP:
                Log.e("dddddd","4545");
                // The camera file is no longer needed once cropping ends, whether the crop
                // succeeded or was cancelled.
                if (mCachePhotoFile != null && mCachePhotoFile.exists()) {
                    mCachePhotoFile.delete();
                }
                if (resultCode == RESULT_OK) {
                    // A success result with no output file means the crop activity wrote nothing,
                    // so only a toast is shown and the avatar stays unchanged.
                    if (mCachePhotoFile2.exists()) {
                        Log.e("dddddd","exist");
                        setAndSaveIcon(mCachePhotoFile2);
                    } else {
                        Log.e("dddddd","not exist");
                        Toast.makeText(this,getResources().getString(R.string.file_no_exit),Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A cancelled crop also removes any partial output, so nothing is left behind
                    // in the cache folder.
                    if (mCachePhotoFile2 != null && mCachePhotoFile2.exists()) {
                        mCachePhotoFile2.delete();
                    }
                    return;
                }
                break;

            default:
                break;
        }

    }

    //设置图片头像并且拷贝保存至本地
    private void setAndSaveIcon(File mCachePhotoFile) {
        // The first decode reads only the image bounds, and the sampling scale is taken from the
        // file size instead of those bounds.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPurgeable = true; // 同时设置才会有效
        options.inInputShareable = true; // 当系统内存不够时候图片自动被回收，不然时时刻刻都在占用内存
        BitmapFactory.decodeFile(mCachePhotoFile.getAbsolutePath(), options);
        long length = mCachePhotoFile.length();
        // temp is the file size in 50 KiB units. For example, a 300 KiB crop gives 6.0, so
        // inSampleSize becomes 6 + 2 = 8 and the image decodes at about one eighth of its width
        // and height. A 40 KiB crop gives about 0.78 and is decoded at full size.
        double temp =  length / 50.0 / 1024.0;
        Bitmap bitmap = null;
        FileOutputStream fileOutputStream = null;
        // The target name is rebuilt from the email each time, so a new avatar overwrites the
        // previous one for the same account.
        mCurrentPhotoFile = new File(patss + "/" + NameString.getemailname(mHibyUserBaseInfo.getEmail()) + "_usericon.jpg");
        File file = new File(patss + "/");
        if (!file.exists()) {
            file.mkdirs();
        }if(temp > 1.0){
            options.inJustDecodeBounds = false;
            // Adding 2 to the truncated size ratio makes even a file just over 50 KiB decode with
            // a factor of 3.
            options.inSampleSize = (int)temp + 2;
            bitmap = BitmapFactory.decodeFile(mCachePhotoFile.getAbsolutePath(), options);
            try {
                // Re-encodes the bitmap as a JPEG at quality 90 into the icon file, and the
                // finally block closes the stream whether or not the write succeeded.
                fileOutputStream = new FileOutputStream(mCurrentPhotoFile);

                bitmap.compress( Bitmap.CompressFormat.JPEG, 90,
                        fileOutputStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }else{
            // Small crops are decoded at full size with default options and then saved the same
            // way as the large case.
            bitmap = BitmapFactory.decodeFile(mCachePhotoFile.getAbsolutePath());
            try {
                fileOutputStream = new FileOutputStream(mCurrentPhotoFile);
                bitmap.compress( Bitmap.CompressFormat.JPEG, 90, // 质量是0-100
                        fileOutputStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The view shows the new bitmap and a UserLoginEvent is posted so subscribers can refresh.
        // The parameter shadows the field of the same name, so the delete below removes the crop
        // output, not the camera file.
        userinfo_icon.setBitmap(bitmap);
        EventBus.getDefault().post(new UserLoginEvent(null, true));
        if (mCachePhotoFile != null){
            mCachePhotoFile.delete();
        }
        // Email and token are read at this point so the upload uses the credentials stored at that
        // moment.
        final String email = UserBaseinfo.getInstance(UserInfoActivity.this).getEmail();
        final String token = UserBaseinfo.getInstance(UserInfoActivity.this).getToken();
        new ProgBarDialog(this, R.style.MyDialogStyle);
        // Uploads only when both email and token are non-empty. A bad token sends the user to
        // LoginActivity and closes this screen, while success and other errors leave the screen as
        // it is.
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(token)){
            LoginUserUtils.UploadImage(UserInfoActivity.this,
                    mCurrentPhotoFile.getAbsolutePath(),
                    email, token, new LoginUserUtils.Success() {
                        @Override
                        public void ctrlsuccess() {
                            System.out.println("mCurrentPhotoFile : " + mCurrentPhotoFile.length());
                        }
                        @Override
                        public void badToken() {
                            Intent intent = new Intent(UserInfoActivity.this,LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void ctrlerror(int coder) {

                        }
                    });
        }

    }

    /**
     * 性别选择
     */
    class UserSexListener implements View.OnClickListener{
        private CommanDialog mDialogSex;
        private ProgressBar progressBar;
        public UserSexListener(CommanDialog dialog,ProgressBar progressBar) {
            this.mDialogSex = dialog;
            this.progressBar = progressBar;
        }

        @Override
        public void onClick(View v) {

            // Each button sends sex 1 or 0 only when the user is logged in and the stored value
            // differs, so choosing the current value just closes the dialog.
            final String email = UserBaseinfo.getInstance(UserInfoActivity.this).getEmail();
            final String token = UserBaseinfo.getInstance(UserInfoActivity.this).getToken();
            Map<String,String> kvs = new HashMap<String, String>();
            switch (v.getId()){
                case R.id.handsome_boy:
                    progressBar.setVisibility(View.VISIBLE);
                    // Calling equals on Integer.valueOf(1) also handles a null stored sex, which
                    // counts as different and so is sent.
                    if (UserBaseinfo.getInstance(UserInfoActivity.this).isLogin() && !Integer.valueOf(1).equals(mHibyUserBaseInfo.getSex())){
                        kvs.put("sex","1");//1代表男
                        // On success the label, icon and profile object switch to the men values;
                        // a bad token opens LoginActivity and closes this screen.
                        LoginUserUtils.updateUserBaseInfo(UserInfoActivity.this, email, token, kvs, new LoginUserUtils.Success() {
                            @Override
                            public void ctrlsuccess() {
                                progressBar.setVisibility(View.INVISIBLE);
                                userinfo_sext_info.setText(getResources().getString(R.string.men));
                                userinfo_sext_icon.setImageResource(R.drawable.icon_men);
                                mHibyUserBaseInfo.setSex(1);
                                mDialogSex.dismiss();
                            }

                            @Override
                            public void badToken() {
                                mDialogSex.dismiss();
                                Intent intent = new Intent(UserInfoActivity.this,LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void ctrlerror(int coder) {
                                mDialogSex.dismiss();
                            }
                        });
                    }
                    // Dismissed right after the request is issued, or at once when nothing was
                    // sent, so the callbacks update the main screen rather than the dialog.
                    mDialogSex.dismiss();
                    break;

                case R.id.belle:
                    progressBar.setVisibility(View.VISIBLE);
                    // Mirrors the men branch with value 0; its success callback updates the woman
                    // label, icon and stored sex.
                    if (UserBaseinfo.getInstance(UserInfoActivity.this).isLogin() && !Integer.valueOf(0).equals(mHibyUserBaseInfo.getSex())){
                        kvs.put("sex","0");//0代表女
                        LoginUserUtils.updateUserBaseInfo(UserInfoActivity.this, email, token, kvs, new LoginUserUtils.Success() {
                            @Override
                            public void ctrlsuccess() {
                                progressBar.setVisibility(View.INVISIBLE);
                                userinfo_sext_info.setText(getResources().getString(R.string.woman));
                                userinfo_sext_icon.setImageResource(R.drawable.icon_woman);
                                mHibyUserBaseInfo.setSex(0);
                            }

                            @Override
                            public void badToken() {
                                Intent intent = new Intent(UserInfoActivity.this,LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void ctrlerror(int coder) {
                            }
                        });
                    }
                    mDialogSex.dismiss();
                    break;
            }
        }
    }

    /**
     * 修改用户名
     */

    class UserNameListener implements View.OnClickListener{
        EditText editText;
        CommanDialog mDialogname;
        ProgressBar progressBar_name;
        public UserNameListener(EditText editText,CommanDialog mDialogname,ProgressBar progressBar_name) {
            this.editText = editText;
            this.mDialogname = mDialogname;
            this.progressBar_name = progressBar_name;
        }

        @Override
        public void onClick(View v) {
            // Names are trimmed, then must be non-empty and at most 16 characters long. For
            // example, a 17-character name gets the too-long toast and no request is sent.
            final String text = editText.getText().toString().trim();
            progressBar_name.setVisibility(View.VISIBLE);
            // Each failed check hides the progress bar again and leaves the dialog open so the
            // user can correct the name.
            if (TextUtils.isEmpty(text)){
                progressBar_name.setVisibility(View.INVISIBLE);
                Toast.makeText(UserInfoActivity.this,getResources().getString(R.string.user_name_no_null),Toast.LENGTH_SHORT).show();
            }else if (text.length() > 16){
                progressBar_name.setVisibility(View.INVISIBLE);
                Toast.makeText(UserInfoActivity.this,getResources().getString(R.string.out_length_username),Toast.LENGTH_SHORT).show();
            }else {
                final String email = UserBaseinfo.getInstance(UserInfoActivity.this).getEmail();
                final String token = UserBaseinfo.getInstance(UserInfoActivity.this).getToken();
                Map<String,String> kvs = new HashMap<String, String>();
                kvs.put("name",text);
                // On success the name row, the profile object and EventBus subscribers all get the
                // new name. On an error code the dialog simply closes, and a bad token opens
                // LoginActivity and closes this screen.
                LoginUserUtils.updateUserBaseInfo(UserInfoActivity.this, email, token, kvs, new LoginUserUtils.Success() {
                    @Override
                    public void ctrlsuccess() {
                        progressBar_name.setVisibility(View.INVISIBLE);
                        user_name.setinfo(text);
                        if(UserBaseinfo.getInstance(UserInfoActivity.this).isLogin()){
                            mHibyUserBaseInfo.setName(text);
                        }
                        EventBus.getDefault().post(new UserLoginEvent(null, true));
                        mDialogname.dismiss();
                    }

                    @Override
                    public void badToken() {
                        Intent intent = new Intent(UserInfoActivity.this,LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void ctrlerror(int coder) {
                        progressBar_name.setVisibility(View.INVISIBLE);
                        mDialogname.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Lets other screens close the most recently created UserInfoActivity; it does nothing when
     * none has been created.
     */
    public static void finishUserinfoActivity() {
        if (instance != null) {
            instance.finish();
        }
    }
}
