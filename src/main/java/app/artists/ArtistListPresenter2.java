/*
 * Drives an artist list screen: attachView wires the sidebar and joins the EventBus, and
 * refreshes, scroll-to-bottom and bus events all lead to updateDatas. On the UI thread,
 * updateDatas shows the artists held by ArtistCache, fetching them from the library first when the
 * cache is empty. loadPage separately requests one page of items and hands it to a LoadCallback;
 * ArtistLoadCallback reads the shared page and writes artistNames, which the sidebar searches.
 * Static helpers turn an artist's child media sources into AudioInfo and play or append them from
 * an option dialog, fetching on a new thread and posting UI work back. onDestroy must run to leave
 * the bus.
 */
package app.artists;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.jellyfin.activity.ArtistInfoActivityV2;
import com.zalvira.music.jellyfin.activity.JellyfinActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.stream.StreamAudioInfo;
import com.zalvira.music.sydavik.online.stream.StreamManager;
import com.zalvira.music.sydavik.online.stream.bean.StreamAudioInfoBean;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sortlistview.SideBar.LetterChangeListener;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.ui.adapters.DialogAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.cache.ArtistCache;
import app.callback2.LoadCallback;
import app.callback2.MediaServerClient;
import app.dialog.CommonDialog;
import app.event.BroadcastActions;
import app.jellyfin.JellyfinLibrary;
import app.library.MusicLibrary;
import app.playlist.PlaylistHelper;
import jellyfin.dto.ItemsResult;
import jellyfin.dto.MediaItemDto;
import jellyfin.dto.MediaSourceInfo;

public class ArtistListPresenter2 implements AlbumListContract

{
	
	//itemRequest用；
	public static final int PAGE_SIZE=500;
	/**
	 * Zero-based page for loadPage, which asks for offset page * PAGE_SIZE, so page 2 requests
	 * items 1000 to 1499. refreshData resets it, scrolling to the bottom raises it, and
	 * ArtistLoadCallback.onFailed lowers it again.
	 */
	public int page=0;
	

	public AlbumListContract.AlbumListView view;
	public Activity activity;
	public Context context;

	/**
	 * Replaced on page 0 and extended on later pages by ArtistLoadCallback.deliver, in row order;
	 * SideBarListener searches it by first letter.
	 */
	public List<String> artistNames = new ArrayList<>();//ListView的标题的list

	@Override
	public void attachView(AlbumListContract.AlbumListView view, Activity activity) {
		this.view = view;
		this.activity = activity;
		context= activity;
		// view must be set first, since this dereferences it for the sidebar; registering here
		// means bus events may arrive from now until onDestroy.
		initSidebarTouchLetterChangedListener();
		registerBus();

	}

	@Override
	public void updateUI() {
		view.updateUI();
	}


	/**
	 * 按页请求条目，结果交给回调
	 * */
	public final void loadPage(final LoadCallback<ItemsResult> callback) {
		try {
			// onStart runs before the request, so the loading state is already set when a
			// synchronous failure reaches onFailed.
			callback.onStart();
			// The four nulls pass no filter or sort fields, and the offset and limit select one
			// PAGE_SIZE window. Errors go to onFailed with their localized message, and results go
			// to deliver.
			MediaServerClient.getInstance().queryItemsSortedAsync(null, null, null, null,
					page * PAGE_SIZE, PAGE_SIZE, new MediaServerClient.ResultCallback<ItemsResult>() {
				@Override
				public void onError(Exception exception) {
					callback.onFailed(exception,exception.getLocalizedMessage());
				}

				@Override
				public void onResponse(ItemsResult result) {
					callback.deliver(result);
				}
			});
		}catch (Exception e){
			HibyMusicSdk.printStackTrace(e);
			callback.onFailed(e,"error");
		}
	}

	@Override
	public void initSidebarTouchLetterChangedListener() {
		view.getSideBar().setOnTouchingLetterChangedListener(new SideBarListener());
	}

	@Override
	public void refreshData() {
		// Starts again from the first page before reloading, so ArtistLoadCallback treats the next
		// delivery as page 0.
		page=0;
		view.dismissLoading();
		updateDatas();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In batch mode a tap toggles the row's selection instead of opening the artist.
		if (!BatchModeTool.getInstance().getBatchModeState()){
			openArtistInfo(position);
		}else{
			BatchModeTool.getInstance().toggleBatchSelec(position);
		}
	}

