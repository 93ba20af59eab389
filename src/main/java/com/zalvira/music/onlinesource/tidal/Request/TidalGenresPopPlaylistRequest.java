package com.zalvira.music.onlinesource.tidal.Request;

import com.zalvira.music.online.HibyOnlineManager;
import com.zalvira.music.online.tidal.Callback;
import com.zalvira.music.online.tidal.Response;
import com.zalvira.music.online.tidal.TidalProvider;
import com.zalvira.music.sydavik.online.tidal.bean.TidalPlaylistBean;

import java.lang.reflect.Type;

public class TidalGenresPopPlaylistRequest extends TidalRequest{
    public static final String REQUESTNAME = "TidalGenresPopPlaylistRequest";
    public TidalGenresPopPlaylistRequest(int identifier) {
        super(identifier);
    }

    @Override
    public void request(OnResponseListener listener) {
        // Delegates to the paged form, asking for ten items from the start.
        request(10, 0 , listener);
    }

    @Override
    public void request(int limit, int offset, final OnResponseListener listener) {
        // For example, limit 10 with offset 20 goes out as "10" and "20", the third page of ten.
        String strLimit = limit + "";
        String strOffset = offset + "";
        TidalProvider tidalProvider = (TidalProvider) (HibyOnlineManager.getInstance().getProvider("www.tidal.com"));
        // The listener hears back only through these callbacks, and each one passes this request
        // so that responses can be told apart.
        tidalProvider.getGenresPopPlaylist(strLimit, strOffset, new Callback<Response>() {
            @Override
            public void onSuccess(Response response) {
                listener.onSuccess(TidalGenresPopPlaylistRequest.this, response);
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(TidalGenresPopPlaylistRequest.this, e);
            }
        });
    }

    @Override
    public Type getResponseDatasSupportClass() {
        // The playlist bean type, as for the other playlist requests.
        return TidalPlaylistBean.class;
    }

    @Override
    public String getName() {
        return "POP PLAYLIST";
    }

    @Override
    public String getRequestName() {
        return REQUESTNAME;
    }
}
