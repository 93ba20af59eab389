/*
 * Receives the result of the camera permission request that EqActivity makes before QR scanning.
 * On success it starts the scanner with REQUEST_SCAN, so the result comes back to EqActivity's
 * onActivityResult; on failure it shows a toast.
 */
package com.zalvira.music.Activity;

import com.zalvira.music.R;
import com.zalvira.music.helpers.AcquirePermissionsHelper;
import com.zalvira.music.qr.QrManager;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;

public class PermissionCallback implements AcquirePermissionsHelper.PermissionsCallBack {
    public final EqActivity activity;

    public PermissionCallback(EqActivity activity1) {
        this.activity = activity1;
    }

    @Override
    public void onSuccess() {
        QrManager.getInstance().startScan(activity, EqActivity.REQUEST_SCAN);
    }

    @Override
    public void onFailed() {
        ToastTool.showToast(SydaVikApplication.getInstance(), R.string.failed_to_obtain_permissions);
    }
}
