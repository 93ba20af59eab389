package com.zalvira.music.onlinesource.qobuz.request;

import com.zalvira.music.online.OnlineManager;
import com.zalvira.music.online.qobuz.QobuzProvider;
import com.zalvira.music.online.tidal.Callback;
import com.zalvira.music.online.tidal.Response;
import com.zalvira.music.onlinesource.tidal.Request.TidalRequest;
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzPlaylistListBean;

import java.lang.reflect.Type;

/**
 * Featured-playlist listing fetched through the Qobuz provider. Without a type it lists
 * "editor-picks" and the group name defaults to "BEST SELLERS".
 */
public class QobuzFeaturedPlaylistsRequest extends TidalRequest {

    public final static String REQUESTNAME = "QobuzFeaturedPlaylistsRequest";

    private String mType = "editor-picks";
    public QobuzFeaturedPlaylistsRequest(int requestID) {
        super(requestID);
    }
    /**
     * Field initializers run before any constructor body wherever they appear, so the
     * three-argument constructor still overrides this default.
     */
    private String mGroupName = "BEST SELLERS";
    /**
     * A null type is stored as is and shows up as "QobuzFeaturedPlaylistsRequest_null" in
     * getRequestName.
     */
    public QobuzFeaturedPlaylistsRequest(int requestID,String type,String groupName) {
        super(requestID);
        mType = type;
        mGroupName = groupName;
    }

    @Override
    public void request(final OnResponseListener listener) {
        // Default first page: ten items from offset zero.
        request(10, 0, listener);
    }

    @Override
    public void request(int limit, int offset, final OnResponseListener listener) {
        String sLimit = "" + limit;
        String sOffSet = "" + offset;
        // A provider of another class under this key makes the cast throw a ClassCastException.
        QobuzProvider provider = (QobuzProvider) OnlineManager.getInstance().getProvider("www.qobuz.com");
        provider.getFeaturedPlaylists(mType, sLimit, sOffSet, new Callback<Response>() {
            @Override
            public void onSuccess(Response o) {
                listener.onSuccess(QobuzFeaturedPlaylistsRequest.this, o);
            }

            @Override
            public void onError(Throwable error) {
                listener.onError(QobuzFeaturedPlaylistsRequest.this, error);
            }
        });
    }

    @Override
    public Type getResponseDatasSupportClass() {
        return QobuzPlaylistListBean.class;
    }

    @Override
    public String getName() {
        return mGroupName;
    }

    @Override
    public String getRequestName() {
        // The type suffix keeps names distinct per list, e.g.
        // "QobuzFeaturedPlaylistsRequest_editor-picks".
        return REQUESTNAME+"_"+mType;
    }
    /**
     * Returns the same value as getName.
     */
    public String getGroupName(){
        return mGroupName;
    }
}
