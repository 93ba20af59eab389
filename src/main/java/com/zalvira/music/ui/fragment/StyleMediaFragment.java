/*
 * Shows a recycler list of music styles backed by StyleListPresenter. The presenter supplies data
 * through showStyleList and updateUI, and receives taps, long presses and option clicks by
 * position. onCreateView builds the views and adapter first, then creates the presenter and hands
 * it this view and the activity, so styleAdapter exists before the presenter is attached. The
 * adapter's play-state listener is attached in onResume and removed in onPause and on each
 * orientation change. The presenter is told of visibility changes and is destroyed with the view.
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

import com.zalvira.music.Presenter.StyleFragmentPresenter;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.StyleInfo;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sortlistview.SideBar;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.ui.adapters.StyleMediaListRecyclerAdapter;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;
import com.zalvira.music.widget.CommonLinearLayoutManager;

import androidx.annotation.NonNull;

import app.contract.StyleListPresenter;

public class StyleMediaFragment extends BaseLoadingFragment implements StyleListPresenter.StyleListView {
    public View rootView;
    public MediaList<StyleInfo> mediaList;
    public ProgressBar progressBar;
    public IndexableRecyclerView recyclerView;
    public SideBar sideBar;
    public StyleMediaListRecyclerAdapter styleAdapter;
    public PlayPositioningView positioningView;
    public View placeholderView;
    public StyleListPresenter presenter;
    public String keyword = null;
    /**
     * Starting at -1 makes the first configuration change count as an orientation change, whatever
     * the orientation.
     */
    public int lastOrientation = -1;

    /**
     * Replaced in initViews by one built from mActivity, and that is the instance the recycler
     * view uses.
     */
    public LinearLayoutManager layoutManager = new CommonLinearLayoutManager(getActivity());


    /**
     * A null view leaves every widget field null.
     */
    private void initViews(View view){
        if(view == null){
            return;
        }

        placeholderView = view.findViewById(R.id.container_empty);

        // 显示正在播放的按钮
        positioningView = view.findViewById(R.id.positioningView);
        positioningView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locatePlayingItem();
            }
        });

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setFastScrollEnabled(true);
        // Kept in the field because locatePlayingItem reads the visible range from it.
        this.layoutManager = new CommonLinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        styleAdapter  = new StyleMediaListRecyclerAdapter(mActivity);
        progressBar = view.findViewById(R.id.progressBar);

        sideBar = view.findViewById(R.id.sideBar);
        TextView  dialog = view.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        sideBar.setOnTouchingLetterChangedListener(new SideBarLetterListener());
        recyclerView.setAdapter(styleAdapter);

        // Must follow adapter creation and the positioningView lookup, since both are used there.
        setupListeners();

    }


    private void setupListeners(){

        styleAdapter.setOnItemClickListener(new StyleMediaListRecyclerAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is passed as both position and id, and the parent view is null.
                presenter.onItemClick(null, view, position,  position);
            }
        });


        styleAdapter.setOnItemLongClickListener(new StyleMediaListRecyclerAdapter.OnRecyclerViewItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                presenter.onItemLongClick(null, view, position, position);
            }
        });



        styleAdapter.setOptionClickListener(view -> onOptionClick(view));

        recyclerView.setOnScrollListener(positioningView.getRecyclerScrollListener());


    }


    /**
     * The option button's tag must hold its row position as an Integer; a missing tag fails at
     * unboxing.
     */
    private void onOptionClick(View view){
        Integer position = (Integer) view.getTag();
        presenter.onClickOptionButton(view, position);
    }

    /**
     * 定位到正在播放的条目
     */
    private void locatePlayingItem() {
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        // The presenter gets the visible range and returns the target row; -1 ends the method
        // without scrolling.
        int listPosition = presenter.moveToPlaySelection(firstVisibleItemPosition, lastVisibleItemPosition, RecorderL.Move_To_Position_Type.RecyclerView);

        if (listPosition == -1) return;

        // Clamped to the last row, so a result of 12 with 10 items scrolls to row 9.
        if (listPosition >= styleAdapter.getItemCount()) {
            listPosition = styleAdapter.getItemCount() - 1;
        }

        // The scroll mode comes from preferences with a default of 2. Mode 2 jumps instantly,
        // while 1 and any other value scroll smoothly.
        int mode = ShareprefenceTool.getInstance().getIntShareprefence("find_play_music_mode",getActivity(),2);
        if (1 == mode) {
            recyclerView.smoothScrollToPosition(listPosition);
        } else if (2 == mode) {
            recyclerView.scrollToPosition(listPosition);
        } else {
            recyclerView.smoothScrollToPosition(listPosition);
        }

    }

    public void stopPlayStateListening(){
        if(styleAdapter != null){
            styleAdapter.removePlayStateListener();
        }
    }

    @Override
    public boolean isBatchModeActive() {
        return isAdded();
    }


    @Override
    public void setSelectionCount(int selectionCount) {
        styleAdapter.notifyItemChanged(selectionCount);
    }


    @Override
    public View getEmptyView() {
        return placeholderView;
    }



    @Override
    public BatchModeTool getBatchModeControl() {
        return presenter == null ? null : presenter.getBatchModeControl();
    }

    @Override
    public void onAttach(Activity mActivity) {
        super.onAttach(mActivity);
        this.mActivity = mActivity;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only a real orientation change stops play-state listening; other configuration changes
        // pass straight to the superclass.
        if(lastOrientation != newConfig.orientation){
            lastOrientation = newConfig.orientation;
            stopPlayStateListening();
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.fragment_style_media_list,container,false);

        initViews(rootView);

        presenter = new StyleFragmentPresenter();
        presenter.getView(this, getActivity());

        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

       // Runs after the superclass teardown. presenter is created in onCreateView, which runs
       // before any onDestroyView.
       presenter.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(presenter != null){
            presenter.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onPause() {
        stopPlayStateListening();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Re-attaches the listener removed in onPause and redraws, since play state may have
        // changed while paused.
        if(styleAdapter != null){
            styleAdapter.addPlayStateListener();

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    styleAdapter.notifyDataSetChanged();
                }
            });
        }

        // Treats resume as becoming visible, so the presenter gets the same update as when the
        // fragment is unhidden.
        onHiddenChanged(false);
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Nothing is saved
    }

    @Override
    public void showStyleList(MediaList<StyleInfo> mediaList){
        this.mediaList = mediaList;
        styleAdapter.setDatas(mediaList);
    }

    @Override
    public void updateUI() {
        if(styleAdapter != null){
            styleAdapter.notifyDataSetChanged();
        }
    }

    public class SideBarLetterListener implements SideBar.OnLetterChangedListener {

        @Override
        public void onTouchedLetterChanged() {
        }

        @Override
        public void onTouchingLetterChanged(String s) {
        }
    }

}
