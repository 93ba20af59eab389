// Stand-in for the Baidu SDK (no registry serves it): the Baidu location service. It can't be
// reached, so every query ends with its error.
package com.baidu.frontia.module.lbs;

import android.content.Context;

import java.util.List;

public class LocationManagerImpl {
    private static final int ERROR_UNAVAILABLE = -1;
    private static final String MESSAGE = "the Baidu location service is not available";
    private String mApiKey;

    public LocationManagerImpl(Context context) {
    }

    public void setApiKey(String apiKey) {
        mApiKey = apiKey;
    }

    public void getCurrentLocation(LbsQueryTask.LbsQueryListener<Location> listener) {
        listener.onFailure(ERROR_UNAVAILABLE, MESSAGE);
    }

    public void getNearUsers(int radius, int pageSize, LbsQueryTask.LbsQueryListener<List<NearUser>> listener) {
        listener.onFailure(ERROR_UNAVAILABLE, MESSAGE);
    }

    public void getNearPOIs(LbsQueryTask.LbsQueryListener<List<POI>> listener) {
        listener.onFailure(ERROR_UNAVAILABLE, MESSAGE);
    }
}
