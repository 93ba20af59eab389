/*
 * Supplies a list of media-server albums to a SongListContract.SongListView and opens an album's
 * detail screen when an item is clicked. attachView must run first: it stores the view and
 * activity that every other method uses, and it subscribes this object to the default EventBus
 * until onDestroy. The list reloads through updateDatas, which posts loadAlbums to the UI thread.
 * Reloads happen when the screen becomes visible, on scroll to the bottom, on refreshData, and on
 * the connection or broadcast events below. fetchAlbums runs a separate paged asynchronous query
 * and reports to a LoadCallback such as AlbumFetchCallback.
 */
package app.artists;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.event.BroadcastActions;
import app.cache.ArtistCache;
import app.library.MusicLibrary;
import app.jellyfin.JellyfinLibrary;
import app.callback2.LoadCallback;
import app.callback2.MediaServerClient;
import skinsupport.SkinChangedEvent;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.jellyfin.activity.AlbumInfoActivity;
import com.zalvira.music.jellyfin.activity.JellyfinActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;

import jellyfin.dto.ItemsResult;
import jellyfin.dto.MediaItemDto;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumListFragment implements SongListContract
{
	/**
	 * Page length for fetchAlbums, whose offset is pageIndex * PAGE_SIZE; for example, page 2 asks
	 * for items 400 to 599.
	 */
	public static final int PAGE_SIZE = 200;

	public Context context;
	public SongListContract.SongListView callback;
	/**
	 * Reset to 0 by refreshData and advanced by onListViewScrolledBottom; only fetchAlbums reads
	 * it.
	 */
	public int pageIndex = 0;
	public	Activity activity;

	/**
	 * The list last shown; openAlbum indexes it by click position, so it must stay in the same
	 * order as the displayed rows.
	 */
	public List<MediaItemDto> albums;
	public List<String> albumNames;


	@Override
	public BatchModeTool getBatchModeControl() {

		return BatchModeTool.getInstance();
	}

	@Override
	public void attachView(SongListContract.SongListView view, Activity activity) {
		this.callback = view;
		this.activity = activity;
		this.context = activity;
		registerBus();
	}

	@Override	public int moveToPlaySelection(int start, int length, int moveToStartIndex, RecorderL.Move_To_Position_Type move_To_Position_Type){
		return -1;
	}

	@Override
	public void onDestroy() {
		unregisterBus();
	}

	@Override
	public void onClickOptionButton(View v, int position) {

	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		// Only the switch to visible triggers a reload; hiding does nothing.
		if (!hidden)
			updateDatas();
	}

	@Override
	public void onListViewScrolledBottom() {
		// The page advances before the reload so that fetchAlbums would read the next offset.
		pageIndex ++;
		updateDatas();
	}

	@Override
	public void onItemLongClick(AdapterView<?> parent, View view, int position,	long id) {

	}

	@Override
	public void refreshData() {
		// Going back to page 0 and clearing the view first makes the reload replace the rows
		// instead of adding to stale ones.
		pageIndex = 0;
		callback.clearData();
		updateDatas();
	}


	private void openAlbum(int position)	{
		// A position past the list end throws; a null entry is ignored without any feedback.
		MediaItemDto entity = albums.get(position);
		if(entity == null) {
			return;
		}

		// Missing genres or year become empty strings, and the cover URL is built from the item id
		// alone.
		AlbumInfoActivity.AlbumInfo2 albumInfo = new AlbumInfoActivity.AlbumInfo2(
				entity.getId(),
				entity.getName(),
				MediaServerClient.getInstance().getPrimaryImageUrl(entity.getId()),
				entity.getAlbumArtist(),
				entity.getGenres() != null ?  entity.getGenres().toString() : "",
				entity.getProductionYear() != null ?  entity.getProductionYear().toString() : "");

		AlbumInfoActivity.launch(activity, albumInfo);
	}

	@Override
	public void updateDatas() {
		activity.runOnUiThread(() -> loadAlbums());
	}

	// Shows the cached albums, filling the cache from the library first when it is empty
	public final void loadAlbums() {
		// The cache is filled from the library only when it is null or empty, so later calls reuse
		// the cached albums.
		List<MediaItemDto> albums = ArtistCache.getInstance().getItems();
		if(albums == null || albums.isEmpty()) {
			albums = JellyfinLibrary.getAlbums(MusicLibrary.getCurrentUserId());
			ArtistCache.getInstance().setItems(albums);
		}

		// The cache is read again after setItems. If it is still null, the previous this.albums is
		// kept and shown again.
		albums = ArtistCache.getInstance().getItems();
		if(albums != null) {
			this.albums = albums;
		}

		// The view is cleared before showSongs so that the rows are replaced, not appended.
		callback.clearData();
		callback.showSongs(this.albums);

		if(activity instanceof BaseActivity) {
			((BaseActivity) activity).dismissLoaddingDialog();
		}

		callback.setLoading(false);
	}

	/**
	 * Hands fetchAlbums results to the UI thread. deliver stores the items on the fragment before
	 * posting, so showAlbums reads the new list.
	 */
	public class AlbumFetchCallback implements LoadCallback<ItemsResult> {

		public final AlbumListFragment fragment;

		public AlbumFetchCallback(AlbumListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onStart() {
			fragment.activity.runOnUiThread(this::showLoading);
		}
		@Override
		public void deliver(ItemsResult t) {
			fragment.albums = t.getItems();
			fragment.albumNames = fragment.createNameList(fragment.albums);
			fragment.activity.runOnUiThread(this::showAlbums);
		}
		@Override
		public void onFailed(Throwable ex, String collector) {
			fragment.activity.runOnUiThread(() -> showError(ex));
		}
		private void showLoading() {
			fragment.callback.setLoading(true);
		}

		private void showAlbums() {
			fragment.callback.showSongs(fragment.albums);

			if(fragment.activity instanceof BaseActivity) {
				((BaseActivity) fragment.activity).dismissLoaddingDialog();
			}

			fragment.callback.setLoading(false);
		}

		private void showError(Throwable ex) {
			if(fragment.activity instanceof BaseActivity) {
				((BaseActivity) fragment.activity).dismissLoaddingDialog();
			}
			fragment.callback.setLoading(false);

			// A toast appears only for a non-empty message other than "Unauthorized"; both cases
			// still end the loading state.
			if (!TextUtils.isEmpty(ex.getLocalizedMessage()) && !"Unauthorized".equals(ex.getLocalizedMessage()) ) {
				ToastTool.showToast(SydaVikApplication.getInstance(),ex.getLocalizedMessage());
			}
		}
	}
	/**
	 * Returns a new, empty list whatever data holds.
	 */
	private List<String> createNameList(List<MediaItemDto> data) {
		List<String> names = new ArrayList<String>();

		return names;
	}

	/**
	 * onStart fires before the query. A null response or null item list is reported as "empty",
	 * and any exception thrown while starting the call is reported as "err".
	 */
	public final void fetchAlbums(LoadCallback<ItemsResult> callback) {
		try {
			callback.onStart();
			MediaServerClient.getInstance().queryNamedItemsAsync(null, "MusicAlbum", pageIndex * PAGE_SIZE, PAGE_SIZE, new MediaServerClient.ResultCallback<ItemsResult>() {
				@Override
				public void onError(Exception opExceptione) {
					callback.onFailed(opExceptione, opExceptione.getLocalizedMessage());
				}

				@Override
				public void onResponse(ItemsResult response) {
					if (response == null || response.getItems() == null) {
						callback.onFailed(new Exception("empty"), "empty");
					} else {
						callback.deliver(response);
					}
				}
			});
		} catch (Exception ex) {
			HibyMusicSdk.printStackTrace(ex);
			callback.onFailed(ex, "err");
		}
	}

	@Override
	public void updateUI() {
		callback.updateUI();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		openAlbum(position);
	}



	private void registerBus() {
		// The isRegistered check keeps a repeated attachView from registering twice, which
		// EventBus rejects with an exception.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

	}
	private void unregisterBus() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(JellyfinActivity.AuthSuccessEvent event) {
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(JellyfinActivity.AuthErrorEvent event) {
	}

	/**
	 * Because it is sticky, the most recent DeleteEvent is delivered as soon as this object
	 * registers.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(DeleteEvent deleteEvent) {
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(BroadcastActions event) {
		// Only codes -1 and 1 reload the list; every other code is ignored.
		switch (event.code) {
			case -1:
			case 1:
				updateDatas();
				break;
			default:
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(SkinChangedEvent skinChangedEvent){
		// The empty view is shown only when the event reports an actual change.
		if(skinChangedEvent.isChanged()){
			callback.setEmptyVisible(true);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(JellyfinActivity.ConnectionStateEvent event) {
		updateDatas();
	}




}
