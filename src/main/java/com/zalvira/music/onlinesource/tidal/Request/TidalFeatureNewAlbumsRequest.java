/*
 * Fetches one page of featured new albums through the provider's getFeatureNewAlbums call and
 * relays the asynchronous result or failure to the caller's listener, tagged with this request.
 * Paging is by limit and offset, converted to strings, and the no-argument overload asks for the
 * first ten. The response pairs with TidalAlbumListBean, and "NEW ALBUMS" is the display name.
 * isFavRequest keeps the base default of false.
 */
package com.zalvira.music.onlinesource.tidal.Request;

import com.zalvira.music.online.HibyOnlineManager;
import com.zalvira.music.online.tidal.Callback;
import com.zalvira.music.online.tidal.Response;
import com.zalvira.music.online.tidal.TidalProvider;
import com.zalvira.music.sydavik.online.tidal.bean.TidalAlbumListBean;

import java.lang.reflect.Type;

public class TidalFeatureNewAlbumsRequest extends TidalRequest{
    public static final String REQUESTNAME = "TidalFeatureNewAlbumsRequest";
    public TidalFeatureNewAlbumsRequest(int identifier) {
        super(identifier);
    }

    @Override
    public void request(OnResponseListener listener) {
        // Default page is limit 10 and offset 0.
        request(10, 0 , listener);
    }

    @Override
    public void request(int limit, int offset, final OnResponseListener listener) {
        // The provider expects strings, so limit 10 and offset 30 give "10" and "30", which is the
        // fourth page of ten.
        String strLimit = limit + "";
        String strOffset = offset + "";
        TidalProvider tidalProvider = (TidalProvider) (HibyOnlineManager.getInstance().getProvider("www.tidal.com"));
        // The listener is invoked from these callbacks, not from this method, and receives this
        // request as its source.
        tidalProvider.getFeatureNewAlbums(strLimit, strOffset , new Callback<Response>() {
            @Override
            public void onSuccess(Response response) {
                listener.onSuccess(TidalFeatureNewAlbumsRequest.this, response);
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(TidalFeatureNewAlbumsRequest.this, e);
            }
        });
    }

    @Override
    public Type getResponseDatasSupportClass() {
        // The same bean type is used by the genre and recommended album requests.
        return TidalAlbumListBean.class;
    }

    @Override
    public String getName() {
        return "NEW ALBUMS";
    }

    @Override
    public String getRequestName() {
        return REQUESTNAME;
    }
}
