/*
 * Shows the artist list in an indexable, fast-scrolling RecyclerView and hands data loading,
 * clicks and batch mode to an ArtistFragmentPresenter through the ArtistDetailView callbacks. The
 * lifecycle sets things up in order: onAttach stores the activity, onCreate makes the handler
 * thread, and onCreateView builds the views and adapter and only then creates the presenter and
 * binds it to this view. lazyFetchData asks the presenter for data, and the presenter pushes it
 * back through showMediaList. The adapter's play-state listener is added in onResume and removed
 * in onPause or when the orientation changes. The locate button scrolls the list to the playing
 * track.
 */
package com.zalvira.music.ui.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalvira.music.Presenter.ArtistFragmentPresenter;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.ArtistInfo;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sortlistview.SideBar;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.HandlerThreadTool;
import com.zalvira.music.ui.adapters.ArtistMediaListRecyclerAdapter;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;
import com.zalvira.music.widget.CommonLinearLayoutManager;

import androidx.annotation.NonNull;

import java.util.List;

import app.contract.ArtistDetailPresenter;

public class ArtistListFragment extends BaseLoadingFragment implements ArtistDetailPresenter.ArtistDetailView {

	private View rootView;
	private ArtistMediaListRecyclerAdapter adapter;
	private IndexableRecyclerView recyclerView;
	private View emptyView;
	private ProgressBar progressBar;
	private PlayPositioningView playPositioningView;
	private SideBar sideBar;
	/**
	 * Holds the bottom view's visibility as read once in initViews, and getSelectedCount returns
	 * it.
	 */
	private int visibility;
	private View bottomView;
	private MediaList<ArtistInfo> mediaList;
	private Activity activity;
	private ArtistDetailPresenter presenter;
	private HandlerThreadTool handlerThread;
	/**
	 * Starts at -1, which no real orientation value equals, so the first configuration change
	 * always counts as a change.
	 */
	private int orientation = -1;
	/**
	 * initViews replaces this with a manager built on the attached activity, and that manager is
	 * the one locatePlaying reads the visible range from.
	 */
	private LinearLayoutManager layoutManager = new CommonLinearLayoutManager(getActivity());

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.album_list_recycler_activity, container, false);
		initViews(rootView);
		presenter = new ArtistFragmentPresenter();
		// The presenter is created after initViews, so the listeners bound there read the
		// presenter field only when an event fires.
		presenter.getView(this, getActivity());
		return rootView;
	}

	//绑定监听
	private void bindListeners() {
		adapter.setOnItemClickListener(new ArtistMediaListRecyclerAdapter.OnRecyclerItemClickListener() {
			@Override
			public void onItemClick(View view, int i) {
				if (presenter != null) {
					presenter.onItemClick(null, view, i, i);
				}
			}
		});
		adapter.setOnItemLongClickListener(new ArtistMediaListRecyclerAdapter.OnRecyclerViewItemLongClickListener() {
			@Override
			public void onItemLongClick(View view, int i) {
				presenter.onItemLongClick(null, view, i, i);
			}
		});
		adapter.setOptionClickListener(view -> onOptionClick(view));

		recyclerView.setOnScrollListener(playPositioningView.getRecyclerScrollListener());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// On a real rotation the adapter stops listening for play state, and onResume adds the
		// listener again.
		if (orientation != newConfig.orientation) {
			orientation = newConfig.orientation;
			removePlayStateListeners();
		}
		super.onConfigurationChanged(newConfig);
	}

	private void onOptionClick(View view) {
		// The option button's tag holds the item position as an Integer, and the cast fails if the
		// tag is anything else.
		presenter.onClickOptionButton(view, (Integer) view.getTag());
	}

	private void initViews(View rootView) {
		if (rootView == null) {
			return;
		}
		emptyView = rootView.findViewById(R.id.empty_tips);
		recyclerView = (IndexableRecyclerView) rootView.findViewById(R.id.playlist_recycler_view);
		recyclerView.setFastScrollEnabled(true);
		progressBar = (ProgressBar) rootView.findViewById(R.id.album_list_view_progress_bar);

		sideBar = (SideBar) rootView.findViewById(R.id.sideBar);
		TextView dialog = (TextView) rootView.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);


		layoutManager = new CommonLinearLayoutManager(activity);
		recyclerView.setLayoutManager(layoutManager);
		playPositioningView = rootView.findViewById(R.id.quickly_back_to_play_status);
		playPositioningView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				locatePlaying();
			}
		});
		adapter = new ArtistMediaListRecyclerAdapter(activity);
		recyclerView.setAdapter(adapter);
		bindListeners();
		bottomView = rootView.findViewById(R.id.bootom_create_layout);
		// The bottom layout is optional: when it is missing, visibility stays 0 and setProgress
		// does nothing.
		if (bottomView != null) {
			visibility = bottomView.getVisibility();
		}
	}

	public void removePlayStateListeners() {
		if (adapter != null) {
			adapter.removePlayStateListener();
		}
	}

	@Override
	public void onResume() {
		if (adapter != null) {
			// The listener is added before the refresh is posted, so the redrawn rows reflect the
			// current play state.
			adapter.addPlayStateListener();
			activity.runOnUiThread(new Runnable() {
				public void run() {
					adapter.notifyDataSetChanged();
				}
			});
		}
		// Tells the presenter the list is visible each time the fragment resumes.
		onHiddenChanged(false);
		super.onResume();
	}

	@Override
	public void onPause() {
		removePlayStateListeners();
		super.onPause();
	}

	private void locatePlaying() {
		//获取播放索引和播放列表
		int index = presenter.moveToPlaySelection(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition(), RecorderL.Move_To_Position_Type.RecyclerView);
		if (index == -1)
			return;

		// Clamps to the last row, so index 40 with 30 items becomes 29.
		if (index >= adapter.getItemCount())
			index = adapter.getItemCount() - 1;

		//设置定位模式
		int locatePlayType = ShareprefenceTool.getInstance().getIntShareprefence("find_play_music_mode", getActivity(), 2);
		// The saved mode defaults to 2: mode 1 or any unknown value scrolls smoothly, while mode 2
		// jumps straight to the row.
		if (1 == locatePlayType) {
			recyclerView.smoothScrollToPosition(index);
		} else if (2 == locatePlayType) {
			recyclerView.scrollToPosition(index);
		} else {
			recyclerView.smoothScrollToPosition(index);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (this.presenter != null) {
			presenter.onHiddenChanged(hidden);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void lazyFetchData() {
		super.lazyFetchData();
		// The presenter loads the list and delivers it later through showMediaList.
		presenter.updateDatas();
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handlerThread = new HandlerThreadTool("artistThread");
	}

	@Override
	public boolean isReady() {
		return isAdded();
	}

	@Override
	public View getEmptyView() {
		return emptyView;
	}

	@Override
	public void showMediaList(MediaList mediaList) {
		this.mediaList = mediaList;
		// Keeps the list and hands it to the adapter, while refreshList clears the adapter by
		// passing null.
		adapter.setDatas(mediaList);
	}

	@Override
	public BatchModeTool getBatchModeControl() {
		if (presenter == null)
			return null;
		return presenter.getBatchModeControl();
	}

	@Override
	public void updateUI() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public int getSelectedCount() {
		return visibility;
	}

	@Override
	public void refreshList() {
		adapter.setDatas(null);
	}

	@Override
	public void setProgress(int visible) {
		if (bottomView != null) {
			bottomView.setVisibility(visible);
		}
	}

	@Override
	public int findPlaylistPosition(int position, Playlist playlist, boolean playNow) {
		return 0;
	}

	@Override
	public int indexOfLetter(int position, List<String> indexList, boolean inTable) {
		// Delegates to the shared section lookup to map a side-bar letter to a list position.
		return BaseLoadingFragment.getPositionForSection(position, indexList, inTable);
	}

	@Override
	public void setPlaylistPosition(int position) {
		recyclerView.setSelection(position);
	}

	@Override
	public SideBar getSideBar() {
		return sideBar;
	}

	@Override
	public void setSelectionCount(int count) {
		adapter.notifyItemChanged(count);
	}

	@Override
	public boolean isBatchModeActive() {
		return isAdded();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The presenter is released together with the view, because the presenter was created in
		// onCreateView.
		presenter.onDestroy();
	}

	@Override
	public void onDestroy() {
		if (handlerThread != null) {
			// Drops the runnables still queued on the artist thread before the fragment goes away.
			handlerThread.removeRunnable();
		}
		super.onDestroy();
	}

}
