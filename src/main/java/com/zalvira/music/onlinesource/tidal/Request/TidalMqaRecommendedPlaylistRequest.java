package com.zalvira.music.onlinesource.tidal.Request;

import com.zalvira.music.online.HibyOnlineManager;
import com.zalvira.music.online.tidal.Callback;
import com.zalvira.music.online.tidal.Response;
import com.zalvira.music.online.tidal.TidalProvider;
import com.zalvira.music.sydavik.online.tidal.bean.TidalPlaylistBean;

import java.lang.reflect.Type;

public class TidalMqaRecommendedPlaylistRequest extends TidalRequest{
    public static final String REQUESTNAME = "TidalMqaRecommendedPlaylistRequest";
    public TidalMqaRecommendedPlaylistRequest(int identifier) {
        super(identifier);
    }

    @Override
    public void request(OnResponseListener listener) {
        // Asks for the first page: ten items from offset 0.
        request(10, 0 , listener);
    }

    @Override
    public void request(int limit, int offset, final OnResponseListener listener) {
        // The provider takes strings; limit 10 and offset 60 become "10" and "60", the seventh
        // page of ten.
        String strLimit = limit + "";
        String strOffset = offset + "";
        TidalProvider tidalProvider = (TidalProvider) (HibyOnlineManager.getInstance().getProvider("www.tidal.com"));
        // Calls to the listener happen later, from these callbacks, and pass this request so that
        // the reply can be matched to its source.
        tidalProvider.getMqaRecommendedPlaylists(strLimit, strOffset , new Callback<Response>() {
            @Override
            public void onSuccess(Response response) {
                listener.onSuccess(TidalMqaRecommendedPlaylistRequest.this, response);
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(TidalMqaRecommendedPlaylistRequest.this, e);
            }
        });
    }

    @Override
    public Type getResponseDatasSupportClass() {
        // The playlist bean type, matching the other playlist requests.
        return TidalPlaylistBean.class;
    }

    @Override
    public String getName() {
        return "MQA RECOMMENDED PLAYLIST";
    }

    @Override
    public String getRequestName() {
        return REQUESTNAME;
    }
}
