// Stand-in for the Umeng share SDK (the registry refuses it): a share to one platform. The platforms' own apps and
// SDKs are not here, so the page goes to Android's share sheet as text (subject, description and link); handing it
// over counts as the result, and a host with no app to take it gives the listener's onError.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private UMWeb mMedia;
    private String mSubject;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        mMedia = media;
        return this;
    }

    public ShareAction withSubject(String subject) {
        mSubject = subject;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        if (mListener != null) {
            mListener.onStart(mPlatform);
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, mSubject != null ? mSubject : mMedia.getTitle())
                .putExtra(Intent.EXTRA_TEXT, mMedia.getDescription() + "\n" + mMedia.getUrl());
        try {
            mActivity.startActivity(Intent.createChooser(send, mMedia.getTitle()));
        } catch (ActivityNotFoundException e) {
            if (mListener != null) {
                mListener.onError(mPlatform, e);
            }
            return;
        }
        if (mListener != null) {
            mListener.onResult(mPlatform);
        }
    }
}
