// Stand-in for the Huawei HMS Auto SDK classes that com/huawei lacks (no registry serves it): the media commands that a car sends to the player.
package com.huawei.hmsauto.intelligence.appmanager;

import com.huawei.hmsauto.intelligence.utils.EventSourceType;
import com.huawei.hmsauto.intelligence.utils.MediaInfo;
import com.huawei.hmsauto.intelligence.utils.PlayStatusType;
import com.huawei.hmsauto.intelligence.utils.TargetType;

import java.util.Map;

public interface MediaPlayerCallback {
    int onPlay(TargetType targetType, EventSourceType sourceType);

    int onPause(TargetType targetType, EventSourceType sourceType);

    int onPrevious(TargetType targetType, EventSourceType sourceType);

    int onNext(TargetType targetType, EventSourceType sourceType);

    int onFavorite(boolean isFavorite, EventSourceType sourceType);

    int onDownload(EventSourceType sourceType);

    int onFollow(boolean shouldFollow, EventSourceType sourceType);

    int onPlayPause(EventSourceType sourceType);

    int onChange(EventSourceType sourceType);

    int onSeek(int progress, int seekValue, EventSourceType sourceType);

    int onMediaCustomAction(String action, String extras);

    int onPlayWithContent(Map<String, String> parameters);

    MediaInfo onGetMediaInfo(EventSourceType sourceType);

    int onFullScreen(boolean isFullScreen, EventSourceType sourceType);

    int onPlayMode(int playMode, EventSourceType sourceType);

    PlayStatusType onGetPlayingStatusInfo(EventSourceType sourceType);
}
