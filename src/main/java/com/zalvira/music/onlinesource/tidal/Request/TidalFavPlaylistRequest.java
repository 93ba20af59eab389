package com.zalvira.music.onlinesource.tidal.Request;

import com.zalvira.music.online.HibyOnlineManager;
import com.zalvira.music.online.tidal.Callback;
import com.zalvira.music.online.tidal.Response;
import com.zalvira.music.online.tidal.TidalProvider;
import com.zalvira.music.sydavik.online.tidal.bean.TidalFavPlaylistBean;

import java.lang.reflect.Type;

public class TidalFavPlaylistRequest extends TidalRequest {
    public static final String REQUESTNAME = "TidalFavPlaylistRequest";
    public TidalFavPlaylistRequest(int identifier) {
        super(identifier);
    }

    @Override
    public void request(OnResponseListener listener) {
        // No-argument form: the first 10 items, starting at offset 0.
        request(10, 0 , listener);
    }

    @Override
    public void request(int limit, int offset, final OnResponseListener listener) {
        // Both numbers are sent as decimal strings, so a limit of 10 and an offset of 0 become
        // "10" and "0".
        String strLimit = limit + "";
        String strOffset = offset + "";
        TidalProvider tidalProvider = (TidalProvider) (HibyOnlineManager.getInstance().getProvider("www.tidal.com"));
        // This differs from the albums variant only in the category string; the listener is told
        // of the result later, not when this method returns.
        tidalProvider.getInfoOnFav("playlists", strLimit, strOffset, new Callback<Response>() {
            @Override
            public void onSuccess(Response response) {
                listener.onSuccess(TidalFavPlaylistRequest.this, response);
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(TidalFavPlaylistRequest.this, e);
            }
        });
    }

    @Override
    public Type getResponseDatasSupportClass() {
        return TidalFavPlaylistBean.class;
    }

    @Override
    public String getName() {
        return "FAV PLAYLIST";
    }

    @Override
    public String getRequestName() {
        return REQUESTNAME;
    }

    @Override
    public boolean isFavRequest() {
        // True here, where the base class returns false.
        return true;
    }
}