	@Override
	public void onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public BatchModeTool getBatchModeControl() {
		return null;
	}

	@Override
	public void onListViewScrolledBottom() {
		LogPlus.d("onListViewScrolledBottom");

		//浏览内容页面迭增；
		page++;
		updateDatas();
	}

	@Override
	public void onClickOptionButton(View v, int position) {
		if(view.getAlbums() == null)return;
		MediaItemDto mediaItem = view.getAlbums().get(position);
		showOptionDialog(this.activity, mediaItem);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if(!hidden) {
			refreshData();
		}
	}

	@Override
	public void onDestroy() {
		unregisterBus();
	}

	@Override
	public void updateDatas() {

		// loadArtists updates views, so it is posted to the UI thread; the library fetch for an
		// empty cache runs there as well.
		activity.runOnUiThread(() -> loadArtists());

	}

	public final void loadArtists(){
		List<MediaItemDto> albums = ArtistCache.getInstance().getArtists();
		// The library is queried only when the cache holds null or nothing; a non-empty cache is
		// shown as is.
		if(albums == null || albums.isEmpty()){
			String userId = MusicLibrary.getCurrentUserId();
			albums = JellyfinLibrary.getAlbumArtists(userId);
			ArtistCache.getInstance().setArtists(albums);
		}

		// Read back from the cache after storing, so the view shows exactly what the cache now
		// returns.
		albums = ArtistCache.getInstance().getArtists();

		view.dismissLoading();
		view.showAlbums(albums);
		if(activity instanceof BaseActivity){
			((BaseActivity)activity).dismissLoaddingDialog();
		}

		view.setLoading(false);
	}

	// Converts media sources into playable stream audio infos
	private static List<AudioInfo> toAudioInfoList(List<MediaSourceInfo> mediaSourceInfos){
		// Sample rate and sample size are both formatted from the bitrate string, and the size
		// string is formatted separately. Source order is kept, and an empty input gives an empty
		// list.
		List<StreamAudioInfo> streamAudioInfos = new ArrayList<>();
		for(MediaSourceInfo mediaSourceInfo : mediaSourceInfos){
			StreamAudioInfoBean audioInfoBean = toStreamBean(mediaSourceInfo);
			StreamAudioInfo audioInfo=new StreamAudioInfo(audioInfoBean, StreamManager.formatSampleRate(audioInfoBean.getBitrate()),
					StreamManager.formatSampleSize(audioInfoBean.getBitrate()), StreamManager.formatAudioSize(audioInfoBean.getSize()),
					false, "");
			streamAudioInfos.add(audioInfo);
		}
		// The stream infos are wrapped in a StreamSongList and copied out by index, giving a plain
		// AudioInfo list in the same order.
		MediaList<StreamAudioInfo> mediaList = toMediaList(streamAudioInfos);
		List<AudioInfo> audioInfos = new ArrayList<>();
		int size = mediaList.size();
		for(int i=0;i<size;i++){
			AudioInfo audioInfo = mediaList.get(i);
			audioInfos.add(audioInfo);
		}
		return audioInfos;
	}

	public static StreamAudioInfoBean toStreamBean(MediaSourceInfo mediaSourceInfo){
		StreamAudioInfoBean streamAudioInfoBean = new StreamAudioInfoBean();
		streamAudioInfoBean.setAlbum("");
		streamAudioInfoBean.setArtist("");
		streamAudioInfoBean.setAlbumId("");
		streamAudioInfoBean.setBitrate(""+mediaSourceInfo.getBitrate());
		streamAudioInfoBean.setCdNo(1);
		streamAudioInfoBean.setDuration(100);
		// Cover image and stream URL are both derived from the source id, while album, artist and
		// the tag fields stay empty.
		streamAudioInfoBean.setIcon(MediaServerClient.getInstance().getPrimaryImageUrl(mediaSourceInfo.getId()));
		streamAudioInfoBean.setDescription(mediaSourceInfo.getName());
		streamAudioInfoBean.setId(mediaSourceInfo.getId());
		streamAudioInfoBean.setName(mediaSourceInfo.getName());
		// A null size is stored as "0", and any other size as its decimal text.
		streamAudioInfoBean.setSize(mediaSourceInfo.getSize()==null?"0":""+mediaSourceInfo.getSize());
		streamAudioInfoBean.setTrackNo(0);
		streamAudioInfoBean.setResourceExists(true);
		streamAudioInfoBean.setUrl(MediaServerClient.getInstance().getAudioStreamUrl(mediaSourceInfo.getId()));
		streamAudioInfoBean.setComposer("");
		streamAudioInfoBean.setFormat("");
		streamAudioInfoBean.setIsrc("");
		streamAudioInfoBean.setWorkName("");
		return streamAudioInfoBean;
	}

