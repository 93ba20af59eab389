/*
 * Shows a browsable list of folders and supported audio files, opens a tapped file into the
 * player, and keeps the player's current playlist in step after deletes and pastes made through
 * the adapter. A boolean preference picks one of two modes: in normal mode the FileExplorer
 * singleton loads each folder and hands the sorted result back through SortCallback, while in
 * filter mode FileAdapter loads folders itself from a path and tracks them in its currentFolder.
 * onAttach stores the activity, onCreate registers the scan receiver, and onCreateView runs
 * initViews before loadFiles, which needs the list, adapter and labels in place. Static fields
 * (atRootDir, currentPath, the saved scroll row and offset) are shared by all instances.
 */
package com.zalvira.music.ui.fragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.event.ScrollPosition;

import app.dialog.CommonDialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvira.music.R;
import com.zalvira.music.Activity.MainMusicActivity;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist.PlaylistItemInfo;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist.PlaylistItemInfo.MetaKey;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.SortFile;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoBase;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.SortUtils;
import com.zalvira.music.tools.FileExplorer;
import com.zalvira.music.tools.FileTools;
import com.zalvira.music.tools.Recorder;
import com.zalvira.music.tools.SortCallback;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters.DialogAdapter;
import com.zalvira.music.ui.adapters.FileAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most state is public and read from the listeners' inner classes; the two modes share the same
 * fields but fill currentFiles from different sources, so any handler that indexes by list
 * position must use the list matching filterMode.
 */
public class FileBrowserFragment extends Fragment
{
	public FileExplorer fileExplorer;
	public FileAdapter fileAdapter;
	public Playlist playlist;
	public ListView listView;
	public ProgressBar loadingBar;
	public ImageView backButton;
	public RelativeLayout pathBar;
	/**
	 * True while the list shows the storage roots; long-press, touch and back handling read it to
	 * decide whether the folder option menu may open or the pager should leave this page.
	 */
	public static boolean atRootDir = true;
	public  final boolean enabled = true;
	public boolean playlistChanged = false;

	public Activity activity;
	public TextView pathText;

	public TextView hiddenText;


	/**
	 * Written by FileScrollListener whenever scrolling stops and reset to 0 on every return to the
	 * root level; the pair is stored per folder when a subfolder is entered.
	 */
	public static int savedFirstPosition, savedTopOffset;
	/**
	 * Set only by updatePathLabel, so it tracks the folder in filter mode; "/" stands for the top
	 * list, which the label shows as "/storage".
	 */
	public static String currentPath;
	public static String ROOT_PATH = "/";

	/**
	 * Storage roots from FileTools.initSDcardList; isRootPath compares the current folder with
	 * these to decide when back should return to the root listing.
	 */
	public List<File> rootFiles = new ArrayList<>();

	/**
	 * The key written is the path of the folder being entered and the value is the parent's scroll
	 * state; onBackPressed reads it with the folder being left, so the parent reappears at the
	 * same row.
	 */
	public HashMap<String, ScrollPosition> scrollPositions = new HashMap<>();

	/**
	 * Starts at -1 so the first size comparison never matches and a fresh playlist is built;
	 * afterwards it holds the file count of the folder the playlist was built from.
	 */
	public int playlistFileCount = -1;
	/**
	 * Entry names shown in the cue/iso/m3u dialog; cleared before each fill so entries from an
	 * earlier file never remain.
	 */
	public List<String> playlistPaths = new ArrayList<>();
	public View footView;
	public IntentFilter scanFilter;
	public ScanReceiver scanReceiver;

	/**
	 * Rows as currently shown, folders first in the order the explorer or adapter returned them;
	 * long-press and playlist code index it by list position.
	 */
	public List<File> currentFiles;
	public List<File> filterFiles;
	public View rootView;
	public boolean filterMode;

	/**
	 * The last listing and explorer seen; loadFiles shows savedFiles instead of the fresh result
	 * when it is non-null, and a Scan_appoint broadcast sets it back to null.
	 */
	public List<File> savedFiles;
	public FileExplorer savedExplorer;

	/**
	 * Touch state for the press-and-hold on empty list space that opens the current folder's
	 * option menu.
	 */
	public float downX, downY, moveX, moveY;
	public boolean touchOnEmpty = false;
	public long touchDownTime, lastTouchTime;

	/**
	 * Fills the list in the active mode and then attaches the click, long-click, scroll and back
	 * listeners, which replace any attached by an earlier call.
	 */
	private void loadFiles()
	{
		Recorder.GetInstacne().set_which_menu_option(5);

		// Re-read on each load so a scan broadcast picks up a mode change made in settings.
		filterMode = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.Filter_file,activity,false);

		if (!filterMode)
		{
			// 文件交给下面的过滤器处理：
			if(initRecorderFolder()) {
				// 获取当前数据：
				fileExplorer.getAllData(new SortCallback() {
					// On the first load savedFiles is null and the fresh list is shown; on a later
					// load the previous listing and explorer are shown instead, and the fresh list
					// then becomes the saved one for next time.
					@Override
					public void UpdateDate(List<File> newList) {
						loadingBar.setVisibility(View.INVISIBLE);
						currentFiles = newList;
						if (savedFiles == null) {
							fileAdapter.setdata(currentFiles);
						} else {
							MainMenuFragment.scrollToStart =false;
							atRootDir = false;
							fileAdapter.setdata(savedFiles);
							fileExplorer = savedExplorer;
						}
						savedFiles = currentFiles;
						savedExplorer = fileExplorer;
						// The recorded scroll location is applied after the data is set; with none
						// recorded the list goes to the top.
						ScrollPosition position = FileTools.getRecorderFileLocation(activity);
						if (position != null) {
							listView.setSelectionFromTop(position.index, position.offset);
						}else{
							listView.setSelectionFromTop(0,0);
						}
					}
				});
				// Set as soon as the load starts rather than in the callback, so the label shows
				// the folder while the spinner runs.
				pathText.setText(fileExplorer.getCurrentDirName());
			}
		} else {
			// 文件已经在适配器内设置完毕
			//初始化加载文件
			if (fileAdapter.currentFolder == null)
			{
				setInitialDirectory();
				currentFiles = fileAdapter.mData;
			}
			else
			{
				if (fileAdapter.currentFolder.path.isEmpty()&&fileAdapter.currentFolder.path.equals(""))
				{  //重新进入列表
					System.out.println("else");
					setInitialDirectory();
				}
				else
				{
					fileAdapter.setdata(fileAdapter.currentFolder.path, null);
				}
				// The adapter owns the data in filter mode, so currentFiles is aliased to its list
				// for the long-press bounds checks.
				currentFiles = fileAdapter.mData;

			}

			// 在列表底部添加一项当前文件夹包括的文件总数：
			listView.setAdapter(fileAdapter);
			fileAdapter.setFootView(footView);

			//TODO 更新路径显示：
			updatePathLabel();
		}


