/*
 * Displays a QR code built from intent extras and lets ImageShareHelper manage the share dialog,
 * cover and title around it. start() packs five extras under the EXTRA_ keys, onCreate reads them
 * back, and setupQrcode closes the activity when the id is empty, the content is null or no logo
 * was given. Encoding is done by QrManager; a BusinessException shows a toast and also closes the
 * screen. Permission results go to the helper, and any configuration change recreates the
 * activity.
 */
package com.zalvira.music.Activity.Activity3;

import app.dsp.ui.ImageShareHelper;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.qr.QrManager;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

public class QrcodeActivity extends BaseActivity {
    /**
     * Keys shared by start() and readIntentExtras; both must use the same constants.
     */
    public static final String EXTRA_QR_ID = "qrId";
    public static final String EXTRA_QR_CONTENT = "qrContent";
    public static final String EXTRA_QR_LOGO = "qrLogo";
    public static final String EXTRA_QR_TITLE = "qrTitle";
    public static final String EXTRA_QR_TYPE_TITLE = "qrTypeTitle";

    public String qrId;
    public byte[] qrContent;
    public int qrLogo;
    public String qrTitle;
    public String qrTypeTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        readIntentExtras();
        setupQrcode();
        setStatusBarHeight(findViewById(R.id.fm_content));
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // With no intent every field keeps its default, so setupQrcode then finishes because qrId
        // is null.
        if (intent == null) {
            return;
        }
        qrId                = intent.getStringExtra(EXTRA_QR_ID);
        qrContent           = intent.getByteArrayExtra(EXTRA_QR_CONTENT);
        // -1 marks a missing logo, and setupQrcode checks for it.
        qrLogo              = intent.getIntExtra(EXTRA_QR_LOGO, -1);
        qrTitle             = intent.getStringExtra(EXTRA_QR_TITLE);
        qrTypeTitle         = intent.getStringExtra(EXTRA_QR_TYPE_TITLE);
    }

    private void setupQrcode() {
        if (TextUtils.isEmpty(qrId)) {
            finish();
            return;
        }


        if (qrContent == null) {
            finish();
            return;
        }


        if (qrLogo == -1) {
            finish();
            return;
        }


        // The share dialog is bound to the content root before the bitmap exists, with logMessage
        // as its message callback.
        ImageShareHelper.getShared().bindDialog(this, findViewById(R.id.fm_content), qrLogo, qrTypeTitle, (s) -> logMessage(s));


        Bitmap result = null;
        try {
            // Produces a 300 by 300 bitmap from the id and content, with the logo resource decoded
            // and passed to the encoder.
            result = QrManager.getInstance().createQrcodeByEncoder(qrId, qrContent, 300, 300, BitmapFactory.decodeResource(getResources(), qrLogo));
        } catch (QrManager.BusinessException e) {


            // The toast uses the application context because this activity is finishing right
            // after.
            ToastTool.showToast(SydaVikApplication.getInstance(), e.getLocalizedMessage());
            finish();


            return;
        }

        ImageShareHelper.getShared().showCover(findViewById(R.id.fm_content), result);
        ImageShareHelper.getShared().setTitleText(findViewById(R.id.fm_content), qrTitle);



        View closeView = findViewById(R.id.ibt_close);


        if (closeView != null) {


            closeView.setOnClickListener(v -> onCloseClick(v));


        }


        View backView = findViewById(R.id.rl_back);


        if (backView != null) {


            backView.setOnClickListener(v -> onBackClick(v));


        }
        //横屏下如何设置背景
        if (backView != null && (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            SkinManager.getInstance()
                    .applyBackgroundColor(backView, R.drawable.a_rect_340dp_209dp_33d1d1d1_radius_10dp);
        }

    }

    /**
     * Always returns true after printing the message.
     */
    public static boolean logMessage(String message) {
        System.out.println(message);
        return true;
    }

    public final void onBackClick(View view) {
        finish();
    }

    private void onCloseClick(View view) {
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // After the framework handles the result, the helper receives it along with the content
        // root.
        ImageShareHelper.getShared().onPermissionResult(this, findViewById(R.id.fm_content), requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Callers must pass a non-empty id, non-null content and a valid drawable id, otherwise the
     * activity closes itself at once.
     */
    public static void start(Context context, String qrId, byte[] qrContent, @DrawableRes int qrLogo, String qrTitle, String qrTypeTitle) {
        Intent intent = new Intent(context, QrcodeActivity.class);
        intent.putExtra(EXTRA_QR_ID, qrId);
        intent.putExtra(EXTRA_QR_CONTENT, qrContent);
        intent.putExtra(EXTRA_QR_LOGO, qrLogo);
        intent.putExtra(EXTRA_QR_TITLE, qrTitle);
        intent.putExtra(EXTRA_QR_TYPE_TITLE, qrTypeTitle);
        context.startActivity(intent);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recreating rebuilds the layout, so the landscape-only background is applied again or
        // left off.
        recreate();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
