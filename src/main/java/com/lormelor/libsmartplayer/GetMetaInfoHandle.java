/*
 * Tracks one metadata request for a URI, holding its callback, its task and its state, which
 * starts as pending.
 */
package com.lormelor.libsmartplayer;

import com.zalvira.music.sdk.MediaInfo;

import java.util.List;

public class GetMetaInfoHandle {
	public static final int ERR_CANCELLED = -1;
	public static final int ERR_IO = -2;

	public SydaVik.GetMetaInfoAsyncTask task;
	public SydaVik.GetMetaInfoState mState;
	public String mUri;
	public GetMetaInfoCallback mCb;

	public GetMetaInfoHandle(String uri, GetMetaInfoCallback cb){
		mUri = uri;
		mCb = cb;
		mState = SydaVik.GetMetaInfoState.STATE_PENDING;
	}

	public SydaVik.GetMetaInfoState getState() {
		return mState;
	}

	public boolean cancel() {
		// task must be assigned before cancel is called, because it is dereferenced without a
		// check; the boolean comes from the task's own cancel.
		return task.cancel(true);
	}

	public GetMetaInfoCallback getCallback() {
		return mCb;
	}

	public interface GetMetaInfoCallback {
		void onComplete(String uri, List<MediaInfo> metaInfos);

		void onErr(String uri, int errCode);
	}
	
}