		// 长按弹出菜单
		listView.setOnItemLongClickListener(new FileLongClickListener());

		// 滚动停止时记录列表位置：
		listView.setOnScrollListener(new FileScrollListener());

		// 单击事件：
		listView.setOnItemClickListener(new FileClickListener());

		// Back arrow in the path bar runs the same logic as the hardware back key.
		backButton.setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						onBackPressed();
					}
				});
	}

	/*
	* 设置文件列表的根目录:
	* */
	private boolean initRecorderFolder()
	{
		String recorder_path = FileTools.getRecorderFilePath(activity);
		if (TextUtils.isEmpty(recorder_path) || recorder_path.length() <= 0 || recorder_path.equals("/"))
		{
			resetToRoot();
			return false;
		}

		if (FileTools.getstate(activity,recorder_path)) {
			// Loaded here too so isRootPath can recognise a storage root when browsing starts
			// below one.
			rootFiles = FileTools.initSDcardList(activity);

			MainMenuFragment.scrollToStart = false;
			atRootDir = false;
			backButton.setVisibility(View.VISIBLE);
			fileExplorer = FileExplorer.getInstance();
			fileExplorer.setFileExplorer(recorder_path, audioFilter,false);
			return true;
		}else{

			resetToRoot();
			return false;
		}
	}

	// 控制音频文件的扩展名
	public FilenameFilter audioFilter = new FilenameFilter()
	{
		@Override
		public boolean accept(File dir,String name)
		{
			for (String extension : RecorderL.supportTypeArray_File)
			{
				String extensionName = Util.getExtension(name);

				if (extensionName!=null && extensionName.equalsIgnoreCase(extension)) {
					return true;
				}
			}
			return false;
		}
	};

	/**
	 * Root level is a missing folder, an empty path, or "/"; it hides the back arrow and shows
	 * "/storage", otherwise the label shows the full folder path.
	 */
	private void updatePathLabel()
	{
		// TODO 如果是第一级，就显示根目录的标签：
		if (fileAdapter.currentFolder == null
			|| fileAdapter.currentFolder.path.isEmpty()|| fileAdapter.currentFolder.path.equals("/"))
		{
			currentPath = "/";
			pathText.setText("/storage");
			backButton.setVisibility(View.INVISIBLE);
		}
		else
		{
			currentPath = fileAdapter.currentFolder.path;
			pathText.setText(currentPath);
			backButton.setVisibility(View.VISIBLE);
		}
	}

	/*
	* 同步Playlist：只有删除，才有必要同步更新正在播放的列表：
	* */

	private void syncPlaylist(String path , List<String> paths  )
	{
		String playingPath;
		try
		{
			playlist = SydaVik.getInstance().getCurrentPlayingList();
			File firstfile = getCurrentFile();

			if (firstfile!=null && firstfile.getPath()!=null && playlist != null) {

				if(!Recorder.Playlist_update) {
					AudioItem audioItem = playlist.get(0);
					// The literal "null" is the no-path marker also used by getPlayingPath;
					// cueName starts as Playlist.sign plus that marker and is replaced only when
					// the first item carries a cuename.
					playingPath = "null";
					//兼容cue文件的播放列表
					String cueName = Playlist.sign + playingPath;
					if (audioItem == null) {
						PlaylistItemInfo audio = playlist.getItemInfo(0);
						if (audio != null) {
							playingPath = (String) audio
									.getMeta(MetaKey.AUDIO_PATH);
						}
					} else {
						playingPath = audioItem.path;
						if (audioItem.cuename != null) {
							cueName = audioItem.cuename;
						}
					}

					String currentPath = firstfile.getPath();
					SydaVik instance = SydaVik.getInstance();

					//TODO  如果删除的文件和PLAYLIST同名，就需要  生成新的  Playlist：
					if (!filterMode) {
						// Normal mode counts the explorer's files; the filter branch below counts
						// the adapter's files for filepathss instead.
						List<File> files = FileExplorer.getInstance().getFileList();
						if (playlist.name().equals(Recorder.getPlaylistName(firstfile.getPath()))
								//TODO 如果播放列表的名字未改变，但是文件数量发生了变化
								|| playlistFileCount != files.size()
								//TODO  如果是从播放列表删除的歌曲不需要更新，如果是播放列表名字和正在播放的名字相同还是要更新
								|| currentPath.equals(playingPath) || currentPath.equals(cueName)) {

							// Built from the path the adapter reported for the delete.
							playlist = Playlist.create(Recorder.getPlaylistName(firstfile.getPath()), path, null);
							playlistFileCount = files.size();
							playlistChanged = true;
							instance.setPlaylist(playlist);
							// Keeps playback on the same track now that the indexes of the rebuilt
							// list have shifted.
							int position = findPlayingPosition(playlist);

							playlist.setPosition(position);
						}
					} else {
						List<File> files = fileAdapter.getFileList(fileAdapter.filepathss);
						if (playlist.name().equals(Recorder.getPlaylistName(firstfile.getPath()))
								//TODO 如果播放列表的名字未改变，但是文件数量发生了变化
								|| playlistFileCount != files.size()
								//TODO  如果是从播放列表删除的歌曲不需要更新，如果是播放列表名字和正在播放的名字相同还是要更新
								|| currentPath.equals(playingPath) || currentPath.equals(cueName)) {

							// Filter mode rebuilds from the adapter's current folder rather than
							// the reported path.
							playlist = Playlist.create(Recorder.getPlaylistName(firstfile.getPath()), fileAdapter.currentFolder.path, null);
							playlistFileCount = files.size();
							playlistChanged = true;
							instance.setPlaylist(playlist);

							int position = findPlayingPosition(playlist);

							playlist.setPosition(position);
						}
					}
				}
			}
		}
		catch (Exception e) {
			System.out.println("error : update playlist ");
		}
	}

	/**
	 * 粘贴后的播放列表同步方式 - 与删除操作对称：
	 * 通过查找文件路径找到正在播放的文件，然后计算其在新列表中的位置
	 */
	private void applyPasteToPlaylist(String targetFolderPath, List<String> oldFiles
			, List<String> selectedPaths) {

		// 1. 检查播放列表是否存在
		if (playlist == null) {
			return;
		}

		// 2. 获取当前播放状态
		SydaVik sydaVik = SydaVik.getInstance();
		AudioItem currentItem = sydaVik.getCurrentPlayingItem();
		String playingPath = getPlayingPath(currentItem);

		// Parent of the playing file: for "/music/a/x.mp3" the last slash is at 8, so the parent
		// "/music/a" is compared with targetFolderPath; a path without a slash returns early
		// before substring is reached.
		int playingPathLastindex= playingPath.lastIndexOf("/");

		// 3. 检查文件夹匹配
		if (playingPathLastindex < 0 || !targetFolderPath.equals(playingPath.substring(0, playingPathLastindex)) ||
				playingPath.equals("null")) {
			return; // 不是目标文件夹，不需要处理
		}

		// 4. 获取必要参数 - 完全按照删除方式
		File firstfile = getCurrentFile();
		if (firstfile == null || firstfile.getPath() == null) {
			return;
		}

		List<File> files;
		if (!filterMode)
			files = currentFiles;
		else
			files = fileAdapter.mData;


		//TODO 用于最后修正播放列表地址。
		int playingPosition = playlist.getPosition();
		// The difference between the current and original index carries a shuffle or sort offset,
		// which is added back onto the new index.
		int   playingOriginIndex = playlist.getCurrentPositionOrigIndex();

		//TODO 文件夹在粘贴到当前目录时，新列表更新
		if (firstfile.getParent().equals(targetFolderPath)) {
			//更新播放列表
			playlist = Playlist.create(Recorder.getPlaylistName(firstfile.getPath()), targetFolderPath, null);
			// Counts every row, folders included.
			playlistFileCount = files.size();

			// 查找正在播放的文件在新列表中的位置
			int itemIndex = 0;
			int FolderCount = 0;
			for (int i = 0; i < files.size(); i++) {
				if (files.get(i).isDirectory()) {
					FolderCount++;
				} else if (files.get(i).getPath().equals(playingPath) &&
						files.get(i).length() == new File(playingPath).length()) {
					itemIndex = i;  // 找到正在播放的文件
					break;
				}
			}

			int correctIndex = (itemIndex - FolderCount + (playingPosition - playingOriginIndex));

			// 修正播放位置
			if (currentItem == null || correctIndex < 0) {
				return;
			}

			playlist.setPosition(correctIndex);
			SydaVik.getInstance().setPlaylist(playlist);

			return;
		}else{

			// Pre-operation rows, used to find which selected rows were tracks of the playing
			// list.
			Map maps = fileAdapter.getSelectedPositionmap();
			List<String> currentSelectedPaths = new ArrayList<>();
			List<File> datas = fileAdapter.getCopyDatas();
			if (datas.size() == 0) return;

			//遍历操作前列表进行去重。
			List<File> nneedfiles = excludeSelectedPaths(datas, selectedPaths);
			if (nneedfiles.size() == 0) {
				return;
			} else if (nneedfiles.get(0).getPath() == null) {
				return;
			}

			playlist = SydaVik.getInstance().getCurrentPlayingList();

			//删除列表中的音乐，需要排除文件夹
			int i = 0;
			// FileCount becomes the number of rows that are not removed tracks, so row index minus
			// FileCount gives a playlist index.
			int index = 0,FileCount =0;

			for (i = 0; i < nneedfiles.size(); i++) {
				File files1 = nneedfiles.get(i);
				if (files1.isDirectory()) {
					FileCount++;
				}
			}

			// Adapter selection map keys: "" + i holds a row's File and i + "b" its checked flag.
			// Map rows that are not checked-and-selected count toward FileCount along with the
			// folders, so they are not treated as tracks.
			for (i = 0; i < datas.size(); i++) {
				if(maps.containsKey(""+i)){
					if ((Boolean) maps.get(i + "b") && selectedPaths.contains(((File) maps.get("" + i)).getPath())) {
						currentSelectedPaths.add(i+"");
					}else{
						FileCount++;
					}
				}
			}

			// Rows are visited in ascending order, so each earlier removal shifts later indexes
			// down by one, which the minus i accounts for. Example: FileCount 1, selected rows 2
			// and 5, position 3: remove(1); then 5-1=4 is past 3, so the position becomes 3-1=2
			// and remove(3) follows.
			boolean isOver = false;

			for (i = 0; i < currentSelectedPaths.size(); i++) {
				index = (Integer.parseInt(currentSelectedPaths.get(i))-FileCount) - (i) ;

				if(!isOver && (Integer.parseInt(currentSelectedPaths.get(i))-FileCount) > playingPosition){
					playlist.setPosition(playingPosition - i);
					isOver = true;
				}

				playlist.remove(index);
			}

			// Every removed track lay at or before the playing one, so the position drops by the
			// number removed.
			if(!isOver){
				playlist.setPosition(playingPosition - i);
			}

			// 重新设置：
			SydaVik.getInstance().setPlaylist(playlist);
		}

	}

	/*
	* 判断能否禁用列表返回：
	* */
	private boolean isAtTopLevel(){
		if (filterMode)
		{
			if (currentPath.equals("/sdcard"))
			{  //文件夹入口
				return false;
			}else
			{
				if (atRootDir || currentPath.equals("/storage"))
				{    //列表根目录
					return true;
				}else
				{
					File file = new File(currentPath);

					if (new File(currentPath).getParent() == null)
					{
						return true;
					} else
					{
						if (new File(currentPath).getParent().equals("/"))
						{
							return  true;
						}
						if (new File(currentPath).getPath().equals("/storage/emulated"))
						{
							return true;
						} else
						{
							return false;
						}
					}
				}
			}
		}else{
			if (FileExplorer.getInstance().mCurrentDirectory.getPath().equals("/sdcard"))
			{  //文件夹入口
				return false;
			}else
			{
				if (atRootDir || FileExplorer.getInstance().mCurrentDirectory.getPath().equals("/storage"))
				{    //列表根目录
					return true;
				}else
				{
					String currentPath = FileExplorer.getInstance().mCurrentDirectory.getPath();
					File file = new File(currentPath);

					if (file.getParent() == null)
					{
						return true;
					} else
					{
						if (file.getPath().equals("/"))
						{
							return  true;
						}
						if (file.getParent().equals("/"))
						{
							return  true;
						}
						if (file.getPath().equals("/storage/emulated"))
						{
							return true;
						} else
						{
							return false;
						}
					}
				}
			}
		}
	}

	/**
	 * 智能查找正在播放文件的位置 - 支持CUE文件处理
	 * 被syncPlaylist调用
	 */
	private int findPlayingPosition(Playlist playlist) {
		// 获取当前播放状态
		SydaVik sydaVik = SydaVik.getInstance();
		AudioItem audioItem = sydaVik.getCurrentPlayingItem();
		AudioInfoBase audioInfoBase = sydaVik.getCurrentPlayingAudioInfo();

		if (playlist == null || (audioItem == null && audioInfoBase == null)) {
			return 0;
		}

		// The current item is preferred; the audio info is used only when no item is available.
		String playingPath = "", playingName = "";

		// 根据不同的音频项类型获取路径和名称
		if (audioItem != null) {
			playingName = audioItem.name;
			playingPath = audioItem.path;
		} else if (audioInfoBase != null) {
			playingName = (String) audioInfoBase.getMeta(MetaKey.AUDIO_NAME);
			playingPath = (String) audioInfoBase.getMeta(MetaKey.AUDIO_PATH);
		}

		// 遍历播放列表查找位置
		for (int ll = 0; ll < playlist.size(); ll++) {
			PlaylistItemInfo audio = playlist.getItemInfo(ll);
			if (audio != null) {
				// 获取CUE文件扩展名
				String cueExtension = Util.getExtension(playingPath);
				String extension = (String) audio.getMeta(MetaKey.AUDIO_PATH);

				// 处理CUE和ISO文件的特殊逻辑
				if (cueExtension != null && (cueExtension.equalsIgnoreCase("cue") || cueExtension.equalsIgnoreCase("iso"))) {
					String originName = (String) audio.getMeta(MetaKey.AUDIO_NAME);
					if (playingName.equals(originName) && playingPath.equals(extension)) {
						return ll;
					}
				} else if (playingPath.equals(extension)) {
					return ll;
				}
			}
		}

		return 0;
	}

	/**
	 * 从AudioItem获取播放路径
	 */
	private String getPlayingPath(AudioItem audioItem) {
		String playingPath = "null";

		if (audioItem == null) {
			// 当audioItem为空时，尝试从播放列表获取
			PlaylistItemInfo itemInfo = playlist.getItemInfo(0);
			if (itemInfo != null) {
				playingPath = (String) itemInfo.getMeta(MetaKey.AUDIO_PATH);
			}
		} else {
			playingPath = audioItem.path;
		}

		return playingPath;
	}

	/**
	 * 从播放列表行中提取文件名
	 */
	private String extractFileName(File file, String line) {
		// 统一路径分隔符
		line = line.replaceAll("\\\\", "/");

		if (line.startsWith("/")) {
			// 绝对路径处理
			String[] parts = line.split("/");
			return parts[parts.length - 1].split("\\.")[0];
		} else {
			// 相对路径处理
			String parent = file.getParent() + File.separator;
			if (line.startsWith(".")) {
				// 以"."开头的相对路径
				String[] parts = line.split("/");
				return parts[parts.length - 1].split("\\.")[0];
			} else {
				// 普通相对路径
				String[] parts = line.split("/");
				return parts[parts.length - 1].split("\\.")[0];
			}
		}
	}

	/**
	 * 获取第一个文件 - 被applyPasteToPlaylist和syncPlaylist共享调用
	 */
	private File getCurrentFile() {
		if (!filterMode) {
			return findFirstFile(currentFiles);
		} else {
			return findFirstFile(fileAdapter.mData);
		}
	}

	/**
	 * 在文件列表中查找第一个文件（跳过文件夹）
	 */
	private File findFirstFile(List<File> files) {
		if (files == null || files.size() == 0) {
			return null;
		}

		File file = files.get(0);
		int y = 1;

		while (file != null && file.isDirectory()) {
			if (y < files.size()) {
				file = files.get(y++);
			} else {
				file = null;
			}
		}

		return file;
	}

	/**
	 * 文件过滤方法 先循环扫描选中的，然后和原数组遍历，获取到的删除
	 * */
	private List<File> excludeSelectedPaths(List<File> originalList, List<String> selectedPaths) {
		List<File> result = new ArrayList<>();

		//操作前的列表数组存到一个临时阵列。方便在临时阵列中查找删除。
		for (File originalFile : originalList) {
			result.add(originalFile);
		}

		for (int i = 0; i < selectedPaths.size(); i++) {
			for (int j= 0; j < result.size(); j++) {
				if(selectedPaths.get(i).equals(result.get(j).getPath())) {
					result.remove(j);
				}
			}
		}

		return result;
	}

	/*
	* 返回上一级目录时调用
	* */
	public void onBackPressed()
	{
		if (filterMode)
		{
			atRootDir = fileAdapter.myFile_onkeyback();
			updatePathLabel();
			if (atRootDir) {
				// Reset scroll position when returning to root directory
				savedFirstPosition = 0;
				savedTopOffset = 0;

				MainMusicActivity mainMusicActivity = (MainMusicActivity) this.activity;
				if(mainMusicActivity!=null)
					mainMusicActivity.viewPager.setCurrentItem(mainMusicActivity.SECOND_PAGE_INDEX);
			}
		} else
		{
			fileAdapter.cancelSelect();

			if (fileExplorer.LOADING_END == false)
			{  //防止多次横按返回键。
				return;
			}
			// Captured before back() changes the folder, so it is the key stored when this folder
			// was entered.
			String currentDir = fileExplorer.getCurrentDirName();
			if (isRootPath(currentDir))
			{
				resetToRoot();
				return;
			}

			// TODO 如果可以返回，就加载数据：
			if (fileExplorer.back(activity))
			{
				loadingBar.setVisibility(View.VISIBLE);
				fileExplorer.getAllData(new SortCallback()
				{
					@Override
					public void UpdateDate(final List<File> newList)
					{
						// The list and spinner are changed through runOnUiThread on this path.
						activity.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								fileAdapter.setdata(newList);

								ScrollPosition position = scrollPositions.get(currentDir);
								if (position != null)
								{
									listView.setSelectionFromTop(position.index, position.offset);
								}
								else
								{
									listView.setSelectionFromTop(0,0);
								}

								loadingBar.setVisibility(View.INVISIBLE);
							}
						});
					}
				});
				// 看是不是最后一层，如果是最后一层，则关闭按钮：
				if (rootFiles.size() > 1)
				{ // 如果有多个SDCard
					if (fileExplorer.getCurrentDirName().toString().trim().equals(ROOT_PATH))
					{
						backButton.setVisibility(View.GONE);
						MainMenuFragment.scrollToStart = true;
						atRootDir = true;
					}
				}
				else
				{
					if (fileExplorer.getCurrentDirName().toString().trim().equals(ROOT_PATH))
					{
						backButton.setVisibility(View.GONE);
						MainMenuFragment.scrollToStart = true;
						atRootDir = true;
					}
				}
				pathText.setText(fileExplorer.getCurrentDirName());
			}
			else
			{
				// back() refused, so there is no parent to show; this page is left for the pager's
				// second page.
				backButton.setVisibility(View.GONE);
				MainMenuFragment.scrollToStart = true;
				atRootDir = true;
				// Reset scroll position when returning to root directory
				savedFirstPosition = 0;
				savedTopOffset = 0;

				//退出到主界面上
				MainMusicActivity mainMusicActivity = (MainMusicActivity) this.activity;
				if(mainMusicActivity!=null)
					mainMusicActivity.viewPager.setCurrentItem(mainMusicActivity.SECOND_PAGE_INDEX);
			}
		}
	}

	/**
	 * Exact match of an absolute path against the loaded storage roots; a null or empty path is
	 * never a root.
	 */
	private boolean  isRootPath(String path)
	{
		if (!TextUtils.isEmpty(path))
		{
			for (File root: rootFiles)
			{
				if (root != null && root.getAbsolutePath().equals(path))
				{
					return true;
				}
			}
		}

		return  false;
	}

	/**
	 * The filter registered in onCreate carries only Scan_appoint. The "refsh_Sacn_file" branch
	 * shows the saved PATH folders, or external storage when none are saved; the Scan_appoint
	 * branch reloads in the current mode and clears the selection.
	 */
	public class ScanReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals("refsh_Sacn_file"))
			{
				String[] share = ShareprefenceTool.getInstance().getSringArraySharedPreference("PATH",activity);
				if (share.length > 0)
				{
					fileAdapter.setdata(share);
				}
				else
				{
					String sddir = Environment.getExternalStorageDirectory().getAbsolutePath();
					fileAdapter.setdata(sddir,null);
				}
				fileAdapter.notifyDataSetChanged();
			}
			else if (intent.getAction().equals(NameString.Scan_appoint))
			{

					loadFiles();
					fileAdapter.notifyDataSetChanged();
					// Cleared after the reload so the next loadFiles shows its fresh result
					// instead of an earlier listing.
					savedFiles = null;
					fileAdapter.cancelSelect();
					fileAdapter.mSelectedItemPath.clear();

			}
		}
	}

	/**
	 * The receiver is registered here with the activity saved in onAttach, which the fragment
	 * lifecycle calls first; onDestroy removes the same receiver.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		scanFilter = new IntentFilter();
		scanFilter.addAction(NameString.Scan_appoint);
		scanReceiver = new ScanReceiver();
		LocalBroadcastManager.getInstance(activity).registerReceiver(scanReceiver, scanFilter);
		// Installs the sort callbacks that delegate file and URI ordering to SortUtils.
		SortFile.getInstance(new SortFile.FileSort()
		{
			@Override
			public List<File> getFileToSort(List<File> value)
			{
				return SortUtils.getInstance().getFilesort(value);
			}
			@Override
			public List<String> getFileUrisToSort(List<File> value)
			{
				return SortUtils.getInstance().getFileUrissort(value);
			}
		});
	}

	@Override
	public void onDestroy()
	{
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(scanReceiver);
		super.onDestroy();
	}

	/**
	 * Binds views and builds the adapter; setupTouchListener runs only after listView is assigned
	 * because it attaches to it. A null view returns before anything is bound.
	 */
	private void initViews(View view)
	{
		if (view == null)
		{
			return;
		}

		//文件列表
		listView = (ListView)view.findViewById(R.id.music_list_menu);
		//列表加载时出现的动画
		loadingBar = (ProgressBar)view.findViewById(R.id.music_menu_progressbar_loading);
		//路径显示条
		pathBar = (RelativeLayout)view.findViewById(R.id.music_path_bar);
		pathBar .setVisibility(View.VISIBLE);

		//路经显示条左边的返回键
		backButton = (ImageView)view.findViewById(R.id.button_back);
		backButton.setVisibility(View.VISIBLE);
		//路径显示文本：
		pathText = (TextView)view.findViewById(R.id.textPathInfo);
		pathText.setEllipsize(TextUtils.TruncateAt.START);

		setupTouchListener(view);

		hiddenText = (TextView)view.findViewById(R.id.text_hidden);
		hiddenText.setVisibility(View.GONE);

		footView = view.findViewById(R.id.file_count_bar);
		//TODO 筛选
		View pathBarRight = view.findViewById(R.id.Layout_pathbar_right);
		pathBarRight.setVisibility(View.INVISIBLE);

		fileAdapter = new FileAdapter(activity, listView);

		fileAdapter.isEsMode=true;

		// The adapter reports finished operations here. In normal mode the adapter has reloaded
		// the folder, so currentFiles is refreshed from it and the previous list kept in
		// filterFiles; deletes go to syncPlaylist and pastes to applyPasteToPlaylist, and any
		// other state or a null path does nothing.
		fileAdapter.setUpdatePlaylistListener(
				new FileAdapter.UpdateListener()
				{
					@Override
					public void updatePlaylist(String path  , int state,List<String> newfilepath , List<String> oldfilepath)
					{
						//TODO  操作后列表的数据会被重新记载，需要重新获取出来
						if(!filterMode) {
							filterFiles = currentFiles;
							currentFiles = fileAdapter.mData;
						}
						if(path != null && state== fileAdapter.STATE_DELETE) {
							syncPlaylist(path,oldfilepath);
						}
						else if(path != null && state == fileAdapter.STATE_PASTER)
							applyPasteToPlaylist(path,newfilepath,oldfilepath);
					}
				}
		);

		playlist = fileAdapter.getCurPlaylist();


		// 在列表底部添加一项当前文件夹包括的文件总数：
		fileAdapter.setFootView(footView);

		if (fileAdapter != null)
		{
			listView.setAdapter(fileAdapter);
		}
	}

	/**
	 * Points the explorer at "/" with the audio filter, reloads the storage roots and shows them
	 * as the list, resetting scroll state and the root flags.
	 */
	private void resetToRoot()
	{
		//TODO 两个列表返回时，要进行过滤处理
		fileExplorer = FileExplorer.getInstance();
		fileExplorer.setFileNameFilter(audioFilter);
		FileExplorer     explorer =  FileExplorer.getInstance();
		explorer.mCurrentDirectory = new File("/") ;

		// Clear root files and reload
		rootFiles.clear();
		// Reset scroll position when returning to root directory
		savedFirstPosition = 0;
		savedTopOffset = 0;

		backButton.setVisibility(View.GONE);
		MainMenuFragment.scrollToStart = true;
		atRootDir = true;

		rootFiles = FileTools.initSDcardList(activity);
		currentFiles = rootFiles;
		fileAdapter.setdata(rootFiles);
		pathText.setText("/storage");

	}

	/**
	 * Holding still on empty list space opens the current folder's option menu with position -1. A
	 * press counts when it starts on no row, lasts over 350 ms, and stays within 20 px on both
	 * axes, checked on each move and on release. Example: down at (100,400), move at 500 ms to
	 * (108,410) gives dx 8 and dy 10, so the menu opens.
	 */
	private void setupTouchListener(View view)
	{
		listView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					touchDownTime = System.currentTimeMillis();
					downX = event.getX();
					downY = event.getY();
					touchOnEmpty = false;
					if (listView.pointToPosition((int)downX, (int)downY) == AdapterView.INVALID_POSITION)
					{
						touchOnEmpty = true;
					}
				} else if (event.getAction() == MotionEvent.ACTION_MOVE){
					if (touchOnEmpty && !isAtTopLevel()) {
						lastTouchTime = System.currentTimeMillis();
						if (lastTouchTime - touchDownTime > 350) {
							moveX = event.getX();
							moveY = event.getY();

							if (Math.abs(moveX - downX) < 20 && Math.abs(moveY - downY) < 20) {
								if (!filterMode) {
									if (!isAtTopLevel() && !pathText.getText().equals("") &&
											(new File(FileExplorer.getInstance().getCurrentDirName()).canRead())) {
										// A showing dialog is never reopened, which keeps later
										// move events of the same hold from stacking menus.
										if (fileAdapter.mDialog == null) {
											fileAdapter.showOptionMenu(-1, new File(FileExplorer.getInstance().getCurrentDirName()));
										} else if (!fileAdapter.mDialog.isShowing()) {
											fileAdapter.showOptionMenu(-1, new File(FileExplorer.getInstance().getCurrentDirName()));
										}
									}
								} else {
									if (!isAtTopLevel() && !pathText.getText().equals("") &&
											(new File(currentPath).canRead())) {
										if (fileAdapter.mDialog == null) {
											fileAdapter.showOptionMenu(-1, new File(currentPath));
										} else if (!fileAdapter.mDialog.isShowing()) {
											fileAdapter.showOptionMenu(-1, new File(currentPath));
										}
									}
								}
							}
						}
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP){
					if (touchOnEmpty && !isAtTopLevel()) {
						lastTouchTime = System.currentTimeMillis();
						if (lastTouchTime - touchDownTime > 350) {
							moveX = event.getX();
							moveY = event.getY();

							if (Math.abs(moveX - downX) < 20 && Math.abs(moveY - downY) < 20) {
								if (!filterMode) {
									if (!isAtTopLevel() && !pathText.getText().equals("") &&
											(new File(FileExplorer.getInstance().getCurrentDirName()).canRead())) {
										if (fileAdapter.mDialog == null) {
											fileAdapter.showOptionMenu(-1, new File(FileExplorer.getInstance().getCurrentDirName()));
										} else if (!fileAdapter.mDialog.isShowing()) {
											fileAdapter.showOptionMenu(-1, new File(FileExplorer.getInstance().getCurrentDirName()));

										}
									}
								} else {
									if (!isAtTopLevel() && !pathText.getText().equals("") &&
											(new File(currentPath).canRead())) {
										if (fileAdapter.mDialog == null) {
											fileAdapter.showOptionMenu(-1, new File(currentPath));
										} else if (!fileAdapter.mDialog.isShowing()) {
											fileAdapter.showOptionMenu(-1, new File(currentPath));
										}
									}
								}
							}
						}
					}
				}
				// Returning false leaves scrolling and row clicks to the list.
				return false;
			}
		});
	}


	/**
	 * Fragments are recreated through a public no-argument constructor, so this one must stay.
	 */
	public FileBrowserFragment()
	{
	}

	/**
	 * While this static flag is set, syncPlaylist does nothing and the next file tap builds a
	 * fresh playlist and clears the flag.
	 */
	public  void  markPlaylistUpdated() {
		Recorder.Playlist_update = true;
	}
	public  void clearPlaylist(){
		playlist =null;
	}

	// 长按菜单监听器
	public class FileLongClickListener implements AdapterView.OnItemLongClickListener
	{
		public FileLongClickListener() {}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View v, final int position, long id)
		{
			// In filter mode the adapter's rows are taken first, so the position indexes the list
			// on screen.
			if (filterMode)  //TODO  在使用过滤模式按返回会出现当前列表不更新而是当前列表一直是上一个路径的列表
				if(fileAdapter != null)
					currentFiles = fileAdapter.mData;

			if (currentFiles == null || currentFiles.isEmpty() ||
					currentFiles.size() <= position || currentFiles.get(position) == null)
			{
				return true;
			}
			final File file = currentFiles.get(position);
			if (file.isDirectory())
			{   //TODO  播放目录不能多选操作
				if (filterMode)
				{
					if (atRootDir||isAtTopLevel())
					{
						return  false;
					} else
					{
						fileAdapter.showOptionMenu(position, fileAdapter.mData.get(position));
					}
				} else
				{
					if (atRootDir||isAtTopLevel())
					{
						return  false;
					} else
					{
						fileAdapter.showOptionMenu(position, currentFiles.get(position));
					}
				}
			} else
			{
				// A plain file gets a menu only when metadata can be read; an iso needs at least
				// one media entry.
				MediaInfo newMediaInfo = null;

				//TODO cue文件夹不能多选操作
				if (Util.getExtension(currentFiles.get(position).getAbsolutePath().toString()).equalsIgnoreCase("cue"))
				{
					// A cue file opens its menu here only when it parses into tracks; newMediaInfo
					// stays null, so the later check adds no second menu.
					List<AudioItem> info = MetaDataProviderService.getProvider().getCueAudioList(currentFiles.get(position).getPath());
					//新加判断，解决从其他列表切回文件夹列表长按无反应

					if (info != null && info.size() > 0)
					{
						if (filterMode)
						{
							if (atRootDir||isAtTopLevel())
							{
								return  false;
							}
						}else{
							if (atRootDir||isAtTopLevel())
							{
								return  false;
							}
						}
						fileAdapter.showOptionMenu(position, currentFiles.get(position));
					}
				}else if (Util.getExtension(currentFiles.get(position).getAbsolutePath().toString()).equalsIgnoreCase("iso"))
				{
					List<MediaInfo> info = MetaDataProviderService.getProvider().getIsoMediaInfoList(currentFiles.get(position).getPath());
					if (info != null && info.size() > 0)
					{
						newMediaInfo = info.get(0);
					}else {
						newMediaInfo = null;
					}
				}else {
					newMediaInfo = MetaDataProviderService.getProvider().getMetaInfoSync(file.getAbsolutePath());
				}
				if (!filterMode)
				{
					String extension = (Util.getExtension(file.getAbsolutePath().toString()));
					if (newMediaInfo != null)
					{
						if (isAtTopLevel())
						{
							return false;
						} else
						{
							fileAdapter.showOptionMenu(position, currentFiles.get(position));
						}
					}
				} else
				{
					if (newMediaInfo != null)
					{
						if (isAtTopLevel())
						{
							return false;
						} else
						{
							fileAdapter.showOptionMenu(position, fileAdapter.mData.get(position));
						}
					}
				}
				return true;
			}
			return true;
		}

	}

	// 滚动停止时记录列表位置：
	public class FileScrollListener implements AbsListView.OnScrollListener
	{
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{
			// 如果处于停止状态：
	   	 if (scrollState == SCROLL_STATE_IDLE)
	   	  {
	   	   if (view.getChildAt(0) != null)
	   	   {
	   	   	savedTopOffset = view.getChildAt(0).getTop();
	   	   }

	   		   if (listView != null)
	   		   {
	   			  savedFirstPosition = listView.getFirstVisiblePosition();
	   		   }
	   	  }
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		{
		}
	}

	// 点击监听器
	public class FileClickListener implements AdapterView.OnItemClickListener
	{
		public FileClickListener()
		{
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View arg1, int position, long id)
		{
			backButton.setVisibility(View.VISIBLE);
			MainMenuFragment.scrollToStart =false;
			atRootDir = false;
			// 如果点击的是文件夹，就列出子目录：
			File file = fileAdapter.mData.get(position);

			if(fileAdapter.checkbox_isvisible)
			{
				if (fileAdapter.maps != null && fileAdapter.maps.size()>position)
				{
					boolean seclet_flag = fileAdapter.maps.get(position);
					fileAdapter.checkboxOnclick(position,seclet_flag);
				}
				return;
			}

			if (file.isDirectory())
			{
				if (!filterMode)
				{
					pathText.setText(file.getAbsolutePath());
					// Save scroll position for current directory before navigating
					savedFirstPosition = listView.getFirstVisiblePosition();
					// The parent's scroll state is stored under the child's path; onBackPressed
					// reads it when leaving the child.
					scrollPositions.put(file.getPath(), new ScrollPosition(savedFirstPosition, savedTopOffset));

					// Navigate to subdirectory
					fileExplorer.gotoDir(file);
					loadingBar.setVisibility(View.VISIBLE);
					fileExplorer.getAllData(new SortCallback()
					{
						@Override
						public void UpdateDate(List<File> data)
						{
							loadingBar.setVisibility(View.INVISIBLE);
							currentFiles = data;
							fileAdapter.setdata(data);

							//TODO 切换文件夹，列表回到顶部
							listView.setSelectionFromTop(0,0);
							savedFiles = currentFiles;
							savedExplorer = fileExplorer;
						}
					});
				} else
					{
						if (fileAdapter.mData.get(position).getPath().equals(Environment.getExternalStorageDirectory().getAbsoluteFile()))
						{
							atRootDir = true;
						}
						else
						{
							atRootDir = false;
						}

						fileAdapter.setdata(file.getPath(), null);

						// TODO 更新路径显示：
						updatePathLabel();
					}
			}
			else
			{
				try
				{
					fileAdapter.getFileList(fileAdapter.filepathss);

					{ // 每点击一次都更新列表信息：
					 	// The playing list is reused only if its name matches this folder, the
					 	// file count is unchanged, and the first file is the playing path or cue
					 	// name; otherwise it is rebuilt from the tapped file's folder and
					 	// playlistChanged tells the player a new list is coming.
					 	playlist = SydaVik.getInstance().getCurrentPlayingList();
						File firstfile;
						if (!filterMode)
							firstfile = findFirstFile(currentFiles);
						else
							firstfile = findFirstFile(fileAdapter.mData);

						if (firstfile == null || firstfile.getPath() == null) {
							return;
						}
						playlistChanged = false;
						if (playlist != null && !Recorder.Playlist_update) {
							AudioItem audioItem = playlist.get(0);
							String playingPath = "null";
							String cueName = Playlist.sign + playingPath;
							if (audioItem == null) {
								PlaylistItemInfo audio = playlist.getItemInfo(0);
								if (audio != null) {
									playingPath = (String) audio
											.getMeta(MetaKey.AUDIO_PATH);
								}
							} else {
								playingPath = audioItem.path;
								if (audioItem.cuename != null) {
									cueName = audioItem.cuename;
								}
							}

							String currentPath = firstfile.getPath();

							if (!filterMode) {
								List<File> files = FileExplorer.getInstance().getFileList();
								if (playlist.name().equals(Recorder.getPlaylistName(firstfile.getPath()))
										&& playlistFileCount == files.size()
										&& (currentPath.equals(playingPath) || currentPath.equals(cueName))) {
								} else {
									playlist = Playlist.create(Recorder.getPlaylistName(firstfile.getPath()),
											file.getParentFile().getAbsolutePath(), null);
									playlistFileCount = files.size();
									playlistChanged = true;
								}
							} else {

								List<File> files = fileAdapter.getFileList(fileAdapter.filepathss);
								if (playlist.name().equals(Recorder.getPlaylistName(firstfile.getPath()))
										&& playlistFileCount == files.size()
										&& (currentPath.equals(playingPath) || currentPath.equals(cueName))) {
									playlistChanged = false;
								} else {
									playlist = Playlist.create(Recorder.getPlaylistName(firstfile.getPath()),
											fileAdapter.currentFolder.path, null);
									playlistChanged = true;
									playlistFileCount = files.size();
								}

							}
						} else {
							// With no playing list, or after markPlaylistUpdated, a fresh list is
							// always built and the update flag cleared.
							Recorder.setPlaylistNotUpdate();
							if (!filterMode) {
								playlist = Playlist.create(Recorder.getPlaylistName(firstfile.getPath()),
										file.getParentFile().getAbsolutePath(), null);
								playlistChanged = true;
							} else {
								playlist = Playlist.create(Recorder.getPlaylistName(firstfile.getPath()),
										fileAdapter.currentFolder.path, null);
								playlistChanged = true;
							}
						}

					}

					final String extension = (Util.getExtension(file.getPath().toString()));
					if (extension != null && (extension.equalsIgnoreCase("cue") || extension.equalsIgnoreCase("iso")
							|| extension.equalsIgnoreCase("m3u") || extension.equalsIgnoreCase("m3u8")))
					{
						/**
						 * 显示M3U或者CUE或者ISO的播放列表
						 * */
						//创建dialog
						 final CommonDialog dialog = new CommonDialog(activity, R.style.dialog,1);
						dialog.setCanceledOnTouchOutside(true);
						// 设置最大显示项目
						dialog.setMaxItems(6);
						//获取view
						dialog.inflateContent(R.layout.custom_dialog_alert);
						View view = dialog.getCustomView();
						//获取listview
						ListView listview  = (ListView)view.findViewById(R.id.listview_dialog);
						View first  = dialog.firstText;

						dialog.titleView.setText(file.getName());
						first.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog.cancel();
							}
						});

						List<AudioItem> arrlists ;
						// m3u或者m3u8格式的播放文件的处理。
						if (extension.equalsIgnoreCase("m3u")||extension.equalsIgnoreCase("m3u8"))
						{
							playlistPaths.clear();
							FileInputStream fis = null;
							// 打开文件并创建输入流
							fis = new FileInputStream(file);
							// The reader's charset comes from
							// com.zalvira.music.sydavik.utils.Util.converfile for this file.
							BufferedReader br = new BufferedReader(new InputStreamReader(fis,
									com.zalvira.music.sydavik.utils.Util.converfile(file.getAbsolutePath())));

							// 逐行读取文件内容
							String line;
							while ((line = br.readLine()) != null) {
								// Any line starting with "#" is skipped. Entries are shown as base
								// names only.
								if (!line.trim().startsWith("#")) {
									String fileName = extractFileName(file, line);
									playlistPaths.add(fileName);
								}
							}
							br.close();
						}else{
							// Rows count folders first, so subtracting the folder count turns a
							// row index into the track's original index in the playlist. In filter
							// mode without a current folder no rows are subtracted.
							if (!filterMode)
								arrlists = playlist.
										getAudioListByOriginalIndex(position - FileExplorer.getInstance().getDirList().size());
							else
							{
								if (fileAdapter.currentFolder.folder != null)
									arrlists = playlist.
											getAudioListByOriginalIndex(position -  fileAdapter.getDirPathList().size());
								else
									arrlists = playlist.
											getAudioListByOriginalIndex(position );

							}
							playlistPaths.clear();
							if (arrlists != null) {
								//显示播放列表
								for (AudioItem originali : arrlists) {
									if (originali != null)
									{
										String path = originali.name;
										playlistPaths.add(path);
									}
								}
							}
						}
						listview.setAdapter(new DialogAdapter(activity, playlistPaths));
						final int clickPosition = position;
						listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
						{
							@Override
							public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
							{
								int playIndex;
								if (!filterMode)
									playIndex = playlist.originalIndex2RealIndex
											(clickPosition - FileExplorer.getInstance().getDirList().size());
								else
								{
									if (fileAdapter.currentFolder.folder != null)
										playIndex = playlist.originalIndex2RealIndex
												(clickPosition - fileAdapter.getDirPathList().size());
									else
										playIndex = playlist.originalIndex2RealIndex
												(clickPosition);
								}
								// The entry tapped in the dialog is added onto the real index of
								// the tapped file's first track.
								playIndex += position;
								SydaVik.getInstance().setPlaylist(playlist);
								// When Util.checkInfo_Player_Playlist returns false the list plays
								// the index directly.
								if (!Util.checkInfo_Player_Playlist(activity,playlistChanged,false,playlist,playIndex))
								{
									playlist.playRealIndex(playIndex);
								}
								dialog.cancel();
								Util.moveToPlayView(activity);
							}
						});
						dialog.show();
					} else
					{
						// Example: three folders then tracks, tapping row 5 gives original index
						// 2, which is mapped to the real index in the possibly reordered list.
						int playIndex;
						if (!filterMode)
							playIndex = position - FileExplorer.getInstance().getDirList().size();
						else
						{
							if (fileAdapter.currentFolder.folder != null)
								playIndex = position - fileAdapter.getDirPathList().size();
							else
								playIndex = position;
						}
						playIndex = playlist.originalIndex2RealIndex(playIndex);
						if (!Util.checkInfo_Player_Playlist(activity,playlistChanged,false,playlist,playIndex))
						{
							SydaVik.getInstance().playRealIndex(playlist,playIndex , 0);
						}
						Util.moveToPlayView(activity);
					}
				} catch (Exception  e)
				{
				}

			}
			// Reached unless the checkbox return or the missing-first-file return exited earlier.
			savedFiles = currentFiles;
			savedExplorer = fileExplorer;
		}
	}

	/**
	 * Filter mode prefers the recorded folder and restores its recorded scroll once sorting
	 * finishes, then the saved PATH folders when the first entry is non-empty, then "/"; normal
	 * mode loads the external storage directory.
	 */
	public final void setInitialDirectory()
	{

		filterMode = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.Filter_file,activity,false);
		if (filterMode) {

			String recorder_path = FileTools.getRecorderFilePath(activity);
			String[] myfile =	ShareprefenceTool.getInstance().getSringArraySharedPreference("PATH",activity);

			if(recorder_path!=null &&recorder_path.length()>0){
				fileAdapter.setdata(recorder_path, new FileAdapter.SortStatusCallback() {
					@Override
					public void onResponse() {
						ScrollPosition position = FileTools.getRecorderFileLocation(activity);
						if (position != null) {
							listView.setSelectionFromTop(position.index, position.offset);
						}else{
							listView.setSelectionFromTop(0,0);
						}
					}
				});
			}else {
				if (myfile.length > 0 && !TextUtils.isEmpty(myfile[0]))
					fileAdapter.setdata(myfile);
				else
					fileAdapter.setdata("/",null);
			}

		} else {
			String sddir = Environment.getExternalStorageDirectory().getAbsolutePath();
			fileAdapter.setdata(sddir,null);
		}
	}

	/**
	 * The stored activity is used for preferences, broadcasts and adapters throughout, and
	 * onCreate depends on it being set here.
	 */
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	/**
	 * initViews must run before loadFiles, which uses the list, adapter, labels and back button it
	 * binds.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_file_browser, container, false);
		// 初始化视图控件
		initViews(rootView);
		// 加载文件列表：
		loadFiles();


		return rootView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Refreshes the mode used by handlers without reloading the list; a reload happens on the
		// next loadFiles.
		filterMode = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.Filter_file,activity,false);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {

		 super.onHiddenChanged(hidden);
	}


}
