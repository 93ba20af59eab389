package com.zalvira.music.onlinesource.qobuz.request;

import com.zalvira.music.online.OnlineManager;
import com.zalvira.music.online.qobuz.QobuzProvider;
import com.zalvira.music.online.tidal.Callback;
import com.zalvira.music.online.tidal.Response;
import com.zalvira.music.onlinesource.tidal.Request.TidalRequest;
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzAlbumListBean;

import java.lang.reflect.Type;

/**
 * Featured-album listing fetched through the Qobuz provider. Without a type it lists
 * "best-sellers" under the group name "BEST SELLERS".
 */
public class QobuzFeaturedAlbumsRequest extends TidalRequest {

    public final static String REQUESTNAME = "QobuzFeaturedAlbumsRequest";

    private String mType = "best-sellers";
    private String mGroupName = "BEST SELLERS";

    public QobuzFeaturedAlbumsRequest(int requestID) {
        super(requestID);
    }
    /**
     * Both values replace the defaults as given; a null type would make getRequestName return
     * "QobuzFeaturedAlbumsRequest_null".
     */
    public QobuzFeaturedAlbumsRequest(int requestID,String type,String groupName) {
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
        // Numbers become plain decimal strings, e.g. limit 10 and offset 20 give "10" and "20".
        String sLimit = "" + limit;
        String sOffSet = "" + offset;
        // The provider stored under this key must be a QobuzProvider, or the cast throws a
        // ClassCastException.
        QobuzProvider provider = (QobuzProvider) OnlineManager.getInstance().getProvider("www.qobuz.com");
        provider.getFeaturedAlbums(mType, sLimit, sOffSet, new Callback<Response>() {
            @Override
            public void onSuccess(Response o) {
                // The outer instance, not the anonymous callback, is passed so the listener
                // receives this request as the source.
                listener.onSuccess(QobuzFeaturedAlbumsRequest.this, o);
            }

            @Override
            public void onError(Throwable error) {
                listener.onError(QobuzFeaturedAlbumsRequest.this, error);
            }
        });
    }

    @Override
    public Type getResponseDatasSupportClass() {
        return QobuzAlbumListBean.class;
    }

    @Override
    public String getName() {
        return mGroupName;
    }

    @Override
    public String getRequestName() {
        // The type suffix keeps names distinct per list, e.g.
        // "QobuzFeaturedAlbumsRequest_best-sellers".
        return REQUESTNAME + "_" + mType;
    }
    public String getGroupName(){
        return mGroupName;
    }
}
