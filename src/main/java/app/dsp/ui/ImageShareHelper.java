/*
 * Wires a share and save dialog layout whose central view can be captured as a bitmap, then either
 * shared through the system chooser or saved to the gallery. bindDialog attaches the click
 * handlers. Share captures the view and sends it with ACTION_SEND. Save goes through PhotoUtil
 * with a request code that onPermissionResult later matches in order to retry the save. The title
 * can be edited through an InputDialog, and at most one such dialog is tracked at a time.
 * showCover fills the user panel with a cover bitmap, the current user's name and that user's
 * cover image. A single shared instance is reached through getShared, and the image-loading
 * options are built lazily once and then kept in a static field.
 */
package app.dsp.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.InputDialog;
import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.user.GetUserCoverResponse;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.PhotoUtil;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.ViewUtil;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import androidx.annotation.NonNull;

public class ImageShareHelper {

    /**
     * Passed to PhotoUtil.saveWithPermission and compared in onPermissionResult, so both sides
     * rely on this one value.
     */
    public static final int PERMISSION_REQUEST_CODE = 0;

    /**
     * Cached Universal Image Loader options; null until buildDefaultOptions first runs.
     */
    public static com.nostra13.universalimageloader.core.DisplayImageOptions defaultOptions;

    public static com.nostra13.universalimageloader.core.DisplayImageOptions getDefaultOptions() {
        return buildDefaultOptions();
    }

