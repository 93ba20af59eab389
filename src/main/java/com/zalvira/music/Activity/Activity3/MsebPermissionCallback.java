/*
 * Handles the camera-permission result for QR import from MsebSettingActivity. When permission is
 * granted it starts the scanner with request code 0x03, which onActivityResult handles as
 * REQUEST_SCAN_QR; when it is refused it shows the pession_error toast.
 */
package com.zalvira.music.Activity.Activity3;

import com.zalvira.music.helpers.AcquirePermissionsHelper;
import com.zalvira.music.qr.QrManager;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.R;

public class MsebPermissionCallback implements AcquirePermissionsHelper.PermissionsCallBack {
    private final MsebSettingActivity owner;

    public MsebPermissionCallback(MsebSettingActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        QrManager.getInstance().startScan(owner, 0x03);
    }

    @Override
    public void onFailed() {
        ToastTool.showToast(SydaVikApplication.getInstance(),R.string.pession_error);
    }
}
