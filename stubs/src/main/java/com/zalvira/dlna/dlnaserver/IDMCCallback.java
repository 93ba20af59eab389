// Stand-in for the native DLNA controller library's callback interface (its native DMC can't be had):
// devices found, content and renderer play status, as the DMC stand-in reports them.
package com.zalvira.dlna.dlnaserver;

import android.os.IInterface;

public interface IDMCCallback extends IInterface {
    void DeviceNotify(DlnaDevice device);

    void ContentNotify(String udn, int a, int b, int c);

    void PlayStatusNotify(String udn, RenderStatus renderStatus);
}
