/*
 * Backs a list of playlist items. updateDatas shows ArtistCache's playlists when present;
 * otherwise loadItems fetches them on a background executor, stores them in the cache and shows
 * them on the UI thread. Bus events with code -1 or 2 refresh at once when the list is visible or
 * set pendingRefresh while it is hidden, and onHiddenChanged replays that refresh. Tapping a row
 * opens its detail screen; the option dialog requests up to 100 audio items under the chosen item
 * on a new thread, converts them through StreamManager and plays them.
 */
package app.artists;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.dingfang.libdownload.core.Core;
import com.zalvira.music.jellyfin.activity.JellyfinActivity;
import com.zalvira.music.jellyfin.activity.StreamFragmentActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.stream.StreamManager;
import com.zalvira.music.sydavik.online.stream.bean.StreamAudioInfoBean;
import com.zalvira.music.sydavik.online.stream.bean.StreamPlaylistBean;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.ui.adapters.DialogAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.cache.ArtistCache;
import app.callback2.MediaServerClient;
import app.dialog.CommonDialog;
import app.event.BroadcastActions;
import app.jellyfin.JellyfinLibrary;
import app.library.MusicLibrary;
import app.playlist.PlaylistHelper;
import app.stream.ui.StreamDetailFragment;
import jellyfin.dto.MediaItemDto;

public class SongListPresenter implements BatchModeView {

	//ui绑定；
	public BatchModeView.BatchListCallback view;
	public Activity activity;
	public Context context;

	/**
	 * Final and refilled in place, so every showItems call hands the view the same list object.
	 */
	public final List<MediaItemDto> items=new ArrayList<>();

	/**
	 * Starts true, so a refresh event that arrives before the first onHiddenChanged(false) is only
	 * remembered in pendingRefresh.
	 */
	public boolean hidden =true;
	public boolean pendingRefresh = false;

	@Override
	public void attachView(BatchModeView.BatchListCallback view, Activity activity) {
		this.view = view;
		this.activity = activity;
		this.context= activity;
		registerBus();

	}

	public final void showItems(){
		view.showItems(items);
	}

	public final void loadItems(){
		String userId = MusicLibrary.getCurrentUserId();
		// Runs on the background executor and always overwrites the cache, even with null. items
		// is then cleared, refilled and shown on the UI thread.
		ArtistCache.getInstance().setPlaylists(JellyfinLibrary.getPlaylists(userId));

		SydaVikApplication.runOnUiThread(() -> {
			items.clear();
			// The cache may hold null, since loadItems stores whatever the library returned.
			if(ArtistCache.getInstance().getPlaylists() != null){
				items.addAll(ArtistCache.getInstance().getPlaylists());
			}
			showItems();
		});
	}

	@Override
	public void updateUI() {

		view.showItems(items);

	}

	@Override
	public BatchModeTool getBatchModeControl() {
		return BatchModeTool.getInstance();
	}



	@Override
	public void refreshData() {

		updateDatas();
	}

	@Override
	public void onItemClick(int index) {
		openDetail(index);
	}

