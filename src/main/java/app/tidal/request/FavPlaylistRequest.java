/*
 * Loads the signed-in user's favourite playlists one page at a time through the shared manager. It
 * is marked as needing authentication and takes its title from a string resource. It does not
 * track a loading state, so getState stays at the base idle value -1. The first page holds 10
 * playlists on high-memory devices and 5 otherwise.
 */
package app.tidal.request;

import android.content.Context;

import app.tidal.IdNamePair;
import app.tidal.ResultCallback;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.online.tidal.TidalManager;
import com.zalvira.music.sydavik.online.tidal.bean.TidalFavPlaylistListBean;
import com.zalvira.music.sydavik.utils.Util;

import java.lang.reflect.Type;
import com.zalvira.music.R;

public class FavPlaylistRequest extends Request2 {
	private static final String CACHE_KEY = "TidalFavPlaylistRequest";
	private static final String TAG = "TidalFavPlaylistRequest";

	/**
	 * The argument is stored as the request type.
	 */
	public FavPlaylistRequest(int i) {
		super(i);
	}

	@Override
	public String getTitle(Context ctx) {
		// string resource id of the title
		return ctx.getResources().getString(R.string.my_collection);
	}

	@Override
	public String getCacheKey() {
		return CACHE_KEY;
	}

	@Override
	public Type getResultType() {
		return TidalFavPlaylistListBean.class;
	}

	@Override
	public boolean isAuthRequired() {
		return true;
	}

	@Override
	public void fetch(int limit, int offset, final RequestListener listener) {
		// Limit and offset go to the manager as strings; both outcomes are passed to the listener
		// with this request.
		TidalManager.getInstance().getAllFavPlaylist(String.valueOf(limit), String.valueOf(offset), new ResultCallback<IdNamePair>() {
			@Override
			public void onSuccess(IdNamePair result) {
				listener.onSuccess(FavPlaylistRequest.this, result);
			}

			@Override
			public void onError(Throwable t) {
				listener.onError(FavPlaylistRequest.this, t);
			}

		});
	}

	/**
	 * 10 equals PAGE_SIZE_LARGE; the memory check needs the SDK context to be available.
	 */
	@Override
	public void request(RequestListener listener) {
		fetch(Util.isHighMemory(HibyMusicSdk.context())?10:5, 0, listener);
	}
}
