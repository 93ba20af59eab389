package com.zalvira.music.onlinesource.tidal.Request;

import com.zalvira.music.online.HibyOnlineManager;
import com.zalvira.music.online.tidal.Callback;
import com.zalvira.music.online.tidal.Response;
import com.zalvira.music.online.tidal.TidalProvider;
import com.zalvira.music.sydavik.online.tidal.bean.TidalAlbumListBean;

import java.lang.reflect.Type;

public class TidalGenresPopAlbumsRequest extends TidalRequest{
    public static final String REQUESTNAME = "TidalGenresPopAlbumsRequest";
    public TidalGenresPopAlbumsRequest(int identifier) {
        super(identifier);
    }

    @Override
    public void request(OnResponseListener listener) {
        // First page by default, with limit 10 and offset 0.
        request(10, 0 , listener);
    }

    @Override
    public void request(int limit, int offset, final OnResponseListener listener) {
        // Values are stringified before the call, so limit 10 with offset 10 becomes "10" and
        // "10", which is the second page.
        String strLimit = limit + "";
        String strOffset = offset + "";
        TidalProvider tidalProvider = (TidalProvider) (HibyOnlineManager.getInstance().getProvider("www.tidal.com"));
        // Success and failure both reach the listener with this request as the source, after the
        // provider responds.
        tidalProvider.getGenresPopAlbums(strLimit, strOffset, new Callback<Response>() {
            @Override
            public void onSuccess(Response response) {
                listener.onSuccess(TidalGenresPopAlbumsRequest.this, response);
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(TidalGenresPopAlbumsRequest.this, e);
            }
        });
    }

    @Override
    public Type getResponseDatasSupportClass() {
        // The same album list bean as the featured and recommended album requests.
        return TidalAlbumListBean.class;
    }

    @Override
    public String getName() {
        return "POP ALBUMS";
    }

    @Override
    public String getRequestName() {
        return REQUESTNAME;
    }
}
