package com.zalvira.music.onlinesource.tidal.Request;

import com.zalvira.music.online.HibyOnlineManager;
import com.zalvira.music.online.tidal.Callback;
import com.zalvira.music.online.tidal.Response;
import com.zalvira.music.online.tidal.TidalProvider;
import com.zalvira.music.sydavik.online.tidal.bean.TidalAlbumListBean;

import java.lang.reflect.Type;

public class TidalMqaRecommendedAlbumsRequest extends TidalRequest{
    public static final String REQUESTNAME = "TidalMqaRecommendedAlbumsRequest";
    public TidalMqaRecommendedAlbumsRequest(int identifier) {
        super(identifier);
    }

    @Override
    public void request(OnResponseListener listener) {
        // Default paging is limit 10 and offset 0.
        request(10, 0 , listener);
    }

    @Override
    public void request(int limit, int offset, final OnResponseListener listener) {
        // Both values are turned into decimal text; a limit of 15 with an offset of 45 becomes
        // "15" and "45".
        String strLimit = limit + "";
        String strOffset = offset + "";
        TidalProvider tidalProvider = (TidalProvider) (HibyOnlineManager.getInstance().getProvider("www.tidal.com"));
        // The result arrives asynchronously, and each callback forwards this request so that a
        // shared listener knows which feed replied.
        tidalProvider.getMqaRecommendedAlbums(strLimit, strOffset, new Callback<Response>() {
            @Override
            public void onSuccess(Response response) {
                listener.onSuccess(TidalMqaRecommendedAlbumsRequest.this, response);
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(TidalMqaRecommendedAlbumsRequest.this, e);
            }
        });
    }

    @Override
    public Type getResponseDatasSupportClass() {
        // Shares the album list bean with the other album feeds.
        return TidalAlbumListBean.class;
    }

    @Override
    public String getName() {
        return "MQA RECOMMENDED ALBUMS";
    }

    @Override
    public String getRequestName() {
        return REQUESTNAME;
    }
}
