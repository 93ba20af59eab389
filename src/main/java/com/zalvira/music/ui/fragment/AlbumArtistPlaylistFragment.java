/*
 * Shows album artists in an indexable ListView with a side letter bar and a button that scrolls to
 * the playing item. onAttach keeps the host Activity, onCreateView inflates the layout, builds the
 * AlbumArtistAdapter in initViews, and then creates the AlbumArtistFragmentPresenter. That
 * presenter drives the fragment through ArtistView methods such as setMediaList, updateUI and
 * setSelectionPosition. The adapter's play-state listener is added in onResume and removed in
 * onPause or on an orientation change. Helper classes handle clicks, long clicks and positioning,
 * and they reach this fragment through the static accessors.
 */
package com.zalvira.music.ui.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvira.music.Presenter.AlbumArtistFragmentPresenter;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sortlistview.SideBar;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.HandlerThreadTool;
import com.zalvira.music.tools.LimitListViewLoadImageTool;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.ui.widgets.indexable.IndexableListView;

import app.player.core.ui.adapter.AlbumArtistAdapter;
import app.player.core.ui.fragment.ArtistItemLongClickListener;
import app.player.core.ui.fragment.ArtistResumeRunnable;
import app.player.core.ui.fragment.ArtistPositioningClickListener;
import app.player.core.ui.fragment.ArtistItemClickListener;
import app.player.core.presenter.ArtistPresenter;

import java.util.List;

public class AlbumArtistPlaylistFragment extends BaseFragment implements ArtistPresenter.ArtistView {

	public View rootView;

    public IndexableListView listView;
	public SideBar sideBar;

	public PlayPositioningView positioningView;
	public AlbumArtistAdapter adapter;
	public ProgressBar mBar;
	@SuppressWarnings("rawtypes")
	public MediaList mediaList;

	public ArtistPresenter presenter;
	/**
	 * Last orientation seen by onConfigurationChanged; -1 matches no real orientation value.
	 */
	public int orientation = -1;
	public Activity mActivity;
	
	/**
	 * Created in onCreate; onDestroy removes its pending runnables.
	 */
	public HandlerThreadTool handlerThread;
	
	public View headView;
	public View topLayout;
	/**
	 * Read once in initViews. setTopVisibility changes the view but not this field, so
	 * getTopVisibility keeps returning the value read there.
	 */
	public int topVisibility;

	public static AlbumArtistAdapter getAdapter(AlbumArtistPlaylistFragment fragment) {
		return fragment.adapter;
	}

	/**
	 * Gives helper classes access to the private scrollToPlaySelection.
	 */
	public static void callScrollToPlaySelection(AlbumArtistPlaylistFragment fragment) {
		fragment.scrollToPlaySelection();
	}

