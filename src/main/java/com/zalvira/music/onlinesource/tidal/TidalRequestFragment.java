/*
 * Loads artist-related Tidal data for a search screen: request picks a provider call by mType
 * using the artist name in mSearchName, and the response's result JSON is parsed into the bean
 * class for that type. The name arrives by a sticky EventBus message. The list then refreshes at
 * once if the fragment is visible, or is marked for a later update if it is hidden.
 */
package com.zalvira.music.onlinesource.tidal;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.Model.DatasTransferMessage;
import com.zalvira.music.online.HibyOnlineManager;
import com.zalvira.music.online.onlinesource.TrackCollection;
import com.zalvira.music.online.tidal.Callback;
import com.zalvira.music.online.tidal.Response;
import com.zalvira.music.online.tidal.TidalProvider;
import com.zalvira.music.sydavik.online.tidal.bean.TidalAlbumListBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalArtistListBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalPlaylistBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalTrackListBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TidalRequestFragment extends TidalSearchFragment{

    @Override
    protected void request(String size, String limit, Callback<Response> callback) {
        TidalProvider provider = (TidalProvider) HibyOnlineManager.getInstance().getProvider("www.tidal.com");
        // 7 loads the artist's albums, 8 its top tracks and 10 similar artists. Any other type
        // makes no request, so callback is never called.
        switch (mType) {
            case 7:
                provider.getAlbumsOnArtist(mSearchName, size, limit, callback);
                break;
            case 8:
                provider.getTopTracksOnArtist(mSearchName, size, limit, callback);
                break;
            case 10:
                provider.getSimilarOnArtist(mSearchName, size, limit, callback);
                break;
            default:
                break;
        }

    }

    @Override
    protected String getTypeStringInResponse(int type, Response response) {
        // type is not used; for every type the payload is the response's result string.
        return response.getResult();
    }

    @Override
    protected TrackCollection getTidalPlaylistBean(int type, String json) {
        TrackCollection object = null;

        // Each request type parses into its own bean class; 9 also maps to a playlist bean. Any
        // other type returns null.
        switch (type){
            case 7:
                object = JSON.parseObject(json, TidalAlbumListBean.class);
                break;
            case 10:
                object = JSON.parseObject(json, TidalArtistListBean.class);
                break;
            case 8:
                object = JSON.parseObject(json, TidalTrackListBean.class);
                break;
            case 9:
                object = JSON.parseObject(json, TidalPlaylistBean.class);
                break;
        }

        return object;
    }

    /**
     * Being sticky, the last posted message is also delivered when this subscriber registers, so a
     * name posted before the fragment subscribed still arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @Override
    public void onEvent(DatasTransferMessage message) {
        // Only messages with target 41 are meant for this screen; all others are ignored.
        if (message.getTarget() != 41) {
            return;
        }

        mSearchName = (String) message.getObject();

        if (!mIsFragmentHidden){
            updateDatashWhenIdle();
        }else{
            // While hidden, the new name is stored but loading is deferred by setting
            // mIsNeedToUpdate.
            mIsNeedToUpdate = true;
        }
    }
}
