// Stand-in for the Baidu SDK (no registry serves it): the Frontia structured storage (BSS). The
// service can't be reached, so every call ends with the listener's error.
package com.baidu.frontia.module.storage.bss;

import android.content.Context;

import org.json.JSONObject;

public class FrontiaBSSImpl {
    private static final int ERROR_UNAVAILABLE = -1;
    private static final String REASON = "the Frontia storage service is not available";
    private final String mBucket;

    public FrontiaBSSImpl(Context context, String bucket) {
        mBucket = bucket;
    }

    public void insertData(JSONObject data, JSONObject acl, FrontiaBSSListenerImpl.DataInsertListenerImpl listener) {
        listener.onFailure(ERROR_UNAVAILABLE, REASON);
    }

    public void deleteData(JSONObject query, FrontiaBSSListenerImpl.DataOperationListenerImpl listener) {
        listener.onFailure(ERROR_UNAVAILABLE, REASON);
    }

    public void updateData(JSONObject query, JSONObject data, FrontiaBSSListenerImpl.DataOperationListenerImpl listener) {
        listener.onFailure(ERROR_UNAVAILABLE, REASON);
    }

    public void findData(JSONObject query, JSONObject sort, int limit, int skip, FrontiaBSSListenerImpl.DataInfoListenerImpl listener) {
        listener.onFailure(ERROR_UNAVAILABLE, REASON);
    }
}
