/*
 * Shows podcast channels from a presenter in a RecyclerView with pull-to-refresh. onCreateView
 * inflates the layout and hands it to initViews, which builds the presenter, the adapter and the
 * listeners, then asks for the first load. The presenter replies through showPodcasts,
 * setRefreshing, clearAdapterData and updateUI, so the adapter and refreshLayout must exist before
 * its first callback. Visibility changes and onResume are forwarded to the presenter, and
 * onDestroyView tears it down.
 */
package com.zalvira.music.ui.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvira.music.Presenter.StreamPodcastsFragmentPresenter;
import com.zalvira.music.R;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.ui.common.adapter.CommonAdapter;
import com.zalvira.subsonicapi.entity.PodcastChannel;

import app.main.music.ui.support.PodcastListAdapter;
import app.main.music.ui.support.PodcastItemClickListener;
import app.main.music.presenter.IStreamPodcastsFragmentPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment listing podcast channels in a RecyclerView. Loading starts as soon as the views are
 * built.
 */
public class StreamPodcastsFragment extends BaseFragment implements IStreamPodcastsFragmentPresenter.IView {

    public View rootView;
    public CommonAdapter<PodcastChannel> adapter;
    public IStreamPodcastsFragmentPresenter presenter;
    public SwipeRefreshLayout refreshLayout;
    /**
     * showPodcasts overwrites this field with the latest batch, but the rows on screen are read
     * back from the adapter, not from here.
     */
    public List<PodcastChannel> podcasts = new ArrayList<>();
    /**
     * Configuration orientations are never -1, so the first configuration change always records a
     * value; nothing else in this class reads it.
     */
    public int currentOrientation = -1;

    @Override
    public BatchModeTool getBatchModeControl() {
        // Callers get null until initViews has created the presenter.
        if (presenter == null) {
            return null;
        }
       return presenter.getBatchModeControl();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only stores the new orientation; no view or listener is changed on rotation.
        if (currentOrientation != newConfig.orientation) {
            currentOrientation = newConfig.orientation;
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_songs_layout_stream, container, false);

        initViews(rootView);

        return rootView;
    }

    /**
     * presenter is non-null here because initViews assigns it during onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
        super.onPause();
    }

    @Override
    public void onResume() {
        // Tells the presenter the fragment is visible on each resume, before the base class runs.
        onHiddenChanged(false);

        super.onResume();
    }

    /**
     * Order matters: the presenter exists before the listeners that call it. refreshLayout is set
     * before updateDatas, which may report refresh state through setRefreshing.
     */
    private void initViews(View view) {
        if (view == null) {
            return;
        }
        presenter = new StreamPodcastsFragmentPresenter();
        presenter.getView(this, getActivity());

        RecyclerView recyclerView = view.findViewById(R.id.recycleview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is built on the podcasts list as it stands at this point.
        adapter = new PodcastListAdapter(this,mActivity, R.layout.item_podcast_list_stream, podcasts);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new PodcastItemClickListener(this));
        //定义导航刷新视图SwipeRefreshLayout
        refreshLayout = view.findViewById(R.id.srl);

        refreshLayout.setOnRefreshListener(()-> presenter.updateDatas());
        // First load, started once the refresh listener and adapter are in place to receive
        // results.
        presenter.updateDatas();

        // Empty view stays visible until showPodcasts reports data.
        view.findViewById(R.id.l_empty).setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isFragmentAdded() {
        return isAdded();
    }

    @Override
    public void updateUI() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void clearAdapterData() {
        // Empties the adapter without touching the empty view; showPodcasts updates that on the
        // next batch.
        adapter.clearData();
    }

    @Override
    public List<PodcastChannel> getPodcasts() {
        // Returns the adapter's rows, which can differ from the podcasts field after several
        // batches.
        return adapter.getDatas();
    }

    @Override
    public void showPodcasts(List<PodcastChannel> podcasts) {
        this.podcasts = podcasts;

        // The empty view is judged from adapter.getDatas() after addData, so it reflects the
        // adapter's whole row set rather than only this batch; an empty batch still hides it if
        // rows remain.
        adapter.addData(podcasts);
        adapter.notifyDataSetChanged();
        rootView.findViewById(R.id.l_empty).setVisibility(adapter.getDatas().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRefreshing(boolean b) {
        // Relies on initViews having assigned refreshLayout, so this must not be called before
        // onCreateView.
        refreshLayout.setRefreshing(b);
    }

    /**
     * Static accessor for code outside the class; returns null before initViews has run.
     */
    public static IStreamPodcastsFragmentPresenter getPresenter(StreamPodcastsFragment streamPodcastsFragment) {
        return streamPodcastsFragment.presenter;
    }
}
