/*
 * Shows the artist list in an indexable list view with a letter side bar and a button that scrolls
 * to the playing row, and leaves the logic to an ArtistDetailPresenter. onCreateView builds the
 * views and the adapter first, then creates the presenter and passes it this view and the
 * activity. The presenter sends data back through showMediaList, refreshList and updateUI. List
 * clicks, long clicks and row option buttons all go to the presenter. The adapter's play-state
 * listener is added in onResume and dropped in onPause and on an orientation change.
 */
package com.zalvira.music.ui.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.zalvira.music.tools.LimitListViewLoadImageTool;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.ui.widgets.indexable.IndexableListView;

import app.contract.ArtistDetailPresenter;
import com.zalvira.music.ui.adapters.ArtistMediaListAdapter;

import java.util.List;

/**
 * Artist list screen. Views are built here and clicks, scroll-to-playing and list data go through
 * the ArtistDetailPresenter.
 */
public class ArtistPlaylistFragment extends BaseFragment implements ArtistDetailPresenter.ArtistDetailView {

    public ArtistMediaListAdapter adapter;
    public IndexableListView listView;
    public PlayPositioningView positioningView;
    public HandlerThreadTool handlerThread;

    public Activity mActivity;
    public ProgressBar mBar;

    public MediaList<ArtistInfo> artists;

    public ArtistDetailPresenter presenter;

    public View rootView;
    public SideBar sideBar;

    public View headView;

    public View topLayout;
    /**
     * Captured from the top layout in initViews and returned by getSelectedCount.
     */
    public int topVisibility;

