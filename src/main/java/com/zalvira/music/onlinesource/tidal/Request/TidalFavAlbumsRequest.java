package com.zalvira.music.onlinesource.tidal.Request;

import com.zalvira.music.online.HibyOnlineManager;
import com.zalvira.music.online.tidal.Callback;
import com.zalvira.music.online.tidal.Response;
import com.zalvira.music.online.tidal.TidalProvider;
import com.zalvira.music.sydavik.online.tidal.bean.TidalFavAlbumListBean;

import java.lang.reflect.Type;

public class TidalFavAlbumsRequest extends TidalRequest {
    public static final String REQUESTNAME = "TidalFavAlbumsRequest";
    public TidalFavAlbumsRequest(int identifier) {
        super(identifier);
    }

    @Override
    public void request(OnResponseListener listener) {
        // Default page is limit 10, offset 0, which covers items 0 to 9.
        request(10, 0 , listener);
    }

    @Override
    public void request(int limit, int offset, final OnResponseListener listener) {
        // The provider takes paging values as strings, so limit 20 and offset 40 become "20" and
        // "40".
        String strLimit = limit + "";
        String strOffset = offset + "";
        TidalProvider tidalProvider = (TidalProvider) (HibyOnlineManager.getInstance().getProvider("www.tidal.com"));
        // The call is asynchronous, and each callback passes this request so that one listener
        // shared by several requests can tell which one answered.
        tidalProvider.getInfoOnFav("albums", strLimit, strOffset, new Callback<Response>() {
            @Override
            public void onSuccess(Response response) {
                listener.onSuccess(TidalFavAlbumsRequest.this, response);
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(TidalFavAlbumsRequest.this, e);
            }
        });
    }

    @Override
    public Type getResponseDatasSupportClass() {
        return TidalFavAlbumListBean.class;
    }

    @Override
    public String getName() {
        return "FAV ALBUMS";
    }

    @Override
    public String getRequestName() {
        return REQUESTNAME;
    }

    @Override
    public boolean isFavRequest() {
        // Overrides the base class default of false.
        return true;
    }
}
