// Stand-in for the OneDrive SDK (com.onedrive.sdk, the registry refuses it): builds a client after
// signing in. No Microsoft sign-in service can be reached, so no client is ever built: the
// callback gets "not signed in".
package com.onedrive.sdk.extensions;

import android.app.Activity;

import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.core.IClientConfig;

public final class OneDriveClient {
    private OneDriveClient() {
    }

    public static class Builder {
        private IClientConfig mConfig;

        public Builder fromConfig(IClientConfig config) {
            mConfig = config;
            return this;
        }

        public void loginAndBuildClient(Activity activity, ICallback<IOneDriveClient> callback) {
            callback.failure(new ClientException("not signed in: no Microsoft sign-in service is available"));
        }
    }
}
