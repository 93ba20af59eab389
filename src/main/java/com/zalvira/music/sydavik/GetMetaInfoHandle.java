/*
 * Tracks one metadata request for a URI. It holds the caller's callback, an optional extra string,
 * the async task doing the work and the request state, which both constructors set to pending.
 * Results come back through onComplete with a list of media, and failures through onErr with an
 * int code. ERR_CANCELLED and ERR_IO are the two codes defined here.
 */
package com.zalvira.music.sydavik;

import com.zalvira.music.sdk.MediaInfo;

import java.util.List;

public class GetMetaInfoHandle {
    public String mUri;
    public GetMetaInfoCallback mCb;
    public SydaVik.GetMetaInfoAsyncTask task;
    public SydaVik.GetMetaInfoState mState;
    public String mExtra;
    public GetMetaInfoHandle(String uri, GetMetaInfoCallback cb) {
        mUri = uri;
        mCb = cb;
        mState = SydaVik.GetMetaInfoState.STATE_PENDING;
    }
    public GetMetaInfoHandle(String uri, String extra,GetMetaInfoCallback cb) {
        mUri = uri;
        mExtra=extra;
        mCb = cb;
        mState = SydaVik.GetMetaInfoState.STATE_PENDING;
    }

    public interface GetMetaInfoCallback {
        void onComplete(String uri, List<MediaInfo> medias);

        void onErr(String uri, int errCode);
    }

    public static final int ERR_CANCELLED = -1;
    public static final int ERR_IO = -2;

    /**
     * Neither constructor assigns task, so it must be set from outside before cancel is called.
     * The result is the task's own cancel result.
     */
    public boolean cancel() {
        return task.cancel(true);
    }

    public GetMetaInfoHandle.GetMetaInfoCallback getCallback() {
        return mCb;
    }

    public SydaVik.GetMetaInfoState getState() {
        return mState;
    }

}
