// Stand-in for the Baidu SDK (no registry serves it): binding a Baidu account. No Baidu sign-in
// service can be reached, so it ends with "not signed in".
package com.baidu.frontia.module.authorization.oauth;

import android.app.Activity;

import com.baidu.frontia.module.authorization.BaiduException;
import com.baidu.frontia.module.authorization.IBaiduListener;

import java.util.List;

public class SocialBindBaiduOAuth {
    private final IBaiduListener mListener;

    public SocialBindBaiduOAuth(Activity activity, List<String> scope, IBaiduListener listener) {
        mListener = listener;
    }

    public void startBind() {
        mListener.onError(new BaiduException("not signed in: no Baidu sign-in service is available"));
    }
}
