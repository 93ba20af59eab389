/*
 * Wraps an OnlineTrack as a card bean for the media pager. fromOnlineItem copies the track's id,
 * title, cover and type, and stores the whole track as JSON together with its list index.
 */
package app.mediapager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.online.onlinesource.OnlineTrack;

import com.zalvira.music.onlinesource.tidal.uibean.CardUIBean;

public class QobuzItemInfo extends CardUIBean {

    /**
     * Short form for cards with no JSON payload, which gets index 0.
     */
    public QobuzItemInfo(String contentId, String title, String subtitle, String cover, String type) {
        super(contentId, title, subtitle, cover, type, null, 0);
    }

    public QobuzItemInfo(String contentId, String title, String subtitle,  String cover, String type, String json, int index) {
        super(contentId, title, subtitle, cover, type, json, index);
    }

    /**
     * 工厂方法：单一方式创建 QobuzItemInfo
     */
    public static QobuzItemInfo fromOnlineItem(OnlineTrack item, int index) {
        String type = item.getType();
        String contentId = item.getContentId();
        String cover = item.getCover();
        String title = item.getTitle();
        // The artist name wins, then the description; if both are empty the subtitle stays empty.
        String subtitle = "";
        if (!TextUtils.isEmpty(item.getArtistName()))
            subtitle = item.getArtistName();
        else if (!TextUtils.isEmpty(item.getDescription()))
            subtitle = item.getDescription();
        String json = JSON.toJSONString(item);
        return new QobuzItemInfo(contentId, title, subtitle, cover, type,json,index);
    }
}
