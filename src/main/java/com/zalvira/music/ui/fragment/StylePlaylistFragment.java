/*
 * Shows a list of style entries in an indexable list and hands loading and user actions to a
 * StyleFragmentPresenter, which calls back through the StyleListView methods. onCreateView builds
 * the views and adapter first, then creates the presenter and binds it to this fragment, so
 * presenter stays null until then. The adapter's play-state listener is added in onResume, and
 * again after an orientation change while resumed, and is removed in onPause. Outside listener
 * classes reach the presenter, the adapter and the scroll behaviour through static methods that
 * take the fragment as an argument.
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

import com.zalvira.music.Presenter.StyleFragmentPresenter;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.StyleInfo;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sortlistview.SideBar;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.ui.widgets.indexable.IndexableListView;

import app.contract.StyleListPresenter;
import com.zalvira.music.ui.adapters.StyleMediaListAdapter;
import com.player.app.ui.listener.PlayPositioningClickListener;
import com.player.app.ui.listener.PlaylistItemClickListener;
import com.player.app.ui.listener.PlaylistItemLongClickListener;
import com.player.app.ui.listener.ScrollToPlayingTask;

public class StylePlaylistFragment extends BaseFragment implements StyleListPresenter.StyleListView {


    public View rootView;

    /**
     * Last list passed in by showStyleList; the adapter is given the same reference.
     */
    public MediaList<StyleInfo> mediaList;
    public SideBar sideBar;
    public IndexableListView listView;
    public StyleMediaListAdapter adapter;
    public View headerContainer;
    public PlayPositioningView playPositioningView;
    public ProgressBar mBar;
    public StyleListPresenter presenter;
    public String pendingTitle = null;
    /**
     * Last seen orientation. It starts at -1, which matches no Configuration orientation, so the
     * first onConfigurationChanged call always counts as a change.
     */
    public int orientation = -1;

    private void initListeners() {
        // The item click listeners receive the fragment itself rather than the presenter, which
        // does not exist yet when initViews runs.
        listView.setOnItemClickListener(new PlaylistItemClickListener(this));
        listView.setOnItemLongClickListener(new PlaylistItemLongClickListener(this));
        // Scroll events go to the positioning view so it can follow the list's scrolling.
        listView.setOnScrollListener(playPositioningView);
    }

    //供外部监听类访问
    public static StyleListPresenter getPresenter(StylePlaylistFragment thiz) {
        return thiz.presenter;
    }

    /**
     * Static entry point so an outside listener class can trigger scrollToPlayingPosition.
     */
    public static void scrollToPlaying(StylePlaylistFragment thiz) {
        thiz.scrollToPlayingPosition();
    }

    private void scrollToPlayingPosition() {
        // The presenter works out the playing item's index from the visible range and returns -1
        // when there is nothing to move to, which ends the method.
        int playPosition = presenter.moveToPlaySelection(listView.getFirstVisiblePosition(), listView.getLastVisiblePosition(), RecorderL.Move_To_Position_Type.ListView);
        if (playPosition == -1) {
            return;
        }

        // The stored mode picks how to move. Mode 2, also the default when nothing is saved, jumps
        // with setSelection, while 1 or any other value animates with smoothScrollToPosition.
        int mode = ShareprefenceTool.getInstance().getIntShareprefence("find_play_music_mode", mActivity, 2);
        if (1 == mode) {
            listView.smoothScrollToPosition(playPosition);
        } else if (2 == mode) {
            listView.setSelection(playPosition);
        } else {
            listView.smoothScrollToPosition(playPosition);
        }
    }

    public static StyleMediaListAdapter getAdapter(StylePlaylistFragment thiz) {
        return thiz.adapter;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }


    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Only a real orientation change re-registers. The listener is removed, then added back
        // only while resumed, because onPause has already removed it otherwise.
        if (orientation != configuration.orientation) {
            orientation = configuration.orientation;
            unregisterPlayStateListener();
            if (isResumed()) adapter.addPlayStateListener();
        }
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with attachToRoot false; the container adds the returned view itself.
        rootView = layoutInflater.inflate(R.layout.fragment_allsong_3_layout, viewGroup, false);

        //1、创建 View
        initViews(rootView);
        //2、创建Presenter
        presenter = new StyleFragmentPresenter();
        // The presenter is created after initViews, so the option-click lambda set up there reads
        // presenter when a click happens, not when the lambda is built.
        presenter.getView(this, getActivity());

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is told the view is gone after the superclass teardown.
        presenter.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (presenter != null) {
            presenter.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onPause() {
        // Stops play-state updates while the fragment is not in the foreground; onResume adds the
        // listener back.
        unregisterPlayStateListener();
        super.onPause();
    }

    public void unregisterPlayStateListener() {
        if (adapter != null) {
            adapter.removePlayStateListener();
        }
    }

    @Override
    public void onResume() {
        if (adapter != null) {
            adapter.addPlayStateListener();
            // Scrolling to the playing item is handed to the activity's UI thread.
            mActivity.runOnUiThread(new ScrollToPlayingTask(this));
        }

        // Each resume passes a visible state to the presenter, the same path an unhide takes.
        onHiddenChanged(false);
        super.onResume();
    }

    @Override
    public void updateUI() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isBatchModeActive() {
        // Reports true as long as the fragment is added to its activity.
        return this.isAdded();
    }

    @Override
    public View getEmptyView() {
        // The header container serves as the empty view.
        return this.headerContainer;
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        // Null before onCreateView has created the presenter.
        if (presenter == null) {
            return null;
        } else {
            return presenter.getBatchModeControl();
        }
    }

    private void initViews(View view) {
        if (view == null) return;

        //初始化header
        headerContainer = view.findViewById(R.id.container_selector_head);

        //定位view
        playPositioningView = (PlayPositioningView) view.findViewById(R.id.iv_play_positioning);
        playPositioningView.setOnClickListener(new PlayPositioningClickListener(this));

        //listview
        listView = (IndexableListView) view.findViewById(R.id.mlistview);
        listView.setFastScrollEnabled(true);
        initListeners();

        //progress bar
        mBar = (ProgressBar) view.findViewById(R.id.a_progressbar);

        //sidebar
        sideBar = (SideBar) view.findViewById(R.id.sidrbar);
        TextView tv = (TextView) view.findViewById(R.id.dialog);
        sideBar.setTextView(tv);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new EmptyLetterListener());


        //将 adapter 添加到 listView
        adapter = new StyleMediaListAdapter(mActivity, listView);

        if (adapter != null) {
            listView.setAdapter(adapter);
        }

        //将选项按钮的点击监听绑定到 adapter
        adapter.setOptionClickListener(view1 -> presenter.onClickOptionButton(view1, (Integer) view1.getTag()));
    }

    @Override
    public void showStyleList(MediaList<StyleInfo> list) {
        mediaList = list;
        // The list is stored and the same reference is handed to the adapter for display.
        adapter.setDatas(mediaList);
    }

    @Override
    public void setSelectionCount(int count) {
        // The count itself is not used; the whole list is redrawn so the selection marks update.
        updateUI();
    }

    @Override
    public Activity getHostActivity() {
        return mActivity;
    }


    /**
     * Letter-touch listener whose callbacks do nothing, so touching the sidebar does not move the
     * list.
     */
    class EmptyLetterListener implements SideBar.OnTouchingLetterChangedListener {
        public EmptyLetterListener() {
        }

        @Override
        public void onTouchedLetterChanged() {
        }

        @Override
        public void onTouchingLetterChanged(String s) {
        }
    }
}
