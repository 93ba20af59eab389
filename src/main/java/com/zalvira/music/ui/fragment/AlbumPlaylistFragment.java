/*
 * Shows albums in an indexable grid whose column count follows drive mode and device type, with a
 * button that scrolls to the playing album. onCreateView picks the normal or small layout, builds
 * the AlbumMediaListAdapter in initViews, then creates the AlbumFragmentPresenter and asks it for
 * data. Data and state come back through showMediaList, updateUI and setScanning. The adapter's
 * play-state listener is added in onResume and removed in onPause or on an orientation change.
 * onResume also rechecks the drive-mode preference to resize the grid, and helper classes read the
 * adapter, grid, column count and Activity through the static accessors.
 */
package com.zalvira.music.ui.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.zalvira.music.Presenter.AlbumFragmentPresenter;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.HandlerThreadTool;
import com.zalvira.music.tools.LimitListViewLoadImageTool;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.ui.widgets.indexable.IndexableGridView;

import com.zalvira.music.ui.adapters.AlbumMediaListAdapter;
import app.player.core.ui.fragment.AlbumResumeRunnable;
import app.player.core.ui.fragment.AlbumPositioningClickListener;
import app.player.core.ui.fragment.AlbumScrollListener;
import app.contract.MediaScanPresenter;

import java.util.List;

/**
 * @Description: 管理音乐按专辑分类所显示的Fragment类
 */
public class AlbumPlaylistFragment extends BaseFragment implements MediaScanPresenter.MediaScanView {

	public View rootView;
    public IndexableGridView gridView;
	/**
	 * Drive-mode value last applied to the grid; updateColumns compares the preference against it
	 * to detect a change.
	 */
	public boolean driveMode = false;

	public PlayPositioningView positioningView;

	public AlbumMediaListAdapter adapter;
	public ProgressBar mBar;
    public BitmapDrawable backgroundDrawable;
	@SuppressWarnings("rawtypes")
	public MediaList<AlbumInfo> mediaList;
	/**
	 * Columns in use: 3 normally, 4 in drive mode, 8 on TV builds.
	 */
	public int columnCount = 3;
	/**
	 * Column count the adapter was last refreshed for. It starts at -1, so it differs from any
	 * real count of 3, 4 or 8.
	 */
	public int lastColumnCount = -1;

    public MediaScanPresenter presenter;
	public View lineView;
	public View headView;

	public View albumHead;
	public int orientation = -1;
	public Activity mActivity;
	
	public HandlerThreadTool  handlerThread;

	private void bindListeners() {
		// A click goes to the presenter when one exists, but the adapter records the position
		// either way.
		gridView.setOnItemClickListener((parent, view, position, id) -> {
            if (presenter != null) {
                presenter.onItemClick(parent, view, position, id);
            }
            adapter.addClickPosition(position);
        });
		// On TV builds the long press skips the presenter but still records the position.
		// Returning true consumes the event, so no plain click follows.
		gridView.setOnItemLongClickListener((parent, view, position, id) -> {
			if (presenter != null && !Util.checkAppIsProductTV()) {
				presenter.onItemLongClick(parent, view, position, id);
			}
			adapter.addClickPosition(position);
			return true;
		});
		LimitListViewLoadImageTool loadImageTool = new LimitListViewLoadImageTool();
		loadImageTool.limit(gridView, getContext());
		loadImageTool.setLimitLoaderImageListener(adapter);
		loadImageTool.setOnScrollListener(positioningView);
		positioningView.setOnScrollListener(new AlbumScrollListener(this));
	}

