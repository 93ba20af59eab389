/*
 * Shows the albums of the media library as a grid and hands item clicks, data loading and
 * scroll-to-playing to a MediaScanPresenter, which calls back through the MediaScanView methods
 * here. onCreateView inflates a layout and builds the grid and adapter in initViews, then creates
 * and binds the presenter. lazyFetchData asks the presenter for data, which arrives in
 * showMediaList. The span count starts at 3 and is recomputed from the measured list width after
 * the first layout, and again when the drive-mode preference changes. Lifecycle callbacks add and
 * remove the adapter's play-state listener and pause or restart per-item tasks around scrolling.
 */
package com.zalvira.music.ui.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.R;
import com.zalvira.music.Presenter.AlbumFragmentPresenter;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.AdapterTaskItemTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.HandlerThreadTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters.AlbumMediaListRecleAdapter;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;
import com.zalvira.music.widget.CommonGridLayoutManager;

import androidx.annotation.NonNull;

import java.util.List;

import org.apache.log4j.Logger;

import app.contract.MediaScanPresenter;

public class AlbumPlaylistFragment2 extends BaseLoadingFragment implements MediaScanPresenter.MediaScanView {

	private static final String TAG = "AlbumPlaylistFragment";

	private AlbumMediaListRecleAdapter mAdapter;

	private MediaList<AlbumInfo> mediaList;

	private View rootView;
	private HandlerThreadTool handlerThread;
	private Activity activity;
	private IndexableRecyclerView recyclerView;

	private boolean driveMode;
	private View contentView;
	private View batchModeView;
	private int screenWidth = 0;
	/**
	 * The span count that is in use. It is also passed to the presenter to find the playing item,
	 * and computeColumnCount never returns less than 3.
	 */
	private int columnCount = 3;//为默认最小列数
	private PlayPositioningView playPositioningView;
	private int orientation = -1;
	private MediaScanPresenter presenter;
	private GridLayoutManager layoutManager;

	/**
	 * The scroll listener added here is removed again in onDestroyView, so the two calls must stay
	 * paired.
	 */
	private void bindListeners() {
		mAdapter.setOnItemClickListener((view, pos) -> onAdapterItemClick(view, pos));
		mAdapter.setOnItemLongClickListener((view, pos) -> onAdapterItemLongClick(view, pos));
		recyclerView.addOnScrollListener(playPositioningView.getRecyclerScrollListener());
	}

	/**
	 * Relies on activity having been set in onAttach. The adapter and the grid exist only after
	 * this runs.
	 */
	private void initViews(View mRootView) {
		if (mRootView == null) {
			return;
		}

			contentView =  mRootView.findViewById(R.id.content_view);
			batchModeView =  mRootView.findViewById(R.id.batch_mode_view);
			recyclerView = mRootView.findViewById(R.id.lv_devices);

			// A provisional span count, replaced by the global layout listener once the list has a
			// real width.
			layoutManager = new CommonGridLayoutManager(activity, 3);
			recyclerView.setLayoutManager(layoutManager);

			// This device-wide value is overwritten with the list's own width in onGlobalLayout,
			// before computeColumnCount reads it.
			screenWidth = Util.getDeviceWidth(activity);

			mBar = mRootView.findViewById(R.id.medialib_devices_gridview_progressBar);

			recyclerView.setFastScrollEnabled(true);
			playPositioningView = mRootView.findViewById(R.id.riv_play_positioning);


			playPositioningView.setOnClickListener(view -> scrollToPlayPosition(view));

			mAdapter = new AlbumMediaListRecleAdapter(activity, recyclerView);
			mAdapter.setHasStableIds(true);
			// Cached so that checkDriveModeChange can tell on a later resume whether the
			// preference flipped.
			driveMode = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.drive_mode, getActivity(), false);

			// appliedColumnCount is recorded only on this branch. When the branch is skipped it
			// stays -1, so the first drive-mode change always forces a full refresh.
			if (!Util.checkIsLanShow(activity)) {

				if (columnCount < 3) {
					if (driveMode) {
						columnCount = 4;
					} else {
						columnCount = 3;
					}
				}

				layoutManager.setSpanCount(columnCount);
				appliedColumnCount = columnCount;
			}

			bindListeners();

