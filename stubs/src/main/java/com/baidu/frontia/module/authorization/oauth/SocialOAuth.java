// Stand-in for the Baidu SDK (no registry serves it): a social sign-in. No Baidu sign-in service
// can be reached, so it ends with "not signed in" and no activity result belongs to it.
package com.baidu.frontia.module.authorization.oauth;

import android.app.Activity;
import android.content.Intent;

import com.baidu.frontia.module.authorization.BaiduException;
import com.baidu.frontia.module.authorization.IBaiduListener;

import java.util.List;

public class SocialOAuth {
    private final String mMediaType;
    private final IBaiduListener mListener;

    public SocialOAuth(Activity activity, String mediaType, List<String> scope, IBaiduListener listener) {
        mMediaType = mediaType;
        mListener = listener;
    }

    public void startAuthorize() {
        mListener.onError(new BaiduException("not signed in: no " + mMediaType + " sign-in service is available"));
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