	public static ArtistPresenter getPresenter(AlbumArtistPlaylistFragment fragment) {
		return fragment.presenter;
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
		handlerThread = new HandlerThreadTool("artistThread");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_allsong_3_layout, container, false);
		// initViews runs before the presenter is created, so the adapter and list view already
		// exist if the presenter calls back while getView runs.
		initViews(rootView);
		presenter = new AlbumArtistFragmentPresenter();
		presenter.getView(this, getActivity());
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
		// The presenter is torn down with the view, while handlerThread lives on until onDestroy.
		presenter.onDestroy();
	}

	
	@Override
	public void onPause() {
		removePlayStateListener();
		super.onPause();
	}
	@Override
	public void onResume() {
		if (adapter != null) {
			adapter.addPlayStateListener();
			// Lifecycle callbacks run on the UI thread, so runOnUiThread executes
			// ArtistResumeRunnable right away, after the listener is added.
			mActivity.runOnUiThread(new ArtistResumeRunnable(this));
		}
		// Tells the presenter the fragment is visible on every resume, not only on hide/show
		// changes.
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

	@Override
	public boolean isFragmentAdded() {
		return isAdded();
	}
	
	@Override
	public View getHeadView() {
		return headView;
	}
	
	@Override
	public void clearMediaList() {
		// Only the adapter's list is cleared; the mediaList field keeps its last value.
		adapter.setMediaList(null);
	}

	@Override
	public void updateUI() {
		adapter.notifyDataSetChanged();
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
    public SideBar getSideBar()
    {
        return sideBar;
    }
    
    private void scrollToPlaySelection() {
        
		int moveToPlayIndex = -1;
		// The presenter gets the visible range and returns the index to move to; -1 makes this
		// method return without scrolling.
		moveToPlayIndex = presenter.moveToPlaySelection(listView.getFirstVisiblePosition(), listView.getLastVisiblePosition(),RecorderL.Move_To_Position_Type.ListView);
		if (moveToPlayIndex == -1) {
			return;
		}
		// The preference find_play_music_mode chooses the move. 1 animates with
		// smoothScrollToPosition, 2 (also the default when unset) jumps with setSelection, and any
		// other value animates.
		int find_music_mode = ShareprefenceTool.getInstance().getIntShareprefence("find_play_music_mode", mActivity, 2);
		if (1 == find_music_mode) {
			listView.smoothScrollToPosition(moveToPlayIndex);
		} else if (2 == find_music_mode) {
			listView.setSelection(moveToPlayIndex);
		}else {
		    listView.smoothScrollToPosition(moveToPlayIndex);
		}
    }
    
    private void setupListView(ListView listView){
		if (listView == null) return;
		listView.setOnItemClickListener(new ArtistItemClickListener(this));
		listView.setOnItemLongClickListener(new ArtistItemLongClickListener(this));
		// The option button's tag must be an Integer, since it is cast and passed to the presenter
		// along with the view.
		adapter.setOptionClickListener(v -> presenter.onClickOptionButton(v,(Integer)v.getTag()));
		// The load tool is attached to the list, uses the adapter as its image-load listener and
		// forwards scroll events to positioningView.
		LimitListViewLoadImageTool loadImageTool = new LimitListViewLoadImageTool();
		loadImageTool.limit(listView,getContext());
		loadImageTool.setLimitLoaderImageListener(adapter);
		loadImageTool.setOnScrollListener(positioningView);
	}

	private void initViews(View rootView) {
		if (rootView == null) return;
		headView = (View) rootView.findViewById(R.id.container_selector_head);
		listView = (IndexableListView) rootView.findViewById(R.id.mlistview);
		listView.setFastScrollEnabled(true);
		mBar = (ProgressBar) rootView.findViewById(R.id.a_progressbar);
		sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
		TextView dialog = (TextView) rootView.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		positioningView = (PlayPositioningView) rootView.findViewById(R.id.iv_play_positioning);
		positioningView.setOnClickListener(new ArtistPositioningClickListener(this));

		// onAttach runs before onCreateView, so mActivity is already set when the adapter gets it.
		adapter = new AlbumArtistAdapter(mActivity, listView);
		if (adapter != null)
			listView.setAdapter(adapter);
		setupListView(listView);
		topLayout = rootView.findViewById(R.id.layout_widget_listview_top);
		if(topLayout != null) {
			topVisibility = topLayout.getVisibility();
		}
	}
	
	@Override
    public void setSelectionPosition(int position) {
		listView.setSelection(position);
	}
	
	@Override
	public void setMediaList(MediaList mediaList) {
		this.mediaList = mediaList;
		adapter.setMediaList(mediaList);
	}
	
	@Override
    public int getPositionForSection2(int section, List<String> titleList, boolean flag) {
        return getPositionForSection(section, titleList, flag);
    }

	@Override
	public int getPositionForPlaylist(int i, Playlist playlist, boolean localSortSelector) {
		// Always returns 0, whatever the arguments.
		return 0;
	}

	@Override
	public void setTopVisibility(int topVisibility) {
		if(topLayout != null) {
    		topLayout.setVisibility(topVisibility);
    	}
	}
    
    @Override
    public int getTopVisibility() {
    	return topVisibility;
    }

}
