/*
 * Lists the finished downloads and plays one when its row is tapped. loadFiles rebuilds
 * downloadedFiles from the download folder on external storage, toggles the empty-state text and
 * hands the list to DownloadedAdapter. It runs once in onCreateView and again whenever a
 * download-finish broadcast reports status 0. A tap passes the list and the row index to
 * playFiles, which reuses or rebuilds the player's playlist. A long press looks up media metadata
 * before handing the row to the adapter. The filesReloaded flag, shared by loadFiles and
 * playFiles, forces a fresh playlist after every reload.
 */
package com.lormelor.sydavik.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.lormelor.common.DownloadFinishActions;
import com.lormelor.common.DownloadPaths;
import com.lormelor.common.ScanExclusions;
import com.lormelor.sydavik.ui.adapter.DownloadedAdapter;
import com.lormelor.libsmartplayer.SydaVik;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;
import com.lormelor.libsmartplayer.meta.playlist.Playlist;
import com.sydavik.tools.AppUtils;
import com.sydavik.tools.NameBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * onCreateView is overridden without calling super.onCreateView, so the inherited progress
 * receiver and adapter stay null and the parent's onDestroy skips both null checks.
 */
public class DownloadedFragment extends DownloadingFragment implements AdapterView.OnItemClickListener {

	private String tag = "BCSSTRING";
	
	private Context context;
	
	private View rootView2;
	
	public ListView listView2;
	private TextView emptyView2;
	private DownloadedAdapter adapter2;
	
	private UpdateUiReceiver updateReceiver;
	
	private Handler handler = new Handler();
	
	public List<File> downloadedFiles = new ArrayList<File>();
	
	private File[] files;
	
	private View bottomSelectorView;//底部按钮界面的根布局
	
	private Playlist playlist;//加入底部播放控制栏的列表
	
	/**
	 * Set by every loadFiles and cleared by the next playFiles, so the first tap after a reload
	 * always builds a new Playlist even when the name matches.
	 */
	private boolean filesReloaded;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The adapter reads and updates the bottom selector, so it is wired to bottomSelectorView
		// before loadFiles first hands it the file list.
		rootView2 = inflater.inflate(R.layout.downloadedfragment, null);
		
		context = getActivity();
		
		bottomSelectorView = rootView2.findViewById(R.id.bottom_selector_view);
		
		listView2 = (ListView) rootView2.findViewById(R.id.list_ed);
		
		emptyView2 = (TextView) rootView2.findViewById(R.id.list_null_tv);
		
		adapter2 = new DownloadedAdapter(getActivity(),this);
		
		//得到底部播放控制列表
		playlist=adapter2.getPlaylist();
		//初始播放控制界面的按钮  给播放控制栏添加监听事件
		adapter2.initBottomSelector(bottomSelectorView);
		
		listView2.setAdapter(adapter2);
		
		listView2.setOnItemClickListener(this);
		listView2.setOnItemLongClickListener(new FileLongClickListener());
		
		loadFiles();
		
		registerUpdateReceiver();
		
		return rootView2;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	
	/**
	 * Runs on the main thread both times, from onCreateView and from UpdateUiReceiver, so the
	 * adapter and the empty view are touched only from the UI thread.
	 */
	private void loadFiles() {
		//每次重新加载前 先清除内存中的文件
		downloadedFiles.clear();
		File mDir = Environment.getExternalStorageDirectory();
		
		// DOWNLOAD_DIR is appended to the external storage root as a plain string, so it must
		// begin with a path separator.
		String targetPath = mDir.getPath() + DownloadPaths.DOWNLOAD_DIR;//SDcard目标地址 download的路径  必须存在有SD卡的情况
		File dir = new File(targetPath );
		//手动扫描  过滤符合条件的文件
		List<String> scanExclusions = ScanExclusions.getExcludedPaths();
		//从download的路径下 获取文件
		if (dir.exists()) { //当这个文件  真的存在的处理
			// listFiles returns null when the path is not a readable directory, and it guarantees
			// no particular order, so row order follows whatever the file system returns.
			files = dir.listFiles();
			if (files != null) {
				// Excluded paths are matched by exact string against File.getPath, so a path
				// written in any other form is not filtered out.
				for(int i = 0 ; i < files.length ; i++) {
					//将全部下载好的文件都加入到内存当中 
					if (!scanExclusions.contains(files[i].getPath()))
					downloadedFiles.add(files[i]);
				}
			}
		}
		//扫描告一段落  进行判断 空和非空
		if(downloadedFiles.isEmpty()){
			// INVISIBLE rather than GONE keeps the empty-state text's space in the layout.
			emptyView2.setVisibility(View.VISIBLE);
		}else{
			emptyView2.setVisibility(View.INVISIBLE);
		}
		// The same list instance that playFiles and the long-click listener index into, so row
		// positions and list indices line up.
		adapter2.setFiles(downloadedFiles);
		filesReloaded = true;
	}
	
