/*
 * Drives a two-page list screen for a remote music controller: a page of playlist names and, after
 * one is tapped, a page of that playlist's songs. Tapping a playlist either restores its cached
 * songs or resets SongListAdapter so the playlist size and then song ranges can be requested
 * through services from ControllerModelImpl, written with SmartLinkClientWorker. Incoming songs
 * merge into SongListAdapter by serial number. Once the last index arrives, the playlist is cached
 * and the progress bar is hidden through the handler. Per-playlist fetch flags sit in lists
 * indexed by playlist position and are found through the selected playlist name.
 */
package com.zalvira.music.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.smartlink.client.ControllerModelImpl;
import com.zalvira.music.smartlink.client.SmartLinkClientWorker;
import com.zalvira.music.smartlink.source.BriefSongInfo;
import com.zalvira.music.smartlink.protocol.SmartLinkAction;
import com.zalvira.music.smartlink.protocol.SmartLinkService;
import com.zalvira.music.smartlink.protocol.SmartLinkSongList;
import com.zalvira.music.tools.SystemBarTintManager;
import com.zalvira.music.tools.SystemBarTintManager.SystemBarConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmartLinkMenuList{

	private View view;
	ListView listView;
	ListView playListView;
	private Context mContext;
	private ControllerModelImpl ctrModel;
	/**
	 * Maps a song's tone value to its badge drawable: tone 0 yields resource id 0, and a tone
	 * outside 0..3 makes SongListAdapter.getView throw ArrayIndexOutOfBoundsException.
	 */
	int[] formats = {0,R.drawable.lq,R.drawable.sq,R.drawable.hq};


	ImageView back;
	ProgressBar pBar;
	/**
	 * Progress-bar changes are posted here as ProBarRunnable, so they run on this handler's
	 * thread.
	 */
	private Handler mHandler;
	private TextView title;
	/**
	 * Compared with each playlist name in PlaylistAdapter.getView to highlight the matching row,
	 * and used as the gate in setPlayListSize.
	 */
	private String curPlayList = "normal";
	public  static final int SONGLIST_SIZE = 30;
	public  static final int SONGLIST_SIZE_LARGE = 100;

	/**
	 * Set by checkMaxIndex to one more than the highest serial number added; cleared by reset.
	 */
	private int listCount = 0;
	/**
	 * Total song count of the selected playlist; with the default 0, getPlaylistItemsFromRemote
	 * sends nothing.
	 */
	private int listSize = 0;
	/**
	 * Serial number of the last song received, or -1 before any; the next range request starts at
	 * curIndex + 1.
	 */
	private int curIndex = -1;

    SongListAdapter songListAdapter;
	private PlaylistAdapter playlistAdapter;
	private ControllerCallback cCallback;
	public interface ControllerCallback{
		
		public void onControllerChange();
	}
	/**
	 * The callback is notified right after a play-song request is written.
	 */
	public void setControllerCallback(ControllerCallback cb){
		cCallback = cb;
	}

	public SmartLinkMenuList(Context c,Handler h){
		mContext = c;
		mHandler = h;
		ctrModel = ControllerModelImpl.getInstance();
		
	}
	/**
	 * Inflates on the first call only; later calls return the same view, so listeners and adapters
	 * are bound once.
	 */
	public View getView() {
		if(view == null){
			view = initView();
		}
		return view;
	}
	private View initView() {
		View v = View.inflate(mContext, R.layout.listview_songlist, null);

		//title
		title = (TextView)v.findViewById(R.id.songlist_title);
		title.setText("歌单列表");
		title.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//刷新列表
				if(curPage == 1){
					// The title resets only while the song page is shown (curPage 1), clearing
					// songs and marking the selected playlist for refetch.
					songListAdapter.reset();
				}
			}
		});
		//返回按钮
		back = (ImageView)v.findViewById(R.id.songlist_back);
		back.setVisibility(View.GONE);
		// Returns to the playlist page and sets curPage back to 0, which disables the title's
		// reset.
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listView.setVisibility(View.GONE);
				playListView.setVisibility(View.VISIBLE);
				back.setVisibility(View.GONE);
				pBar.setVisibility(View.GONE);
				isNeedGet = false;
				curPage = 0;
			}
		});
		//状态条
		pBar = (ProgressBar)v.findViewById(R.id.songlist_pbar);
		pBar.setVisibility(View.GONE);
		
		songListAdapter = new SongListAdapter();
		//歌单
		listView = (ListView)v.findViewById(R.id.songlist_list);
		listView.setAdapter(songListAdapter);
		listView.setDivider(null);
		listView.setVisibility(View.GONE);
		listView.setOnItemClickListener(new MediaItemClickListener());

		//歌单列表
		playlistAdapter = new PlaylistAdapter();
		playListView = (ListView)v.findViewById(R.id.playlist_list);
		playListView.setAdapter(playlistAdapter);
		playListView.setDivider(null);
		playListView.setOnItemClickListener(new PlaylistItemClickListener());
		
		// On API 19 and later, the status bar placeholder is sized to the status bar height from
		// SystemBarTintManager; the cast needs mContext to be an Activity, or ClassCastException
		// is thrown.
		if(Build.VERSION.SDK_INT >= 19){
			View statusView = v.findViewById(R.id.songlist_statusbar);
			statusView.setVisibility(View.VISIBLE);
			SystemBarTintManager mTintManager = new SystemBarTintManager((Activity) mContext);
			SystemBarConfig config = mTintManager.getConfig();
			int statusBarHeight = config.getStatusBarHeight();
			LayoutParams params = statusView.getLayoutParams();
			params.height = statusBarHeight;
			statusView.setLayoutParams(params);
		}
		return v;
	}

	public void setPlayListName(String pl){
		if(!curPlayList.equals(pl)){
			curPlayList = pl;
		}
	}
	public String getPlayListName(){
		return curPlayList;
	}
	/**
	 * Stores the size only when pl names the current playlist and reports whether it did, e.g.
	 * curPlayList "normal", pl "normal", size 42 sets listSize to 42 and returns true.
	 */
	public boolean setPlayListSize(String pl,int size){
		boolean flag = false;
		if(curPlayList.equals(pl)){
			listSize = size;
			flag = true;
		}
		return flag;
	}
	
	public int getPlayListSize(){
		return listSize;
	}
	
	public SongListAdapter getSongListAdapter(){
		return songListAdapter;
	}
	public PlaylistAdapter getPlayListAdapter(){
		return playlistAdapter;
	}

	/**
	 * Fallback values returned by checkIsNeedGet and checkIsGetSize when selectPlaylist matches no
	 * known name.
	 */
	boolean isNeedGet = false;
	private boolean isGetSize = false;
	//per-playlist state, indexed like allPlayListName
	private Map<String, SmartLinkSongList> allPlayList = new HashMap<String, SmartLinkSongList>();
	/**
	 * Maps positions 0..n-1 to playlist names; isNeedGetList and isGetSizeList hold flags at those
	 * same positions, and PlaylistAdapter.setPlaylists rebuilds all three together.
	 */
	private Map<Integer, String> allPlayListName = new HashMap<Integer, String>();
	private List<Boolean> isNeedGetList = new ArrayList<Boolean>();
	private List<Boolean> isGetSizeList = new ArrayList<Boolean>();
	/**
	 * Scans positions in order and returns the flag at the first whose name equals selectPlaylist.
	 */
	public boolean checkIsNeedGet(){
		for(int i = 0;i < allPlayListName.size();i++){
			if(allPlayListName.get(i).equals(selectPlaylist)){
				return isNeedGetList.get(i);
			}
		}
		return isNeedGet;
	}

	/**
	 * Sets the flag at every position carrying the selected name; an unknown name changes nothing.
	 */
	public void setIsNeedGet(boolean flag){
		for(int i = 0;i < allPlayListName.size();i++){
			if(allPlayListName.get(i).equals(selectPlaylist)){
				isNeedGetList.set(i, flag);
			}
		}
	}

	public boolean checkIsGetSize(){
		for(int i = 0;i < allPlayListName.size();i++){
			if(allPlayListName.get(i).equals(selectPlaylist)){
				return isGetSizeList.get(i);
			}
		}
		return isGetSize;
	}
	public void setIsGetSize(boolean flag){
		for(int i = 0;i < allPlayListName.size();i++){
			if(allPlayListName.get(i).equals(selectPlaylist)){
				isGetSizeList.set(i, flag);
			}
		}
	}
	/**-----------------列表点击切歌------------------**/
	//播放列表
	class MediaItemClickListener implements OnItemClickListener {
		

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// getItem returns null for a serial number not yet received, and such taps send
			// nothing.
			BriefSongInfo song = (BriefSongInfo) songListAdapter.getItem(position);
			if(song != null){
				// The request is written only when the service has exactly one action with two
				// parameters: the playlist name and the song's serial number.
				SmartLinkService service = ControllerModelImpl.getInstance().checkMediaServer(0xc503, 0x1204);
				if(service != null && service.getActionList().size() == 1){
					SmartLinkAction action = service.getAction(0);
					if(action.getParamList().size() == 2){
						action.getParam(0).setStringValue(selectPlaylist);
						action.getParam(1).setIntValue(song.getSerialNumber());
						SmartLinkClientWorker.write(false ,service, ControllerModelImpl.getInstance().mCallback);
						if(cCallback != null)cCallback.onControllerChange();
					}
				}
			}
		}

	}

	//歌单点击
	class PlaylistItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			back.setVisibility(View.VISIBLE);
			String name = (String) playlistAdapter.getItem(position);
			title.setText(name);
			selectPlaylist = name;
			playListView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			curPage = 1;
			// position indexes the flag lists in setPlaylists order; a playlist needing a fetch is
			// reset with its size flag cleared, otherwise it loads the cache stored when it was
			// fully received.
			if(isNeedGetList.get(position)){
				songListAdapter.reset();
				isGetSizeList.set(position, false);
			}else{
				songListAdapter.setSongList(allPlayList.get(name).getSongList());
			}
		}

	}
	
	
	/**----------for-progressbar-animation-------------**/
	int curPage = 0;
	/**
	 * Name of the tapped playlist; used as the request parameter and as the key for flags and
	 * cache.
	 */
	private String selectPlaylist = "";
    class ProBarRunnable implements Runnable{
    	private boolean isShow;
    	public ProBarRunnable(boolean flag){
    		isShow = flag;
    	}
		@Override
		public void run() {
			if(isShow){
				pBar.setVisibility(View.VISIBLE);
			}else{
				pBar.setVisibility(View.GONE);
			}
		}
    	
    }

	
	public int getCurrentPage(){
		return curPage;
	}
	
	/**
	 * Shows the progress bar, then asks for the selected playlist's size with 0 as the second
	 * parameter; nothing is written unless the service exists with exactly one action.
	 */
	public void getPlaylistSizeFromRemote(){
		//显示进度条
		mHandler.post(new ProBarRunnable(true));
		SmartLinkService request = ControllerModelImpl.getInstance().checkMediaServer(0xc504, 0x1301);
		if(request != null && request.getActionList() != null && request.getActionList().size() == 1){
			//设置参数
			request.getAction(0).getParam(0).setStringValue(selectPlaylist);
			request.getAction(0).getParam(1).setIntValue(0);
			SmartLinkClientWorker.write(false, request, ControllerModelImpl.getInstance().mCallback);
		}

	}


    public void getPlaylistItemsFromRemote(int size){
		mHandler.post(new ProBarRunnable(true));
    	SmartLinkService request = ControllerModelImpl.getInstance().checkMediaServer(0xc504, 0x1302);
    	if(request != null && request.getActionList() != null && request.getActionList().size() == 1){
    		//设置参数
    		if(curIndex < listSize - 1){
        		request.getAction(0).getParam(0).setStringValue(selectPlaylist);
        		request.getAction(0).getParam(1).setIntValue(curIndex + 1);
				// Clamps the range to the last index: listSize 45, curIndex -1, size 30 gives
				// 0..29, then curIndex 29 gives 30..44.
				int endIndex = (curIndex + size) > (listSize - 1) ? (listSize - 1) : curIndex + size;
        		request.getAction(0).getParam(2).setIntValue(endIndex);
				request.getAction(0).getParam(3).resetValue();
        		SmartLinkClientWorker.write(false, request, ControllerModelImpl.getInstance().mCallback);
    		}
    	}
	}
	
	
	/**---------------适配器---------------**/
	//歌单列表适配器
	public class PlaylistAdapter extends BaseAdapter{
		private List<String> playlists = new ArrayList<String>();

		/**
		 * Replaces the names and marks every playlist as needing a fetch with its size unfetched
		 * and its cache entry null; cache entries under names absent from the new list remain.
		 */
		public void setPlaylists(List<String> list){
			playlists = list;
			isNeedGetList.clear();
			isGetSizeList.clear();
			allPlayListName.clear();
			for(int i = 0;i < list.size();i++){
				isNeedGetList.add(true);
				isGetSizeList.add(false);
				allPlayListName.put(i, list.get(i));
				allPlayList.put(list.get(i), null);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return playlists.size();
		}

		@Override
		public Object getItem(int position) {
			return playlists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String name = playlists.get(position);
			TextView nameView;
			if(convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_playlist_item, null);
				nameView = (TextView)convertView.findViewById(R.id.listview_item_playlistname);
				convertView.setTag(nameView);
			}else{
				nameView = (TextView)convertView.getTag();
			}
			nameView.setText(name);
			// Cleared before the highlight check because recycled rows may still carry a previous
			// highlight.
			convertView.setBackgroundColor(Color.parseColor("#00000000"));
			//高亮当前播放列表
			if(name.equals(curPlayList)){
				convertView.setBackgroundColor(Color.parseColor("#10000000"));
			}
			return convertView;
		}
	}

	//歌曲列表适配器
	public class SongListAdapter extends BaseAdapter{
		/**
		 * Keyed by serial number, so a list position is a serial number and positions not yet
		 * received read as null.
		 */
		Map<Integer, BriefSongInfo> songList = new HashMap<Integer, BriefSongInfo>();

		/**
		 * Adds only serials not already present, yet curIndex always takes the serial of the last
		 * song in the batch. When curIndex reaches listSize - 1 the playlist is marked fetched,
		 * cached and the progress bar hidden; with listSize 45 and batches 0..29 then 30..44, the
		 * second batch caches 45 songs.
		 */
		public void updateSongList(List<BriefSongInfo> list){
			if(list != null){
				for(BriefSongInfo song : list){
					if(songList.get(song.getSerialNumber()) == null){
						songList.put(song.getSerialNumber(), song);
						checkMaxIndex(song.getSerialNumber());
					}
					curIndex = song.getSerialNumber();
				}
				//全部取完后缓存该歌单
				if(curIndex == listSize - 1){
					setIsNeedGet(false);
					SmartLinkSongList cache = new SmartLinkSongList();
					List<BriefSongInfo> songs = new ArrayList<BriefSongInfo>();
					// Reads keys 0..size-1, which matches the entries only when serials are
					// contiguous from 0.
					for(int i = 0;i < songList.size();i++){
						songs.add(songList.get(i));
					}
					cache.setSongList(songs);
					allPlayList.put(selectPlaylist, cache);
					mHandler.post(new ProBarRunnable(false));
				}
			}
			notifyDataSetChanged();
		}

		/**
		 * Keys entries by list position; a cache built in serial order gives back the same keys.
		 */
		public void setSongList(List<BriefSongInfo> list){
			songList.clear();
			for(int i = 0;i < list.size();i++){
				songList.put(i, list.get(i));
			}
			notifyDataSetChanged();
		}

		/**
		 * Returns to a state where the next item request starts at index 0 once a new listSize is
		 * set; while listSize is 0 no item request is sent.
		 */
		public void reset(){
			if(songList != null){
				songList.clear();
			}
			listCount = 0;
			setIsNeedGet(true);
			setIsGetSize(false);
			listSize = 0;
			curIndex = -1;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return songList.size();
		}

		@Override
		public Object getItem(int position) {
			return songList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BriefSongInfo song = songList.get(position);
			ViewHolder holder;
			if(convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_songlist_item, null);
				holder = new ViewHolder();
				holder.name = (TextView)convertView.findViewById(R.id.listview_item_line_one);
				holder.artist = (TextView)convertView.findViewById(R.id.listview_item_line_two);
				holder.format = (ImageView)convertView.findViewById(R.id.listview_item_format);
				holder.duration = (TextView)convertView.findViewById(R.id.listview_item_duration);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			// Songs not yet received show loading placeholders.
			if(song == null){
				holder.name.setText("loading");
				holder.artist.setText("loading");
				holder.format.setImageDrawable(null);
				holder.duration.setText("loading");
			}else{
				holder.name.setText(song.getSongName());
				holder.artist.setText(song.getSinger());
				holder.format.setImageResource(formats[song.getTone()]);
				holder.duration.setText(getDurationString((int) song.getDuration()));
			}
			convertView.setBackgroundColor(Color.parseColor("#00000000"));
			//高亮正在播放的歌曲
			if(song != null && ctrModel.getMediaInfo().getMediaName().equals(song.getSongName())
					&& ctrModel.getMediaInfo().getArtist().equals(song.getSinger())){
				// A row is highlighted when both song name and singer equal the current media
				// info.
				convertView.setBackgroundColor(Color.parseColor("#10000000"));
			}
			return convertView;
		}
	}

	//将时长换为时间格式的方法
	private String getDurationString(int time){
		// Takes milliseconds; hours appear only when nonzero, minutes and seconds are zero-padded,
		// so 3725000 gives "1:02:05" and 65000 gives "01:05".
		String duration = "";
		int second = time / 1000;
		int hour = second / 3600;
		if(hour != 0){
			duration += hour + ":";
		}
		int minute = ((second % 3600) /60);
		if(minute <= 9 ){
			duration += "0"+minute + ":";
		}else{
			duration += minute + ":";
		}
		int sec =  ((second % 3600) % 60);
		if(sec <= 9){
			duration += "0"+sec ;
		}else{
			duration += sec;
		}
		return duration;
	}
	private void checkMaxIndex(int current){
		// Raises listCount past the highest serial seen, so serial 44 makes it 45.
		if(current >= listCount){
			listCount = current + 1;
		}
	}
	//列表
	class ViewHolder{
		/**
		 * Row views stored in each song row's tag so recycled rows skip findViewById.
		 */
		TextView name;
		TextView artist;
		ImageView format;
		TextView duration;
	}



}
