/*
 * Callback for music card events: new media info, a play status change, or removal of the info,
 * each answered with an int.
 */
package com.huawei.hmsauto.intelligence.appmanager;

import com.huawei.hmsauto.intelligence.utils.MediaInfo;
import com.huawei.hmsauto.intelligence.utils.PlayStatusType;

public interface MusicCardCallback  {
    int onMediaInfoChanged(MediaInfo mediaInfo);

    int onPlayStatusChanged(PlayStatusType playStatusType);

    int onRemoveInfo();
}