	@Override
	public void onItemClick(final AdapterView<?> arg0, final View arg1, int arg2,
			final long arg3) {
		// arg2 is the clicked row position, which is used directly as the index into
		// downloadedFiles.
		playFiles(downloadedFiles, arg2);
	}
	
	
	/**
	 * The playlist name is "5", then Playlist.sign, then the first file's path, so get(0) needs a
	 * non-empty list. The current list is kept only when all of these hold: it is non-null,
	 * forceNewPlaylist is off, no reload has happened since the last play, and its name matches.
	 * For example, after a download finishes, the next tap always goes through Playlist.create.
	 */
	private void playFiles(List<File> downloadedFiles, int index) {
		//获取当前正在播放的列表
		playlist = SydaVik.getInstance().getCurrentPlayingList();
		
		String listPath = downloadedFiles.get(0).getPath();
		//列表名由 "5"、Playlist.sign 和第一个文件的路径组成
		listPath = "5" + Playlist.sign + listPath;
		
		// When there is no current list or a new one is forced, NameBuilder's playlist state is
		// reset before the list is created.
		if (playlist != null && !NameBuilder.forceNewPlaylist) {
			// Matching is by name. A current list is reused only while the files have not been
			// reloaded since it was built.
			if (filesReloaded || !playlist.name().equals(listPath)) {
				playlist = Playlist.create(listPath, null, downloadedFiles);
				//如果当前正在播放的不是这个列表，则重新创建，要有sign
			}

		}else {
			//如果为空  或者 需要强制新建列表
			NameBuilder.resetPlaylistState();
			//切换到新的列表
			playlist = Playlist.create(listPath, null, downloadedFiles);

		}
		// Cleared before playIndex, so later taps on the same unchanged folder reuse the list that
		// was just built.
		filesReloaded = false;
		// index is a position in downloadedFiles, which is also the playlist's source list, so
		// both point at the same file.
		SydaVik.getInstance().playIndex(playlist, index);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Pairs with the registerReceiver call in onCreateView, so each created view registers
		// once and unregisters once.
		if(updateReceiver != null) {
			getActivity().unregisterReceiver(updateReceiver);
		}
	}

	private void registerUpdateReceiver() {
		IntentFilter filter = new IntentFilter();
		//注册一个接收器 当下载完成时的广播
		filter.addAction(DownloadFinishActions.ACTION_DOWNLOAD_FINISH);
		
		updateReceiver = new UpdateUiReceiver();
		
		getActivity().registerReceiver(updateReceiver, filter);
	}
	public class UpdateUiReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			if(intent.getAction().equals(DownloadFinishActions.ACTION_DOWNLOAD_FINISH)) {
				//0代表完成下载
				int status = intent.getIntExtra("DOWN_FINISH", -1);
				// A broadcast without the DOWN_FINISH extra reads as -1 and is ignored, so only
				// status 0 reloads the list.
				if(status == 0) {
					loadFiles();
				}
			}
		}
	}
	
	private class FileLongClickListener  implements AdapterView.OnItemLongClickListener{

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			// ISO images go through the ISO provider and only the first entry of its list is used.
			// Every other file goes through getMetaInfo. A row is passed to the adapter only when
			// metadata was found.
			MediaInfo minfo = null;
			
			String fileExt = AppUtils.getFileExtension(downloadedFiles.get(position).getAbsolutePath().toString());
			
			// The extension test ignores case, so "ISO" and "iso" take the same branch.
			if(fileExt.equalsIgnoreCase("iso")) {
				minfo = (MediaInfo) MetaDataProviderService.getProvider().getIsoMediaInfoList(downloadedFiles.get(position).getPath()).get(0);
			}else {
				minfo = MetaDataProviderService.getProvider().getMetaInfo(downloadedFiles.get(position).getAbsolutePath());
			}
			
			if(minfo != null) {
				adapter2.onLongClickItem(position, downloadedFiles.get(position));
			}
			
			// Returns true even when no metadata was found, which consumes the long press so
			// onItemClick does not also fire for it.
			return true;
		}
		
	}
}
