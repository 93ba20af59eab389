/*
 * Builds and shows a share-sheet dialog and sends a web link through the Umeng social share API to
 * the chosen platform. initSdk registers the platform credentials, and setContent fills title,
 * description and thumbnail, which share reads later. show wires each platform button to
 * ShareClickListener, which maps the view id to a SHARE_MEDIA value and calls share. share packs
 * url, title, description and image into a UMWeb, and its callbacks dismiss the dialog and report
 * the outcome with a toast. The hosting activity must forward onActivityResult through
 * handleActivityResult so the share API receives results from the platform screens.
 */
package app.share;

import app.dialog.CommonDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.BitmapTool;
import com.zalvira.music.tools.ToastTool;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareDialog {
    public Activity activity;
    public CommonDialog dialog;

    /**
     * Replaced by setContent's background thread with a scaled copy, from which image is built.
     */
    public Bitmap thumbnail;
    public String title;
    public String description;
    /**
     * share uses this as the web link and also builds a UMImage from it.
     */
    public String url = ShareConfig.siteUrl;
    /**
     * Assigned only by the background thread in setContent, so it holds null until that thread has
     * run.
     */
    public UMImage image;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * 初始化SDK
     */
    public static void initSdk(Context context) {
        //友盟统计
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "app", UMConfigure.DEVICE_TYPE_PHONE, "null");
        // Called for its effect of creating the share API instance for this context; the returned
        // instance is not kept.
        UMShareAPI.get(context);

        // Each platform gets its credentials plus the file provider authority passed to the share
        // API.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setWXFileProvider("com.zalvira.music.fileprovider");

        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setQQFileProvider("com.zalvira.music.fileprovider");


        // Weibo also takes an OAuth redirect address besides key and secret.
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "https://api.weibo.com/oauth2/default.html");
        PlatformConfig.setSinaFileProvider("com.zalvira.music.fileprovider");


        PlatformConfig.setTwitter("", "");
    }

    /**
     * 该函数在'onActivityResult'处理时调用
     */
    public static void handleActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // The share API needs this result to finish a pending share after the platform screen
        // returns.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Bound as a method reference to the close button in show.
     */
    public final void onCloseClicked(View v) {
        dialog.dismiss();
    }

    /**
     * Creates a new dialog on each call and replaces the stored reference; all six platform
     * buttons share one ShareClickListener.
     */
    public void show() {
        dialog = new CommonDialog(activity, R.style.translucenceDialog);
        dialog.setContentView(R.layout.m_dialog_share);
        TextView close = (TextView) dialog.findViewById(R.id.tv_close);
        // Appends a double-tap hint to the close label's content description for screen readers.
        close.setContentDescription(close.getText()+","+ NameString.getResoucesString(activity,R.string.double_tap_to_close));
        close.setOnClickListener(this::onCloseClicked);
        ShareClickListener l = new ShareClickListener();
        ((TextView) dialog.findViewById(R.id.cl_wechat)).setOnClickListener(l);
        ((TextView) dialog.findViewById(R.id.cl_friends)).setOnClickListener(l);

        ((TextView) dialog.findViewById(R.id.cl_weibo)).setOnClickListener(l);
        ((TextView) dialog.findViewById(R.id.cl_qq)).setOnClickListener(l);
        ((TextView) dialog.findViewById(R.id.cl_qzone)).setOnClickListener(l);
        ((TextView) dialog.findViewById(R.id.cl_twitter)).setOnClickListener(l);

        // Tapping outside dismisses the dialog, as the close button does.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * The callback closes over this instance, so it reads dialog when the outcome arrives, not
     * when the share started.
     */
    public final void share(SHARE_MEDIA shareMedia) {
        UMImage umImage = new UMImage(activity, url);

        UMWeb web = new UMWeb(url);//图文混合
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(description);//描述

        ShareAction action = new ShareAction(activity)
                .setPlatform(shareMedia)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // dialog can already be null here because ShareClickListener clears it
                        // right after calling share, hence the null check in each outcome.
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        ToastTool.showToast(activity, NameString.getResoucesString(activity,R.string.post_of_share_succeeded));
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        // The full stack trace is logged through both helpers before the failure
                        // toast is shown.
                        LogPlus.e("###share err-> " + LogPlus.getStackTraceInfo(throwable));
                        HibyMusicSdk.printStackTrace(throwable);

                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        ToastTool.showToast(activity, NameString.getResoucesString(activity,R.string.post_of_share_failure));
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        LogPlus.e("###share -> " + NameString.getResoucesString(activity,R.string.post_of_share_cancel));
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        ToastTool.showToast(activity, NameString.getResoucesString(activity,R.string.post_of_share_cancel));
                    }
                });

        // For WEIXIN_CIRCLE the description is also set as the subject, so it shows in the title
        // position.
        if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {//微信朋友圈，把description显示在标题
            action.withSubject(description);
        }

        action.share();
    }

    /**
     * A null or empty desc selects the generic share_content2 text; otherwise desc is formatted
     * into share_content. A null or recycled bitmap is replaced by the bundled thumbnail drawable
     * before scaling.
     */
    public void setContent(String desc, Bitmap bitmap) {
        this.thumbnail = bitmap;
        if (desc == null || desc.isEmpty()) {
            this.description = activity.getResources().getString(R.string.share_content2);
        } else {
            this.description = activity.getResources().getString(R.string.share_content, desc);
        }
        this.title = activity.getResources().getString(R.string.app_name);

        if (this.thumbnail == null || this.thumbnail.isRecycled()) {
            this.thumbnail = BitmapFactory.decodeResource(activity.getResources(), R.drawable.thumbnail);
        }

        //启动线程，处理缩略图
        new Thread(new Runnable() {
            // Scaling runs off the calling thread; thumbnail and image are written from this
            // thread and read later by share.
            @Override
            public void run() {

                thumbnail = BitmapTool.createBitmapThumbnail(thumbnail);
                image = new UMImage(activity, thumbnail);
            }
        }).start();
    }

    /**
     * Maps each view id to its SHARE_MEDIA platform; an id not listed shares nothing but still
     * closes the dialog.
     */
    public class ShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cl_weibo:
                    share(SHARE_MEDIA.SINA);
                    break;

                case R.id.cl_qq:
                    share(SHARE_MEDIA.QQ);
                    break;

                case R.id.cl_qzone:
                    share(SHARE_MEDIA.QZONE);
                    break;

                case R.id.cl_wechat:
                    share(SHARE_MEDIA.WEIXIN);
                    break;

                case R.id.cl_friends:
                    share(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;

                case R.id.cl_twitter:
                    share(SHARE_MEDIA.TWITTER);
                    break;
            }
            // The dialog closes as soon as share starts, not when it completes; clearing the field
            // turns the callbacks' dismiss into a no-op.
            dialog.dismiss();
            dialog = null;
        }
    }
}
