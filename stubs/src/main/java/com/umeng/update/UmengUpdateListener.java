// Stand-in for the Umeng SDK (the registry refuses it): the listener of an update check.
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
