package com.zalvira.music.onlinesource.tidal.Request;

import com.zalvira.music.online.HibyOnlineManager;
import com.zalvira.music.online.tidal.Callback;
import com.zalvira.music.online.tidal.Response;
import com.zalvira.music.online.tidal.TidalProvider;
import com.zalvira.music.sydavik.online.tidal.bean.TidalPlaylistBean;

import java.lang.reflect.Type;

public class TidalFeatureNewPlaylistRequest extends TidalRequest{
    public static final String REQUESTNAME = "TidalFeatureNewPlaylistRequest";
    public TidalFeatureNewPlaylistRequest(int identifier) {
        super(identifier);
    }

    @Override
    public void request(OnResponseListener listener) {
        // Starts at offset 0 with a limit of 10.
        request(10, 0 , listener);
    }

    @Override
    public void request(int limit, int offset, final OnResponseListener listener) {
        // Paging goes to the provider as text; a limit of 25 with an offset of 50 is sent as "25"
        // and "50".
        String strLimit = limit + "";
        String strOffset = offset + "";
        TidalProvider tidalProvider = (TidalProvider) (HibyOnlineManager.getInstance().getProvider("www.tidal.com"));
        // Results arrive asynchronously, and both paths name this request so that a listener
        // serving several requests can route the reply.
        tidalProvider.getFeatureNewPlaylist(strLimit, strOffset , new Callback<Response>() {
            @Override
            public void onSuccess(Response response) {
                listener.onSuccess(TidalFeatureNewPlaylistRequest.this, response);
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(TidalFeatureNewPlaylistRequest.this, e);
            }
        });
    }

    @Override
    public Type getResponseDatasSupportClass() {
        // This is the playlist bean type shared with the other playlist requests here.
        return TidalPlaylistBean.class;
    }

    @Override
    public String getName() {
        return "NEW PLAYLIST";
    }

    @Override
    public String getRequestName() {
        return REQUESTNAME;
    }
}