    /**
     * Needs adapter and positioningView to exist, so initViews calls it only after creating both;
     * a null list leaves nothing wired.
     */
    private void bindListViewListeners(ListView listView) {
        if(listView == null)
            return;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.onItemClick(parent, view, position, id);
            }
        });
        // Returning true consumes the long press, so no ordinary click is delivered for the same
        // touch.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.onItemLongClick(parent, view, position, id);
                return true;
            }
        });
        // The row's position arrives as the view tag, which must be an Integer or the cast throws.
        adapter.setOptionClickListener((v)-> {
            presenter.onClickOptionButton(v, (Integer)v.getTag());
        });

        // The tool is set up on this list, with the adapter as its image-loading listener and
        // positioningView as its scroll listener.
        LimitListViewLoadImageTool limitListViewLoadImageTool = new LimitListViewLoadImageTool();
        limitListViewLoadImageTool.limit(listView, getContext());
        limitListViewLoadImageTool.setLimitLoaderImageListener(adapter);
        limitListViewLoadImageTool.setOnScrollListener(positioningView);
    }

    public void unregisterPlayListener()
    {
        if(adapter != null)
        {
            adapter.removePlayStateListener();
        }
    }

    /**
     * Starts at -1, which no Configuration orientation value equals, so the first configuration
     * change always counts as an orientation change.
     */
    public int lastOrientation = -1;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The play-state listener is dropped only when the orientation really changes. No onResume
        // may follow, so a resumed fragment adds it back at once.
        if (lastOrientation != newConfig.orientation) {
            lastOrientation = newConfig.orientation;
            unregisterPlayListener();
            if (isResumed()) adapter.addPlayStateListener();
        }
        super.onConfigurationChanged(newConfig);
    }

    private void initViews(View v) {
        if(v == null)
            return;

        headView = v.findViewById(R.id.container_selector_head);

        listView = (IndexableListView) v.findViewById(R.id.mlistview);
        listView.setFastScrollEnabled(true);
        mBar = (ProgressBar) v.findViewById(R.id.a_progressbar);
        sideBar = (SideBar) v.findViewById(R.id.sidrbar);
        TextView dialog = (TextView) v.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        positioningView = (PlayPositioningView)v.findViewById(R.id.iv_play_positioning);
        positioningView.setOnClickListener((view) ->  locatePlayingItem());
        adapter = new ArtistMediaListAdapter(mActivity, listView);
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        bindListViewListeners(listView);

        topLayout = v.findViewById(R.id.layout_widget_listview_top);
        // The top layout is optional in this layout. Its visibility is captured once here;
        // setProgress does not update topVisibility.
        if(null != topLayout) {
            topVisibility = topLayout.getVisibility();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handlerThread = new HandlerThreadTool("artistThread");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_allsong_3_layout, container, false);
        // Views and adapter are built before the presenter is created and attached, so they exist
        // for any callback the presenter makes.
        this.initViews(rootView);
        presenter = new ArtistFragmentPresenter();
        presenter.getView(this, getActivity());
        return rootView;
    }

    /**
     * Asks the presenter for the playing row, given the visible range, and returns early on -1.
     * The stored "find_play_music_mode" picks how to move there: 2, the default when nothing is
     * stored, jumps with setSelection, while 1 or any other value scrolls smoothly, so a stored 0
     * still animates.
     */
    private void locatePlayingItem() {
        int position = presenter.moveToPlaySelection( listView.getFirstVisiblePosition(),listView.getLastVisiblePosition(), RecorderL.Move_To_Position_Type.ListView);
        if(position == -1)
        {
            return;
        }
        int aniMode = ShareprefenceTool.getInstance().getIntShareprefence("find_play_music_mode",mActivity,2);
        if(1 == aniMode)
        {
            listView.smoothScrollToPosition(position);
        }
        else if( 2 == aniMode)
        {
            listView.setSelection(position);
        }
        else
        {
            listView.smoothScrollToPosition(position);
        }
    }

    @Override
    public void showMediaList(MediaList aMediaList) {
        // Keeps the list in artists as well as handing it to the adapter.
        this.artists = aMediaList;
        adapter.setDatas(this.artists);
    }

    @Override
    public void refreshList() {
        // Passes null to the adapter in place of a list.
        adapter.setDatas(null);
    }

    @Override
    public void setPlaylistPosition(int position) {
        listView.setSelection(position);
    }

    @Override
    public View getEmptyView() {
        return headView;
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        // Null until onCreateView has created the presenter.
        if(null == presenter) {
            return null;
        }
        return presenter.getBatchModeControl();
    }

    @Override
    public boolean isReady() {
        return isAdded();
    }

    @Override
    public boolean isBatchModeActive() {
        return isAdded();
    }

    @Override
    public void setSelectionCount(int count) {
        // Redraws the rows so their checkboxes show the new selection.
        adapter.notifyDataSetChanged();
    }

    @Override
    public SideBar getSideBar() {
        return sideBar;
    }

    @Override
    public int indexOfLetter(int section, List<String> datas, boolean belong) {
        // Delegates to the List<String> overload in BaseFragment, which maps the letter to a key
        // and scans the strings.
        return BaseFragment.getPositionForSection(section, datas, belong);
    }

    @Override
    public int findPlaylistPosition(int section, Playlist datas, boolean belong) {
        return 0;
    }

    @Override
    public void setProgress(int visibility) {
        if(null != topLayout) {
            topLayout.setVisibility(visibility);
        }
    }

    @Override
    public int getSelectedCount() {
        return topVisibility;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This class declares its own mActivity, which hides the one in BaseFragment;
        // super.onAttach sets that one and this line sets this class's.
        mActivity = activity;
    }

    @Override
    public void onPause() {
        // Paired with addPlayStateListener in onResume, so the adapter listens only while the
        // fragment is in the foreground.
        unregisterPlayListener();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is released with the view, but the field still holds it; onCreateView
        // makes a new one when the view is rebuilt.
        presenter.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The presenter is null until onCreateView has run.
        if(presenter!=null){
            presenter.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onResume() {
        // adapter is null until onCreateView, so a resume without views skips both steps. onResume
        // runs on the main thread, so runOnUiThread runs updateDatas at once instead of queueing
        // it.
        if(adapter != null ) {
            adapter.addPlayStateListener();
            mActivity.runOnUiThread(new Runnable() {
                                     @Override
                                     public void run() {
                                         presenter.updateDatas();
                                     }
                                 }
            );
        }
        // Tells the presenter on every resume that the fragment is visible, using the same path as
        // a real visibility change.
        onHiddenChanged(false);
        super.onResume();
    }

    @Override
    public void updateUI() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Calls removeRunnable on the tool created in onCreate before the fragment is destroyed.
        if(handlerThread != null)
        {
            handlerThread.removeRunnable();
        }
        super.onDestroy();
    }
}
