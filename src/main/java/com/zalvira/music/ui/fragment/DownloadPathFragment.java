/*
 * Folder browser used to pick a download path. It opens on a list of storage roots, steps into a
 * folder on each tap and back up through goBack, and loads each folder's contents asynchronously
 * through a FileExplorer into a FolderListAdapter in select mode. The path, the root flag and the
 * last scroll position are static, so every instance shares them and they outlive any one
 * instance. onCreateView builds the views and then calls loadData, which resets to the storage
 * roots and installs the list and back-icon listeners. Registered listeners are told of each
 * folder change and each finished load.
 */
package com.zalvira.music.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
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

import com.zalvira.music.R;
import com.zalvira.music.sydavik.meta.playlist.SortFile;
import com.zalvira.music.tools.FileExplorer;
import com.zalvira.music.tools.FileTools;

import com.zalvira.music.ui.adapters3.FolderListAdapter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadPathFragment   extends Fragment {
	/* 预存偏移 */
	public static int firstVisibleOffset;
	/* 预存position */
	public static int firstVisiblePosition;
	/**
	 * True while the storage-root list is showing; resetToStorageRoot and goBack set it again, and
	 * any list tap clears it.
	 */
	public static boolean atRootDirectory = true;
	public static String currentPath;
	public static final String[] emptyArray = new String[0];
	public static String rootPath = "/";
	/**
	 * activity
	 */
	public Activity hostActivity;
	/**
	 * 根文件布局
	 */
	public View rootView;
	public ImageView backIcon;
	/**
	 * listView
	 */
	public ListView listView;
	/**
	 * 数据适配器
	 */
	public FolderListAdapter adapter;
	public TextView pathText;
	public RelativeLayout headLayout;
	/**
	 * 进度条
	 */
	public ProgressBar progressBar;
	/**
	 * 触摸按下时间
	 */
	public long touchDownTime;
	/**
	 * 触摸松开时间
	 */
	public long touchUpTime;
	/**
	 * 触摸按下X
	 */
	public float touchDownX;
	/**
	 * 触摸按下Y
	 */
	public float touchDownY;
	/**
	 * 触摸松开X
	 */
	public float touchUpX;
	/**
	 * 触摸松开Y
	 */
	public float touchUpY;
	/**
	 * 移动
	 */
	public boolean touchMoved = false;
	public View footerView;
	/**
	 * 显示数量
	 */
	public TextView countText;
	/**
	 * 文件夹数据解析
	 */
	public FileExplorer explorer = new FileExplorer();

	/**
	 * Set to explorer on the first list tap; until then a sort-policy change only updates the
	 * adapter's sort and reloads nothing.
	 */
	public FileExplorer secondaryExplorer;
	public static class ScrollPosition {
		public int position, offset;
		public ScrollPosition(int position, int offset) {
			this.position = position;
			this.offset = offset;
		}
	}
	/**
	 * Keyed by the tapped folder's path, holding the list position and pixel offset saved just
	 * before entering it.
	 */
	public HashMap<String, ScrollPosition> scrollPositions = new HashMap<String, ScrollPosition>();
	/**
	 * With showHidden fixed at true, the filter rejects names that start with a dot: ".nomedia" is
	 * hidden and "Music" is shown. The directory argument is not used.
	 */
	public FilenameFilter fileFilter = new FilenameFilter() {
		@Override
		public boolean accept(File arg0, String filename) {

			boolean passTest = true;
			return (passTest && (!showHidden || !filename.startsWith(".")));
		}
	};
	public final boolean showHidden = true;
	public FolderChangeListener folderChangeListener;
	public List<File> pendingFiles;
	public List<File> currentFiles;
	public List<File> folderList = new ArrayList<File>();
	public void setOnLoadingListener(LoadingListener l) {
		loadingListener = l;
	}
	/**
	 * 判断当前是否为存储器根目录
	 */
	private boolean isRootDirectory() {
		if (currentPath.equals("/sdcard")) {
			return false;
		} else {
			if (atRootDirectory || currentPath.equals("/storage")) {
				return true;
			} else {
				File currentDir = new File(currentPath);
				if (new File(currentPath).getParent() == null) {
					return true;
				} else if (new File(currentPath).getParent().equals("/")) {
					return true;
				} else if (new File(currentPath).getPath().equals("/storage/emulated")) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * The explorer's shared current directory goes back to "/", and folderList is replaced with a
	 * fresh storage list, which isStorageRoot later matches against. The path text and the folder
	 * listeners see "/storage", while currentPath is set to "/" last.
	 */
	private void resetToStorageRoot() {
		explorer.setFileNameFilter(fileFilter);
		FileExplorer.mCurrentDirectory = new File("/");
		folderList.clear();
		firstVisiblePosition = 0;
		firstVisibleOffset = 0;
		backIcon.setVisibility(View.GONE);
		atRootDirectory = true;
		folderList = FileTools.initSDcardList(hostActivity);
		currentFiles = folderList;
		adapter.setStorageList(currentFiles);
		pathText.setText("/storage");
		notifyFolderChanged(new File("/storage"));
		currentPath = "/";
	}
	/**
	 * 加载数据
	 */
	private void loadData() {
		// The list and back-icon listeners below are installed after the reset that resetAndLoad
		// performs.
		if (resetAndLoad()) {
			explorer.getAllData(new FileExplorer.CallBack() {
				SortFile mSort = SortFile.getInstance(); // 创建排序对象
				
				@Override
				public void onResult(List<File> list) { // 异步，用于处理得到的数据
					// The sort is set before the data, so the adapter has it when the list
					// arrives; the loading listener hears of the finished load only after that.
					adapter.setSort(mSort);
					adapter.setData(list);
					notifyLoading(true);
				}
			});
			pathText.setText(explorer.getCurrentDirName());
			notifyFolderChanged(new File(explorer.getCurrentDirName()));
			currentPath = pathText.getText().toString();
		}
		listView.setOnScrollListener(new FolderScrollListener());
		listView.setOnItemClickListener(new FolderItemClickListener());
		backIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The back icon hands off to the host activity's back handling instead of calling
				// goBack directly.
				hostActivity.onBackPressed();
			}
		});
	}
	public void goBack() {
		// A back press while the explorer is still loading does nothing.
		if (!explorer.LOADING_END)
			return;
		String path = explorer.getCurrentDirName();
		// A folder that is itself one of the storage roots goes back to the root list instead of
		// to its parent directory, and the loading listener is told at once that loading is
		// finished.
		if (isStorageRoot(path)) {
			resetToStorageRoot();
			notifyLoading(true);
		} else if (explorer.back(hostActivity)) { // 开始返回父目录
			progressBar.setVisibility(View.VISIBLE);
			explorer.getAllData(new FileExplorer.CallBack() {
				public void onResult(List<File> list) { // 异步，用于处理得到的数据
					adapter.updateData(list);
					progressBar.setVisibility(View.GONE);
				}
			});
			// Whatever the size of folderList, reaching rootPath "/" hides the back icon and marks
			// the root. The path text below is set right away, before the asynchronous load
			// returns.
			if (folderList.size() > 1) {
				if (explorer.getCurrentDirName().toString().trim().equals(rootPath)) {
					backIcon.setVisibility( View.GONE);
					atRootDirectory=true;
				}
			} else {
				if (explorer.getCurrentDirName().toString().trim().equals(rootPath)) {
					backIcon.setVisibility(View.GONE);
					atRootDirectory=true;
				}
			}
			pathText.setText(explorer.getCurrentDirName());
			notifyFolderChanged(new File(explorer.getCurrentDirName()));
			currentPath = pathText.getText().toString();
		} else { // 已是根目录
			// explorer.back had no parent to move to, so the view stays where it is and the saved
			// scroll position is cleared.
			backIcon.setVisibility(View.GONE);
			atRootDirectory = true;
			firstVisiblePosition = 0;
			firstVisibleOffset = 0;
		}
	}
	/**
	 * 重置到存储器根目录，始终返回 false
	 */
	private boolean resetAndLoad() {
		resetToStorageRoot();
		return false;
	}
	private boolean isStorageRoot(String path) {
		// A null or empty path is not a root; entries are compared by absolute path, and null
		// entries are skipped.
		if (TextUtils.isEmpty(path))
			return false;
		for (File file : folderList) {
			if (file != null && file.getAbsolutePath().equals(path)) {
				return true;
			}
		}
		return false;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		hostActivity = activity;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers on the shared SortFile instance. When the sort order changes, the adapter gets
		// the new sort and, if a folder has been opened, reloads the files of secondaryExplorer's
		// current directory.
		SortFile.getInstance(new SortFile.SortPolicyListener() {

			@Override
			public void notifySortPolicyChanged(boolean ascOrder) {
				adapter.setSort(SortFile.getInstance());
				if (secondaryExplorer != null)
					adapter.setData(secondaryExplorer.getCurrentDirFiles());
			}

		});
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.activity_download_path_layout, container, false);
		this.initViews(rootView);
		// loadData needs the views and adapter that initViews creates, so these two calls must
		// stay in this order.
		this.loadData();
		return rootView;
	}
	private void initViews(View v) {
		if (v == null)
			return;
		listView = (ListView) v.findViewById(R.id.mlistview);
		progressBar = (ProgressBar) v.findViewById(R.id.a_progressbar);
		headLayout = (RelativeLayout) v.findViewById(R.id.head_layout);
		headLayout.setVisibility( View.GONE);
		backIcon = (ImageView) v.findViewById(R.id.backicon);
		// Visible at first, but the reset to the storage roots in loadData hides it again.
		backIcon.setVisibility( View.VISIBLE);
		pathText = (TextView) v.findViewById(R.id.type_name);
		initTouchListener(v);
		countText = (TextView) v.findViewById(R.id.type_num);//数量显示
		countText.setVisibility( View.GONE);
		adapter = new FolderListAdapter(hostActivity, listView);
		// Select mode is turned on before the adapter is attached to the list.
		adapter.selectMode=true;
		if (adapter != null) {
			listView.setAdapter(adapter);
		}
	}
	private void initTouchListener(View v) {
		// Records the press time and position and whether the finger moved; returning false leaves
		// scrolling and item clicks to the list.
		listView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						touchDownTime = System.currentTimeMillis();
						touchDownY = event.getY();
						touchDownX = event.getX();
						touchMoved = false;
						break;
						
					case MotionEvent.ACTION_MOVE:
						touchMoved = true;
						break;
						
					case MotionEvent.ACTION_UP:
						break;
						
					default:
						// Cancel and any other action clear the moved flag.
						touchMoved = false;
						break;
				}
				return false;
			}
		});
	}
	public LoadingListener loadingListener;
	private void notifyLoading(boolean flag) {
		if (loadingListener != null)
			loadingListener.onLoadingChanged(flag);
	}
	private void notifyFolderChanged(File file) {
		if (folderChangeListener != null)
			folderChangeListener.onFolderChanged(file);
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	@Override
	public void onDestroy() {
		hostActivity = null;
		super.onDestroy();
	}
	public interface LoadingListener {
		void onLoadingChanged(boolean finish);
	}
	public class FolderItemClickListener implements
			AdapterView.OnItemClickListener {
		/**
		 * Any tap shows the back icon and leaves root mode, even a tap on a plain file. Only a
		 * directory updates the path, saves the scroll state and loads its contents. pendingFiles
		 * and secondaryExplorer are set on every tap.
		 */
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			backIcon.setVisibility( View.VISIBLE);
			atRootDirectory=false;
			// The position indexes adapter.fileList directly, since no header views are added to
			// this list.
			File file = adapter.fileList.get(position);
			if (file.isDirectory()) {
				pathText.setText(file.getAbsolutePath());
				notifyFolderChanged(file);
				currentPath = pathText.getText().toString();
				firstVisiblePosition = listView.getFirstVisiblePosition();
				// The saved offset is the one FolderScrollListener last recorded when scrolling
				// stopped, not one measured now.
				scrollPositions.put(file.getPath(), new ScrollPosition( firstVisiblePosition, firstVisibleOffset));
				explorer.gotoDir(file);
				progressBar.setVisibility(View.VISIBLE);
				explorer.getAllData(new FileExplorer.CallBack() {
					public void onResult(List<File> list) { // 异步，用于处理得到的数据
						adapter.updateData(list);
						progressBar.setVisibility( View.GONE);
					}
				});
			}
			
			pendingFiles = currentFiles;
			secondaryExplorer = explorer;
		}
	}
	private class FolderScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(
				AbsListView arg0,
				int firstVisibleItem,
				int visibleItemCount,
				int totalItemCount
		) {
		}
		@Override
		public void onScrollStateChanged(AbsListView v, int scrollState) {
			// 0 is SCROLL_STATE_IDLE: once scrolling stops, the first child's top edge and the
			// first visible position are stored for the next tap.
			if (scrollState == 0x0) {
				if (v.getChildAt(0) != null)
					firstVisibleOffset = v.getChildAt(0).getTop();
				if (listView != null)
					firstVisiblePosition = listView.getFirstVisiblePosition();
			}
		}
	}
	public interface FolderChangeListener {
		void onFolderChanged(File file);
	}
	public void setOnFolderChangeListener(FolderChangeListener l) {
		folderChangeListener = l;
	}

}
