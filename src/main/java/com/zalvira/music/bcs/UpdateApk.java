/*
 * Runs an in-app update check unless the app's UMENG_CHANNEL metadata is "GooglePlay" or the
 * stored update preference is off. The update agent is set not to pop up on its own and a listener
 * is registered before the check starts, so each result goes to that listener, which shows the
 * update dialog or a status toast.
 */
package com.zalvira.music.bcs;

import android.content.Context;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

public class UpdateApk
{
    public static void updateApk(final Context context)
    {
        if (Util.getAppMetaData(context, "UMENG_CHANNEL") .equals("GooglePlay")) {
            return;
        }

        // Defaults to true, so the check runs until this preference is stored as false.
        boolean mUpdateAPK = ShareprefenceTool.getInstance().getBooleanShareprefence( NameString.UPDATE_APP,context, true);
        if (mUpdateAPK) {
            // Automatic popup is off so the dialog appears only through showUpdateDialog in the
            // listener, which must be registered before update(context) below.
            UmengUpdateAgent.setUpdateAutoPopup(false);
            UmengUpdateAgent.setDefault();
            UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                @Override
                public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                    switch (updateStatus) {
                        case 0: // has update
                            if (updateInfo != null) {
                                File fileAtIdownloading = UmengUpdateAgent.downloadedFile(context, updateInfo);
                                // The md5 is copied, blanked only for the ignoreUpdate call and
                                // put back, so the dialog below gets the original value; any file
                                // already downloaded for this response is then deleted.
                                String theMd5NameString = new String(updateInfo.new_md5);
                                updateInfo.new_md5 = "";
                                UmengUpdateAgent.ignoreUpdate(context, updateInfo);
                                updateInfo.new_md5 = theMd5NameString;
                                if (fileAtIdownloading != null) fileAtIdownloading.delete();
                            }
                            // This call sits outside the null check, so it is also reached when
                            // updateInfo is null.
                            UmengUpdateAgent.showUpdateDialog(context, updateInfo);
                            break;
                        case 1: // has no update
                            ToastTool.setToast(context, context.getResources().getString(R.string.newest_version));
                            break;
                        case 2: // none wifi
                            ToastTool.setToast(context, context.getResources().getString(R.string.no_wifi));
                            break;
                        case 3: // time out
                            ToastTool.setToast(context, context.getResources().getString(R.string.timeout));
                            break;

                        // Any other status is dropped without a message.
                        default:
                            break;
                    }
                }
            });
            UmengUpdateAgent.update(context);
        }
    }

}