	private static MediaList<StreamAudioInfo> toMediaList(List<StreamAudioInfo> streamAudioInfos) {
		return new StreamSongList(streamAudioInfos);
	}

	/**
	 * In-memory MediaList over a copy of the given list. It is always active and ready, and
	 * loading and release do nothing. Changed-listeners are called once on registration with this
	 * list instead of being stored, so later removals are not reported.
	 */
	public static class StreamSongList extends MediaList<StreamAudioInfo> {


		public List<StreamAudioInfo> items;

		public StreamSongList(List<StreamAudioInfo> data) {
			super(null);
			items = new ArrayList<StreamAudioInfo>();
			items.addAll(data);
		}

		@Override
		public void release() {

		}

		@Override
		public void waitForLoaded() throws InterruptedException {

		}

		@Override
		public boolean getIsActive() {
			return true;
		}

		@Override
		public boolean ready() {
			return true;
		}

		@Override
		public int size() {
			return items != null ? items.size() : 0;
		}

		@Override
		public int realSize() {
			return size();
		}

		@Override
		public StreamAudioInfo get(int position) {
			// Out-of-range positions give null rather than an exception.
			if (position >= 0 && position < items.size()){
				return items.get(position);
			}
			return null;
		}

		@Override
		public StreamAudioInfo remove(int position) {
			return this.items.remove(position);
		}

		@Override
		public boolean remove(StreamAudioInfo streamAudioInfo) {
			return this.items.remove(streamAudioInfo);
		}

		@Override
		public Class<? extends IMediaInfo> getDataClass() {
			return MediaFile.class;
		}

		@Override
		public int indexOf(Object object) {
			if (object instanceof StreamAudioInfo) {
				// Only StreamAudioInfo objects are searched; anything else yields -1.
				return items.indexOf(object);
			}

			return -1;
		}

		@Override
		public void registerOnChangedListener(OnChangedListener listener) {
			listener.onChanged(this);
		}

		@Override
		public void removeOnChangedListener(OnChangedListener listener) {

		}
	}


	/**
	 * Copies the item's children. If that throws, as addAll does on a null list, the error is
	 * logged and the empty list is returned.
	 */
	public static List<MediaSourceInfo> fetchSongs(MediaItemDto mediaItemDto){
		List<MediaSourceInfo> dstList = new ArrayList<>();
		try {
			dstList.addAll(mediaItemDto.getChildren());
		}catch (Exception e){
			HibyMusicSdk.printStackTrace(e);
		}
		return dstList;
	}

	/**
	 * One name per artist, in input order, so name index i matches row i.
	 */
	private List<String> toNames(List<MediaItemDto> albums){
		List<String> names = new ArrayList<>();
		for(MediaItemDto artist : albums){
			names.add(artist.getName());
		}
		return names;
	}

	/**
	 * 点击在列表上显示的选项，需要在ListView里面设置
	 */
	public static void onOptionChosen(List<String> options,
	                                  Context context, MediaItemDto
			                                  mediaItem, CommonDialog dialog, AdapterView<?> parent, View view, int position, long id) {
		// The chosen row is matched by text against the options, so the first matching label wins.
		// Playing or appending runs on a new thread because songs are fetched and converted on the
		// calling thread. The dialog closes at once without waiting.
		String string = options.get(position);
		if (string.equals(options.get(0))) {
			new Thread(() -> playArtistSongs(context, mediaItem)).start();
		} else if (string.equals(options.get(1))) {
			new Thread(() -> addArtistSongs(mediaItem, context)).start();
		}
		dialog.dismiss();
	}

	/**
	 * Only a BaseActivity can show the loading dialog; any other context shows nothing.
	 */
	private static void showLoading(Context context) {
		if(context instanceof BaseActivity){
			((BaseActivity)context).showLoaddingDialog("loading...", true);
		}
	}

