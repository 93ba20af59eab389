/*
 * Permission callback that UserInfoActivity.onTakePhotoClick passes on when the camera permission
 * is missing. When the permission is granted, it opens the camera through the activity and
 * dismisses the activity's avatar dialog. When the permission is refused, it shows a toast.
 */
package com.zalvira.music.Activity.Activity3;

import com.zalvira.music.R;
import com.zalvira.music.helpers.AcquirePermissionsHelper;
import com.zalvira.music.tools.ToastTool;

public class CameraPermissionCallback implements AcquirePermissionsHelper.PermissionsCallBack {
    public final UserInfoActivity activity;

    public CameraPermissionCallback(UserInfoActivity userInfoActivity) {
        this.activity = userInfoActivity;
    }

    @Override
    public void onSuccess() {
        this.activity.openCamera();
        this.activity.avatarDialog.dismiss();
    }

    @Override
    public void onFailed() {
        ToastTool.showToast(this.activity, R.string.cant_request_availability);
    }
}