			// A one-shot listener that deregisters before doing anything. A zero width therefore
			// leaves the span count from initViews in place for good.
			recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					recyclerView.getViewTreeObserver()
							.removeOnGlobalLayoutListener(this);
					if (recyclerView.getWidth()==0)
						return;
					screenWidth = recyclerView.getWidth();
					columnCount = computeColumnCount();
					int preferenceHeight = ShareprefenceTool.getInstance().getIntShareprefence("albumHeight", activity, 0);
					layoutManager.setSpanCount(columnCount);
					// Cells are square. For example, a 1080 px list with 3 columns gives a cell
					// height of 360 px.
					int targetHeight = screenWidth / columnCount;
					// The stored height is rewritten and the adapter reloads it only when the
					// height changes. The full redraw is posted 100 ms later, after the new span
					// count has been applied.
					if (preferenceHeight != targetHeight) {
						ShareprefenceTool.getInstance().setIntSharedPreference("albumHeight",
								targetHeight, AlbumPlaylistFragment2.this.activity);

						AlbumPlaylistFragment2.this.mAdapter.udpateAlbumHeight();
						recyclerView.postDelayed(new Runnable() {
							@Override
							public void run() {
								AlbumPlaylistFragment2.this.mAdapter.notifyDataSetChanged(true);
							}
						}, 100);
					}
				}
			});


			if (mAdapter != null) {
				recyclerView.setAdapter(mAdapter);
			}
	}

	/**
	 * The presenter turns the visible range and the column count into a target position. A result
	 * of -1 means there is nothing to scroll to.
	 */
	private void scrollToPlayPosition(View mRootView) {
		int index = presenter.moveToPlaySelection(columnCount, layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition(), RecorderL.Move_To_Position_Type.GridView);
		if (index == -1) {
			return;
		}
		recyclerView.setSelection(index);
	}

	/**
	 * The span count that the adapter was last fully redrawn for. It keeps a redraw from happening
	 * when a drive-mode flip leaves the count unchanged.
	 */
	private int appliedColumnCount = -1;

	private void refreshAdapter() {
		mAdapter.notifyDataSetChanged(false);
	}

	/**
	 * Rereads the preference and acts only when it differs from the cached value. It then
	 * recomputes the span count and redraws only if the count changed.
	 */
	private void checkDriveModeChange() {
		boolean newDriveMode = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.drive_mode, getActivity(), false);
		if (newDriveMode != driveMode) {
			driveMode = newDriveMode;
			columnCount = computeColumnCount();
			layoutManager.setSpanCount(columnCount);
			if (appliedColumnCount != columnCount) {
				mAdapter.notifyDataSetChanged(true);
				appliedColumnCount = columnCount;
			}

		}
	}

	/**
	 * Adding one spacing to the width lets n cells share n-1 gaps. At density 3, cells are 330 px
	 * and gaps 15 px, so a 1080 px list with no padding gives (1080+15)/345 = 3.17, truncated to
	 * 3.
	 */
	private int computeColumnCount(){
		// Items are 110dp wide with 5dp spacing; fit as many as the list width allows, at least 3.
		DisplayMetrics displayMetrics = SydaVikApplication.getInstance().getResources().getDisplayMetrics();
		float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, displayMetrics);
		float paddingW = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, displayMetrics);
		int left = recyclerView.getPaddingLeft();
		int right = recyclerView.getPaddingRight();
		int count = (int) ((screenWidth - left - right + paddingW)/(width+paddingW));
		int min = 3;
		if (count < min) {
			count  = min;
		}
		return count;
	}
	/**
	 * The click position is recorded in the adapter even when no presenter is bound.
	 */
	private void onAdapterItemClick(View view, int position) {

		if (presenter != null) {
			presenter.onItemClick(null, view, position, 0);
		}

		mAdapter.addClickPosition(position);
	}
	private void onAdapterItemLongClick(View view, int position) {

		presenter.onItemLongClick(null, view, position, 0);

		mAdapter.addClickPosition(position);
	}

	/**
	 * Called from onPause and on orientation change. A null adapter, before initViews, is skipped.
	 */
	public void detachPlayStateListener() {

		BaseRecyclerAdapter adapter = mAdapter;

		if(adapter != null)
		 adapter.removePlayStateListener();
	}

	/**
	 * The value is passed straight to notifyItemChanged, so only the row at that index is redrawn.
	 */
	@Override
	public void setSelectionCount(int count) {
	    mAdapter.notifyItemChanged(count);
	    return;
	}

	@Override
	public boolean isBatchModeActive() {
		return isAdded();
	}

	@Override
	public boolean isReady() {
		return isAdded();
	}

	@Override
	public View getEmptyView() {
		return contentView;
	}

	@Override
	public BatchModeTool getBatchModeControl() {
		if(null == presenter){
			return null;
		}
		return presenter.getBatchModeControl();
	}

	@Override
	public void showCover(Bitmap bitmap, boolean isSDCardScan) {

	}

	public void syncLayoutMode() {
		checkDriveModeChange();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	/**
	 * orientation starts at -1, so the first configuration change always counts as a change.
	 * No onResume may follow, so a resumed fragment adds the play-state listener back at once.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (orientation!=newConfig.orientation) {
			// 更新为最新的
			orientation = newConfig.orientation;
			detachPlayStateListener();
			if (isResumed()) mAdapter.addPlayStateListener();
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Holds background work for this fragment. Its pending runnables are dropped in onDestroy.
		handlerThread = new HandlerThreadTool("albumThread");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The compact layout is used for small landscape screens. Both layouts must contain the
		// ids that initViews looks up.
		if (Util.checkIsUserLandScreenSmallLayout(activity)) {
			rootView = inflater.inflate(R.layout.ui_medialib_device_content_album_small, container, false);
		} else {
			rootView = inflater.inflate(R.layout.ui_medialib_device_content_album, container, false);
		}
		initViews(rootView);
		// Created after initViews, so any presenter call made from within initViews would find it
		// null.
		presenter =  new AlbumFragmentPresenter();
		presenter.getView(this, getActivity());
		return rootView;
	}

	@Override
	public int indexOfPath(int sections, List<String> pathList, boolean isSDCardScan) {
		return getPositionForSection(sections, pathList, isSDCardScan);
	}

	@Override
	public void onDestroy() {
		
		if (handlerThread != null) {
			handlerThread.removeRunnable();
		}
		
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Mirrors onCreateView and bindListeners by releasing the presenter and the scroll
		// listener.
		presenter.onDestroy();
		recyclerView.removeOnScrollListener(playPositioningView.getRecyclerScrollListener());
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Failures from the presenter or the refresh are logged instead of crashing the fragment.
		try{

			if(null != presenter) {
				presenter.onHiddenChanged(hidden);
			}
			// Becoming visible resyncs the batch bar and forces a full redraw through
			// setScanning(true).
			if(false == hidden) {
				setScanning(true);
			}
		}catch (Throwable e){
			HibyMusicSdk.printStackTrace(e);
			Logger.getLogger(SydaVikApplication.class).error( " exception: " + e.getMessage(), e);
		}
	}


	@Override
	public void onPause() {
		// Undoes what onResume adds: it stops play-state updates, pauses item tasks and drops the
		// proxy scroll listener.
		detachPlayStateListener();
		if(null != mAdapter) {
			mAdapter.getAdapterTaskItemManager().pauseAllTasks();
		}
		playPositioningView.addProxyRecyclerScrollListener(null);
		super.onPause();
	}

	@Override
	public void onResume() {
		// Drive mode is synced first so the span count is correct before the adapter refreshes.
		syncLayoutMode();
		if(null != mAdapter ) {
			mAdapter.addPlayStateListener();
			activity.runOnUiThread(()-> {
				refreshAdapter();
			});
		}
		// Reuses the show path to refresh the batch bar and the presenter's visibility state.
		onHiddenChanged(false);
		super.onResume();

		// Item tasks run only while the list is idle, since 0 is RecyclerView's idle state, and
		// they pause during any drag or fling.
		playPositioningView.addProxyRecyclerScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				if (null == mAdapter) {
					return;
				}
				AdapterTaskItemTool adapterTaskItemManager = mAdapter.getAdapterTaskItemManager();
				int SCROLL_STATE_IDLE = 0;
				if (newState != SCROLL_STATE_IDLE) {
					adapterTaskItemManager.pauseAllTasks();
				} else {
					adapterTaskItemManager.startAllTasks();
				}
			}
		});


	}
	
	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
	}
	
	@Override
	public void showMediaList(MediaList list) {
		mediaList = list;
		mAdapter.setData(mediaList);
	}

	@Override
	public void updateUI() {
		// The batch bar follows the global batch mode flag, and the adapter is always fully
		// redrawn.
		if (BatchModeTool.getInstance().getBatchModeState()) {
			if(batchModeView!=null)
			batchModeView.setVisibility(View.VISIBLE);
		} else {
			if(batchModeView!=null)
			batchModeView.setVisibility(View.GONE);
		}
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged(true);
	}

	@Override
	public void setScanning(boolean scanning) {
		// Same as updateUI, but the scanning flag is passed on to the adapter's redraw.
		if (BatchModeTool.getInstance().getBatchModeState()) {
			if(batchModeView!=null)
			batchModeView.setVisibility(View.VISIBLE);
		} else {
			if(batchModeView!=null)
			batchModeView.setVisibility(View.GONE);
		}
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged(scanning);
	}

	@Override
	public void lazyFetchData() {
		super.lazyFetchData();
		presenter.updateDatas();
	}

	/**
	 * Empties the grid. A fresh list arrives later through showMediaList.
	 */
	@Override
	public void onScanFinished() {
		mAdapter.setData(null);
	}
}
