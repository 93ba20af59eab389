package com.zalvira.music.onlinesource.tidal;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.Model.DatasTransferMessage;
import com.zalvira.music.online.HibyOnlineManager;
import com.zalvira.music.online.onlinesource.TrackCollection;
import com.zalvira.music.online.tidal.Callback;
import com.zalvira.music.online.tidal.Response;
import com.zalvira.music.online.tidal.TidalProvider;
import com.zalvira.music.sydavik.online.tidal.bean.TidalFavAlbumListBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalFavArtistListBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalFavPlaylistBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalFavTrackListBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TidalFavInfoRequestFragment extends TidalSearchFragment {

	@Override
	protected void request(String userId, String sessionId,
			Callback<Response> callback) {
		TidalProvider provider = (TidalProvider) HibyOnlineManager.getInstance().getProvider(
				"www.tidal.com");
		// An unlisted type code falls through the switch without a request, so the callback is
		// never invoked.
		switch (mType) {
		case 8:
			provider.getInfoOnFav("tracks", userId, sessionId, callback);
			break;
		case 7:
			provider.getInfoOnFav("albums", userId, sessionId, callback);
			break;
		case 9:
			provider.getInfoOnFav("playlists", userId, sessionId, callback);
			break;
		case 10:
			provider.getInfoOnFav("artists", userId, sessionId, callback);
			break;
		}
	}

	@Override
	protected String getTypeStringInResponse(int type, Response response) {
		// Every type uses the whole response result as the JSON string to parse.
		return response.getResult();
	}

	@Override
	protected TrackCollection getTidalPlaylistBean(int type,
			String response) {
		// Stays null for any type code outside 7 to 10.
		TrackCollection tidalPlaylistBean = null;
		switch (type) {
		case 8:
			tidalPlaylistBean = JSON.parseObject(response,
					TidalFavTrackListBean.class);
			break;
		case 7:
			tidalPlaylistBean = JSON.parseObject(response,
					TidalFavAlbumListBean.class);
			break;
		case 9:
			tidalPlaylistBean = JSON.parseObject(response,
					TidalFavPlaylistBean.class);
			break;
		case 10:
			tidalPlaylistBean = JSON.parseObject(response,
					TidalFavArtistListBean.class);
			break;
		}
		return tidalPlaylistBean;
	}

	// 重写父类 获取数据的方法
	@Override
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(DatasTransferMessage event) {
		int target = event.getTarget();
		// Only messages targeted at 42, as posted by TidalFavInfoActivityPresenter.updateDatas,
		// are handled; their object carries the request name.
		if (target != 42) {
			return;
		}
		mSearchName = (String) event.getObject();

		// A visible fragment reloads at once; a hidden one only sets mIsNeedToUpdate instead of
		// loading while hidden.
		if (mIsFragmentHidden == false) {
			updateDatashWhenIdle();
		} else {
			mIsNeedToUpdate = true;
		}
	}

}
