package app.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

/**
 * Holds the activity that shares and what it shares, and opens the ShareDialog for it.
 */
public class ShareHelper {
    private static final ShareHelper INSTANCE = new ShareHelper();

    private Activity activity;
    private String desc;
    private String url;
    private Bitmap bitmap;

    public static void init(Context context) {
        ShareDialog.initSdk(context);
    }

    public static ShareHelper getInstance() {
        return INSTANCE;
    }

    public static void handleActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        ShareDialog.handleActivityResult(context, requestCode, resultCode, data);
    }

    public ShareHelper setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public void setShareInfo(String desc, Bitmap bitmap) {
        this.desc = desc;
        this.url = null;
        this.bitmap = bitmap;
    }

    public void setShareInfoFull(String name, String artist, String url, Bitmap bitmap) {
        this.desc = TextUtils.isEmpty(artist) ? name : name + " - " + artist;
        this.url = url;
        this.bitmap = bitmap;
    }

    public void showShareDialog() {
        if (activity == null) {
            return;
        }
        ShareDialog dialog = new ShareDialog(activity);
        if (!TextUtils.isEmpty(url)) {
            dialog.url = url;
        }
        dialog.setContent(desc, bitmap);
        dialog.show();
    }

    public void release() {
        activity = null;
        bitmap = null;
    }
}
