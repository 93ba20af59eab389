// Stand-in for the Baidu silent-update SDK (no registry serves it): the plugin update check. No
// update server can be reached, so every check ends in onUpdateFail.
package com.baidu.android.silentupdate.update;

import android.content.Context;

public abstract class UpdateManager {
    public void queryUpdate(Context context, String pluginJarName, String appKey, String rsaPublicKey,
                            boolean force, String debugDomain) {
        onUpdateFail("no update server is available");
    }

    protected abstract void onUpdateFail(String errorMsg);

    protected abstract void onUpdateNotFound(String errorMsg);

    protected abstract void onUpdateSucceed(String pluginApkPath, String pluginApkUrl);
}