    /**
     * Builds the options on the first call and returns the same object afterwards. They show
     * album_dsp for empty or failed URIs, skip the memory cache, scale exactly and use ARGB_8888
     * bitmaps. new Handler() binds to the calling thread's Looper, so the first call has to come
     * from a thread that has one, such as the main thread.
     */
    public static com.nostra13.universalimageloader.core.DisplayImageOptions buildDefaultOptions() {
        if (defaultOptions == null) {
            defaultOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.album_dsp)
                    .showImageOnFail(R.drawable.album_dsp)
                    .cacheInMemory(false)
                    .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
                    .handler(new Handler())
                    .build();
        }
        return defaultOptions;
    }

    public ImageShareHelper() {

    }

    /**
     * The holder class is initialised on first access, which creates INSTANCE once; every later
     * call returns that same object.
     */
    public static ImageShareHelper getShared() {
        return InstanceHolder.getInstance();
    }

    public static final class InstanceHolder {
        public static final ImageShareHelper INSTANCE = new ImageShareHelper();

        public static ImageShareHelper getInstance() {
            return INSTANCE;
        }
    }

    /**
     * The share, save and close buttons are dereferenced without null checks, so the layout must
     * contain them. The cover image view is needed only when logoRes is given. The edit panel and
     * the message view are optional. The validator is forwarded to the title edit dialog.
     */
    public void bindDialog(Activity activity,
                           View dialogLayout,
                           Integer logoRes,
                           String message,
                           InputDialog.InputValidator validator) {
        final TextView titleText = dialogLayout.findViewById(R.id.input_title);
        dialogLayout.findViewById(R.id.btn_bottom_share);
        // 动作按钮
        View btnShare = dialogLayout.findViewById(R.id.btn_bottom_share);

        // Share captures the same view_save_picture child as save, and uses the current title as
        // the chooser title.
        btnShare.setOnClickListener(v -> shareViewAsImage(dialogLayout, activity, titleText, v));
        View btnSave = dialogLayout.findViewById(R.id.btn_bottom_save_picture);

        btnSave.setOnClickListener(v -> saveViewImage(activity, dialogLayout, v));
        // 封面设置
        if (logoRes != null) {
            ImageView logo = dialogLayout.findViewById(R.id.iv_cover);
            logo.setImageResource(logoRes);
        }
        // 编辑封面标题
        final View editPanel = dialogLayout.findViewById(R.id.fl_setting_user_title);
        if (editPanel != null) {
            // The edit panel starts hidden; showCover makes it visible when a cover bitmap is
            // supplied.
            editPanel.setVisibility(View.GONE);
            editPanel.setOnClickListener(v -> showEditDialog(activity, titleText, validator, v));
        }
        // 关闭编辑封面浮窗
        View btnClose = dialogLayout.findViewById(R.id.iv_bottom_close);

        // Close only hides the edit panel. hideView ignores its second argument and does nothing
        // when the panel is missing.
        btnClose.setOnClickListener(v -> hideView(editPanel, v));
        // 设置提示文本
        TextView tvMessage = dialogLayout.findViewById(R.id.tv_input_message);
        if (tvMessage != null) {
            tvMessage.setText(message);
        }
    }

    /**
     * Opens the input dialog prefilled with the current title. The lambda passed as validator
     * writes each submitted text into the title first, then defers to the caller's validator.
     */
    public final void showEditDialog(Activity activity,
                                TextView titleText,
                                InputDialog.InputValidator validator,
                                View v) {
        showInputDialog(activity, activity.getString(R.string.title), titleText.getText().toString(),
                textInput -> applyText(titleText, validator, textInput));
    }

    /**
     * Returns the validator's verdict, or true when there is no validator. The title is updated in
     * both cases, so an input the validator rejects still appears as the title.
     */
    public static boolean applyText(TextView titleText, InputDialog.InputValidator validator, String textInput) {
        titleText.setText(textInput);
        if (validator != null) {
            return validator.validate(textInput);
        }
        return true;
    }

    public static void hideView(View v, View vv) {
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Saves only the view_save_picture child, not the whole dialog.
     */
    public final void saveViewImage(Activity activity, View dialogLayout, View v) {
        saveViewToGallery(activity, dialogLayout.findViewById(R.id.view_save_picture));
    }

    /**
     * A failed capture returns silently. Any error while inserting or sharing the image is only
     * logged, so the user sees no message.
     */
    public final void shareViewAsImage(View dialogLayout, Activity activity, TextView titleText, View v) {
        View view = dialogLayout.findViewById(R.id.view_save_picture);
        Bitmap bitmap = ViewUtil.saveViewAsBitmap(view);
        if (bitmap == null) {
            return;
        }
        try {
            shareBitmap(bitmap, titleText.getText().toString(), activity);
        } catch (Throwable e) {
            HibyMusicSdk.printStackTrace(e);
        }

    }

    public final void showPermissionDenied() {
        ToastTool.showToast(SydaVikApplication.getInstance(), "denied!");
    }

    /**
     * Handles only PERMISSION_REQUEST_CODE, and ignores other codes. The first grant result
     * decides between retrying the save and showing the denial toast; an empty result array counts
     * as denied. The caller must pass the view that was being saved.
     */
    public void onPermissionResult(Activity activity, View saveView,
                                   int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveViewToGallery(activity, saveView);
                } else {
                    showPermissionDenied();
                }
                break;
        }
    }

    /**
     * A null view shows a toast, and a failed capture returns without any message.
     * onPermissionResult calls this method again when the permission is granted.
     */
    public final void saveViewToGallery(Activity activity, View saveView) {
        if (saveView == null) {
            ToastTool.showToast(SydaVikApplication.getInstance(), "view is null");
            return;
        }
        Bitmap bmpSave = ViewUtil.saveViewAsBitmap(saveView);
        if (bmpSave == null) {
            return;
        }
        PhotoUtil.saveWithPermission(activity, bmpSave, PERMISSION_REQUEST_CODE, new PhotoUtil.OnSaveCallback() {
            @Override
            public void onFailed(Throwable throwable) {
                String message = activity.getString(R.string.store_pic_fail);
                if (throwable != null) {
                    // The localized error text is appended straight after the failure string, with
                    // no separator.
                    message += throwable.getLocalizedMessage();
                }
                ToastTool.showToast(SydaVikApplication.getInstance(), message);
            }

            @Override
            public void onSuccess() {
                ToastTool.showToast(SydaVikApplication.getInstance(), activity.getString(R.string.store_pic_path));
            }
        });

    }
    // 用户输入更新
    public void setTitleText(View dialogLayout, String value) {
        // Does nothing if the layout has no input_title view.
        TextView titleText = dialogLayout.findViewById(R.id.input_title);
        if (titleText != null) {
            titleText.setText(value);
        }
    }
    // 分享图片
    public final void shareBitmap(Bitmap bitmap, String title, Activity activity) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "IMG" + System.currentTimeMillis(), null));
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(Intent.createChooser(shareIntent, title));
    }

    /**
     * Only one input dialog is tracked; showInputDialog dismisses the previous one before creating
     * a new one.
     */
    public InputDialog dialog;

    // 显示输入对话框
    public void showInputDialog(Activity parent,
                                String title,
                                String original,
                                InputDialog.InputValidator validator) {
        // When the Util check reports true, no dialog is shown and the previous one is left as it
        // is.
        if (Util.checkIsHarmonyCar()) return;

        if (dialog != null) {
            dialog.getDialog().dismiss();
            dialog = null;
        }
        dialog = new InputDialog(parent, title);
        dialog.show(original, validator);
    }
    // 显示封面 + 用户名
    public void showCover(View dialogLayout, Bitmap cover) {
        // Nothing happens unless the layout has the edit panel and cover is non-null. In that case
        // the panel is shown, and the cover, bottom cover and user-name views inside it must
        // exist.
        View setting_user_title = dialogLayout.findViewById(R.id.fl_setting_user_title);
        if (setting_user_title != null && cover != null) {
            setting_user_title.setVisibility(View.VISIBLE);
            ImageView ivUserCover = dialogLayout.findViewById(R.id.iv_user_cover);
            ivUserCover.setImageBitmap(cover);
            ImageView ivBottomCover = dialogLayout.findViewById(R.id.iv_bottom_cover);
            TextView tvUserName = dialogLayout.findViewById(R.id.user_name);
            final UserManager userManager = UserManager.getInstance();
            final HibyUser currentActiveUser = userManager.currentActiveUser();
            if (currentActiveUser != null) {
                tvUserName.setText(currentActiveUser.name());
                // 请求用户cover和视图更新
                currentActiveUser.userCover(new Callback<GetUserCoverResponse>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // On error the bottom cover falls back to the default album_dsp drawable.
                        ivBottomCover.setImageResource(R.drawable.album_dsp);
                    }

                    @Override
                    public void onSuccess(GetUserCoverResponse response) {
                        String coverPath = response.getPath();
                        // Loads the returned local path as a file-scheme URI with the shared
                        // default options, which also show album_dsp if the path is empty or
                        // loading fails.
                        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(coverPath), ivBottomCover, getDefaultOptions());
                    }
                });
            } else {
                // With no active user, the name shows "~" and the bottom cover shows the default
                // drawable.
                tvUserName.setText("~");
                ivBottomCover.setImageResource(R.drawable.album_dsp);
            }
        }
    }

}
