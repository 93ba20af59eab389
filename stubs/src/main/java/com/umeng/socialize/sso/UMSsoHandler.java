// Stand-in for the Umeng share SDK (the registry refuses it): a platform's single sign-on. No sign-in is ever started, so no handler
// waits for a result.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
    public boolean isWaitingFor(int requestCode) {
        return false;
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