	@Override
	public void onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

	}



	@Override
	public void onListViewScrolledBottom() {
		// No paging here: reaching the bottom just repeats updateDatas.
		updateDatas();
	}

	@Override
	public void onClickOptionButton(View v, int position) {
		MediaItemDto mediaItem = items.get(position);
		showOptionDialog(this.activity, mediaItem);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		this.hidden =hidden;
		if(!hidden) {
			// A deferred refresh runs when the list becomes visible; pendingRefresh itself is
			// cleared only by a refresh event that arrives while the list is visible.
			if (pendingRefresh)
				updateDatas();
		}
		if(BatchModeTool.getInstance().getBatchModeState()){
			BatchModeTool.getInstance().cancelSelect();
		}
	}

	@Override
	public void onDestroy() {
		unregisterBus();
	}

	@Override
	public void updateDatas() {
		List<MediaItemDto> cache = ArtistCache.getInstance().getPlaylists();
		// With cached playlists the list updates synchronously, so three cached entries become
		// three rows at once. With a null or empty cache the fetch moves to a background thread
		// and the rows appear later.
		if(cache == null || cache.isEmpty()){
			Core.getInstance().getExecutorSupplier().forBackgroundTasks().execute(() -> loadItems());
		}else{
			items.clear();
			cache = ArtistCache.getInstance().getPlaylists();
			if(cache != null){
				items.addAll(cache);
			}
			view.showItems(items);
		}
	}


	// Converts items into playable audio infos
	public static List<AudioInfo> buildMediaList(List<MediaItemDto> mediaItems){
		StreamPlaylistBean streamPlaylistBean = new StreamPlaylistBean();
		// The playlist id is the current time in milliseconds, and the sequence reuses that same
		// id.
		streamPlaylistBean.setId(System.currentTimeMillis()+"");
		streamPlaylistBean.setSequence(streamPlaylistBean.getId());
		List<StreamAudioInfoBean> streamAudioInfoBeans = new ArrayList<>();
		for(MediaItemDto mediaItem : mediaItems){
			StreamAudioInfoBean streamAudioInfoBean = toStreamBean(mediaItem);
			streamAudioInfoBeans.add(streamAudioInfoBean);
		}
		streamPlaylistBean.setTrackList(streamAudioInfoBeans);
		// StreamManager builds the playable list, and its entries are copied out by index in list
		// order.
		MediaList<AudioInfo> mediaList = StreamManager.getInstance().createMediaList(streamPlaylistBean);
		List<AudioInfo> audioInfos = new ArrayList<>();
		int size = mediaList.size();
		for(int i=0;i<size;i++){
			AudioInfo audioInfo = mediaList.get(i);
			audioInfos.add(audioInfo);
		}
		return audioInfos;
	}

	public static StreamAudioInfoBean toStreamBean(MediaItemDto mediaItem){
		StreamAudioInfoBean streamAudioInfoBean = new StreamAudioInfoBean();
		streamAudioInfoBean.setAlbum(mediaItem.getAlbum());
		streamAudioInfoBean.setArtist(mediaItem.getAlbumArtist());
		streamAudioInfoBean.setAlbumId(mediaItem.getAlbumId());
		streamAudioInfoBean.setBitrate(""+mediaItem.getBitrate());
		streamAudioInfoBean.setCdNo(0);
		streamAudioInfoBean.setDuration(0);
		// The cover comes from the item URL and playback from the item path, whereas
		// ArtistListPresenter2.toStreamBean derives both from the id; a null size is stored as
		// "0".
		streamAudioInfoBean.setIcon(MediaServerClient.getInstance().getPrimaryImageUrl(mediaItem.getItemUrl()));
		streamAudioInfoBean.setDescription(mediaItem.getName());
		streamAudioInfoBean.setId(mediaItem.getId());
		streamAudioInfoBean.setName(mediaItem.getName());
		streamAudioInfoBean.setSize(mediaItem.getSize()==null?"0":""+mediaItem.getSize());
		streamAudioInfoBean.setTrackNo(0);
		streamAudioInfoBean.setResourceExists(true);
		streamAudioInfoBean.setUrl(mediaItem.getItemPath());
		streamAudioInfoBean.setComposer("");
		streamAudioInfoBean.setFormat("");
		streamAudioInfoBean.setIsrc("");
		streamAudioInfoBean.setWorkName("");
		return streamAudioInfoBean;
	}
	public static List<MediaItemDto> fetchSongs(MediaItemDto mediaItemDto){
		List<MediaItemDto> dstList = new ArrayList<>();
		try {
			// userId stays null when there is no client user or no inner user; otherwise it is
			// that user's id.
			String userId = MediaServerClient.getInstance().getUser()==null?null:(MediaServerClient.getInstance().getUser().getUser()==null?null:MediaServerClient.getInstance().getUser().getUser().getId());
			// Requests audio under this item sorted by SortName ascending, from offset 0 with a
			// limit of 100. Any failure is logged, and the list is returned as far as it was
			// filled.
			dstList.addAll(MediaServerClient.getInstance().queryAudio(userId,"SortName","Ascending",mediaItemDto.getId(),0,100).getItems());
		}catch (Exception e){
			HibyMusicSdk.printStackTrace(e);
		}
		return dstList;
	}

	public static void showLoading(Activity activity) {
		if(activity instanceof BaseActivity){
			((BaseActivity)activity).showLoaddingDialog("loading...", true);
		}
	}

	public static void playSongsAndHide(Activity activity, List<AudioInfo> audioInfos) {
		PlaylistHelper.play(activity, audioInfos);
		if(activity instanceof BaseActivity){
			((BaseActivity)activity).dismissLoaddingDialog();
		}
	}

	public static void playArtistSongs(Activity activity, MediaItemDto mediaItem){
		// Runs on a worker thread when started from onOptionChosen. The loading dialog is posted,
		// the fetch and conversion run here, then play and dismiss are posted back.
		activity.runOnUiThread(() -> showLoading(activity));
		List<MediaItemDto> items = fetchSongs(mediaItem);
		List<AudioInfo> audioInfos = buildMediaList(items);
		activity.runOnUiThread(() -> playSongsAndHide(activity, audioInfos));
	}

	public static void addSongs(Activity activity, List<AudioInfo> audioInfos) {
		PlaylistHelper.append(activity, audioInfos);
	}

	public static void addArtistSongs(MediaItemDto mediaItem, Activity activity){
		// Same path without a loading dialog; the converted songs go to PlaylistHelper.append on
		// the UI thread.
		List<MediaItemDto> items = fetchSongs(mediaItem);
		List<AudioInfo> audioInfos = buildMediaList(items);
		activity.runOnUiThread(() -> addSongs(activity, audioInfos));
	}
	/**
	 * 点击在列表上显示的选项，需要在ListView里面设置
	 */
	public static void onOptionChosen(List<String> options,
	                                  Activity activity, MediaItemDto
			                                  mediaItem, CommonDialog dialog, AdapterView<?> parent, View view, int position, long id) {
		String string = options.get(position);
		// Options are matched by text, so the first equal label wins; the work starts on a new
		// thread, and the dialog closes without waiting.
		if (string.equals(options.get(0))) {
			new Thread(() -> playArtistSongs(activity, mediaItem)).start();
		} else if (string.equals(options.get(1))) {
			new Thread(() -> addArtistSongs(mediaItem, activity)).start();
		}
		dialog.dismiss();
	}

	public static void showOptionDialog(Activity activity, MediaItemDto mediaItem) {
		CommonDialog dialog = new CommonDialog(activity, R.style.myinfo_myDialogTheme,
				98);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentLayout(R.layout.common_dialog_content_type_3);
		dialog.setCanceledOnTouchOutside(true);

		List<String> options = new ArrayList<>();
		// Only one option is offered, so onOptionChosen always takes the play branch.
		options.add(activity.getResources().getString(R.string.local_local));
		ListView listView = (ListView) dialog.getCustomView().findViewById(R.id.listView1);
		dialog.titleView.setText(mediaItem.getName());
		DialogAdapter adapter = new DialogAdapter(activity, options, false, true);
		listView.setAdapter(adapter);
		//点击打开
		listView.setOnItemClickListener((parent, view, position, id)->
				onOptionChosen(options, activity, mediaItem, dialog, parent, view, position, id));
		dialog.show();
	}

	@Override
	public int moveToPlaySelection(int position, int count, RecorderL.Move_To_Position_Type type) {
		return -1;
	}

	public final void openDetail(int index){
		// The item is passed as a Serializable under "itemDto" to StreamDetailFragment, hosted in
		// StreamFragmentActivity with a tab title string.
		MediaItemDto mediaItem = items.get(index);
		if(mediaItem == null)return;
		Bundle bundle = new Bundle();
		bundle.putSerializable("itemDto", mediaItem);
		StreamFragmentActivity.startWithBundle(this.activity, this.activity.getString(R.string.pla_main_tab_4), StreamDetailFragment.class, bundle);
	}

	@Subscribe(threadMode =ThreadMode.MAIN)
	public void onEvent(JellyfinActivity.AuthSuccessEvent event){
	}

	@Subscribe(threadMode =ThreadMode.MAIN)
	public void onEvent(JellyfinActivity.AuthErrorEvent event){
	}

	@Subscribe(threadMode =ThreadMode.MAIN)
	public void onEvent(JellyfinActivity.ConnectionStateEvent event){
		updateDatas();
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(DeleteEvent event){

	}

	/**
	 * Sticky, so the last posted BroadcastActions is handled right after registering. Code -1
	 * falls through to 2, and both either refresh now or defer while the list is hidden.
	 */
	@Subscribe(sticky = true, threadMode =ThreadMode.MAIN)
	public void onEvent(BroadcastActions eventAction){
		switch (eventAction.code){
			case -1:

			case 2:
				if(hidden){
					pendingRefresh=true;
				}else {
					pendingRefresh=false;
					updateDatas();
				}
				break;
			default:break;

		}
	}

	public final void unregisterBus() {
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
	}

	public final void registerBus() {
		// isRegistered keeps repeated attachView calls from registering twice, which EventBus
		// would reject.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
	}
}