    private void updateColumns() {
		// Only a change in the drive-mode preference since the last check leads to a recount, so
		// repeated resumes with the same setting leave the grid untouched.
		boolean driveMode = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.drive_mode, getActivity(), false);
		if (driveMode==this.driveMode) {
			return;
		}else{
			this.driveMode = driveMode;
		}
		if (!Util.checkAppIsProductTV()) {
			// For example, turning drive mode on moves from 3 columns to 4.
			this.columnCount = this.driveMode ? 4 : 3;
		}else{
			this.columnCount = 8;
		}
    	gridView.setNumColumns(columnCount);
    	// The adapter is refreshed only when the count really changes, e.g. from 3 to 4. On TV
    	// both modes give 8, so toggling drive mode resets the columns but skips
    	// notifyDataSetChanged(true).
    	if (lastColumnCount != columnCount) {
    		adapter.notifyDataSetChanged(true);
    		lastColumnCount = columnCount;
    	}
    }

    public static AlbumMediaListAdapter getAdapter(AlbumPlaylistFragment fragment) {
        return fragment.adapter;
    }

    public static int getColumnCount(AlbumPlaylistFragment fragment) {
        return fragment.columnCount;
    }

    public static IndexableGridView getGridView(AlbumPlaylistFragment fragment) {
        return fragment.gridView;
    }

    public static Activity getHostActivity(AlbumPlaylistFragment fragment) {
        return fragment.mActivity;
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
		mActivity = activity;
    }
    

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // orientation starts at -1, so the first change always counts. The listener is removed
        // only on a real orientation change. No onResume may follow, so a resumed fragment adds it
        // back at once.
        if (orientation != newConfig.orientation) {
			orientation = newConfig.orientation;// 更新记录的方向
			removePlayStateListener();
			if (isResumed()) adapter.addPlayStateListener();
        }
        super.onConfigurationChanged(newConfig);
    };
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        handlerThread = new HandlerThreadTool("albumThread");
	}
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

		// mActivity is already set by onAttach when this layout check runs.
		if (com.zalvira.music.tools.Util.checkIsUserLandScreenSmallLayout(mActivity)) {
			rootView = inflater.inflate(R.layout.fragment_album_3_layout_small, container, false);
		}else{
			rootView = inflater.inflate(R.layout.fragment_album_3_layout, container, false);
		}
        initViews(rootView);
        presenter = new AlbumFragmentPresenter();
        presenter.getView(this, getActivity());
        // updateDatas runs only after getView has handed the presenter this fragment.
        presenter.updateDatas();
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		if(handlerThread != null) {
			handlerThread.removeRunnable();
		}
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		presenter.onDestroy();
	}

	
	@Override
	public void onPause() {
		removePlayStateListener();
		super.onPause();
	}

	@Override
	public void onResume() {
        // The column count is settled before the listener is added and the resume runnable runs.
        refreshColumns();
        if(adapter != null) {
        	adapter.addPlayStateListener();
        	// Lifecycle callbacks run on the UI thread, so runOnUiThread executes
        	// AlbumResumeRunnable right away.
        	mActivity.runOnUiThread(new AlbumResumeRunnable(this));
        }
		onHiddenChanged(false);
		super.onResume();
	}
	
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (presenter != null) {
			presenter.onHiddenChanged(hidden);
		}
	}
	
    public void removePlayStateListener() {
		if (adapter != null) {
	        adapter.removePlayStateListener();
		}
    }
    
    public void refreshColumns() {
        updateColumns();
    }

	@Override
	public boolean isReady() {
		// isReady and isBatchModeActive both report only whether the fragment is attached.
		return isAdded();
	}

	@Override
	public boolean isBatchModeActive() {
		return isAdded();
	}

	@Override
	public void setSelectionCount(int count) {
		// count is not used; the whole grid is refreshed with false.
		adapter.notifyDataSetChanged(false);
	}
	
	@Override
	public View getEmptyView() {
		return headView;
	}
	
	@Override
	public BatchModeTool getBatchModeControl() {
		if(presenter == null) {
			return null;
		}else {
			return presenter.getBatchModeControl();
		}
	}
	
	@Override
	public void setScanning(boolean batchMode) {
		// The divider follows the global BatchModeTool state, not the batchMode argument, which
		// only goes to the adapter.
		if (BatchModeTool.getInstance().getBatchModeState()) {
			lineView.setVisibility(View.VISIBLE);
		} else {
			lineView.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged(batchMode);
	}
	
    @Override
    public void onScanFinished() {
		// The MediaList cast on null selects the MediaList setData overload; the mediaList field
		// keeps its last value.
		adapter.setData((MediaList)null);
	}

	@Override
	public void updateUI() {
		if (BatchModeTool.getInstance().getBatchModeState()) {
			lineView.setVisibility(View.VISIBLE);
		} else {
			lineView.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged(false);
	}

	private void initViews(View rootView){
		if (rootView == null) return;
		headView = rootView.findViewById(R.id.container_selector_head);
		lineView = rootView.findViewById(R.id.line);
		albumHead = rootView.findViewById(R.id.album_head);
		gridView = (IndexableGridView) rootView.findViewById(R.id.mgridview);
		gridView.setFastScrollEnabled(true);
		mBar = (ProgressBar) rootView.findViewById(R.id.a_progressbar);
		positioningView = (PlayPositioningView) rootView.findViewById(R.id.iv_play_positioning);
		positioningView.setOnClickListener(new AlbumPositioningClickListener(this));
		adapter = new AlbumMediaListAdapter(mActivity,gridView);
		// Seeding driveMode here means the updateColumns call in the first onResume sees no change
		// and does not refresh again.
		driveMode = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.drive_mode, getActivity(), false);
		// When checkIsLanShow is true, the grid keeps the layout's column count and
		// lastColumnCount stays -1 until drive mode changes.
		if (!com.zalvira.music.tools.Util.checkIsLanShow()) {
			if (!Util.checkAppIsProductTV()) {
				columnCount = driveMode ? 4 : 3;
			}else{
				columnCount = 8;
			}
			gridView.setNumColumns(columnCount);
			// Recorded so that a later updateColumns does not refresh the adapter for this same
			// count.
			lastColumnCount = columnCount;
    	}
		if (adapter != null) {
			gridView.setAdapter(adapter);
		}
		bindListeners();
	}

	@Override
	public void showMediaList(MediaList mediaList) {
		this.mediaList = mediaList;
		adapter.setData(mediaList);
	}
	
	@Override
	public int indexOfPath(int section, List<String> titleList, boolean flag) {
		return getPositionForSection(section, titleList, flag);
	}

	@Override
	public void showCover(Bitmap bitmap, boolean isNeedBlur) {
	}

}
