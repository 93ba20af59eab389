// Stand-in for the Baidu SDK (no registry serves it): the social user-info request, which no Baidu
// server answers, so it ends with an error.
package com.baidu.frontia.module.authorization.restapi;

import android.content.Context;

import com.baidu.frontia.module.authorization.BaiduException;
import com.baidu.frontia.module.authorization.IBaiduListener;

public class SocialRestAPIImpl {
    public SocialRestAPIImpl(Context context) {
    }

    public void getUserInfo(String mediaType, IBaiduListener listener) {
        listener.onError(new BaiduException("no " + mediaType + " user-info service is available"));
    }
}