	private static void playSongsAndHide(Context context, List<AudioInfo> audioInfos) {
		PlaylistHelper.play(context, audioInfos);
		if(context instanceof BaseActivity){
			((BaseActivity)context).dismissLoaddingDialog();
		}
	}

	public static void playArtistSongs(Context context, MediaItemDto mediaItem){
		((Activity)context).runOnUiThread(() -> showLoading(context));
		List<MediaSourceInfo> items = fetchSongs(mediaItem);
		List<AudioInfo> audioInfos = toAudioInfoList(items);
		((Activity)context).runOnUiThread(() -> playSongsAndHide(context, audioInfos));
	}

	private static void addSongs(Context context, List<AudioInfo> audioInfos) {
		PlaylistHelper.append(context, audioInfos);
	}

	public static void addArtistSongs(MediaItemDto mediaItem, Context context){
		// Same fetch and conversion as playArtistSongs but without a loading dialog; the songs go
		// to PlaylistHelper.append on the UI thread.
		List<MediaSourceInfo> items = fetchSongs(mediaItem);
		List<AudioInfo> audioInfos = toAudioInfoList(items);
		((Activity)context).runOnUiThread(() -> addSongs(context, audioInfos));
	}


	public static void showOptionDialog(Context context, MediaItemDto mediaItem) {
		CommonDialog dialog = new CommonDialog(context, R.style.myinfo_myDialogTheme,
				98);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentLayout(R.layout.common_dialog_content_type_3);
		dialog.setCanceledOnTouchOutside(true);

		// The dialog offers one option, which onOptionChosen maps to playing the artist's songs.
		List<String> options = new ArrayList<>();
		options.add(context.getResources().getString(R.string.local_local));
		ListView listView = (ListView) dialog.getCustomView().findViewById(R.id.listView1);
		dialog.titleView.setText(mediaItem.getName());
		DialogAdapter adapter = new DialogAdapter(context, options, false, true);
		listView.setAdapter(adapter);
		//点击打开
		listView.setOnItemClickListener((parent, view, position, id)->
			onOptionChosen(options, context, mediaItem, dialog, parent, view, position, id));
		dialog.show();
	}


	public class SideBarListener implements
			LetterChangeListener {

		@Override
		public void onTouchingLetterChanged(String s) {
			// Only the first character of the touched letter is used, and -1 means no name
			// matched, so the list stays where it is. The inner class reads artistNames through
			// the presenter, so it sees the current list even after deliver replaces it.
			int section =view.locateSection(s.charAt(0),ArtistListPresenter2.this.artistNames,false);

			if(section != -1){
				view.setPlaylistPosition(section);
			}

		}

		@Override
		public void onTouchedLetterChanged() {

		}

	}

	/**
	 * Static bridges that let ArtistLoadCallback build names with the private toNames and read
	 * page.
	 */
	public static List<String> toNameList(ArtistListPresenter2 presenter, List<MediaItemDto> data) {
		return presenter.toNames(data);
	}

	public static int getPage(ArtistListPresenter2 presenter) {
		return presenter.page;
	}

	private void openArtistInfo(int index){
		if(view.getAlbums() == null)return;
		// A null list or null row is ignored; the row's DTO is passed to the info screen as the
		// Intent extra "artistInfo".
		MediaItemDto artistInfo = view.getAlbums().get(index);
		if(artistInfo == null)return;
		Intent intent =new Intent(context, ArtistInfoActivityV2.class);
		intent.putExtra("artistInfo", artistInfo);
		context.startActivity(intent);
	}

	//---------------eventBus -----------------
	private void registerBus(){
		// The isRegistered check makes repeated calls harmless; EventBus rejects a second register
		// of the same subscriber.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
	}

	private void unregisterBus(){
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(BroadcastActions eventAction){
		// Codes -1 and 1 reset to the first page and reload on the main thread; all other codes
		// are ignored.
		switch (eventAction.code) {
			
			case -1:
			case 1:
				refreshData();
				break;

			default:
				break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(JellyfinActivity.AuthSuccessEvent event){
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(JellyfinActivity.AuthErrorEvent event){
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(JellyfinActivity.ConnectionStateEvent event){
		// A connection change reloads without resetting page.
		updateDatas();
	}

	/**
	 * Sticky, so the last posted DeleteEvent is delivered as soon as the presenter registers.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(DeleteEvent event){

	}

}
