/*
 * Shows podcast channels in a swipe-to-refresh RecyclerView, with loading and clicks handed to a
 * StreamPodcastsFragmentPresenter. onCreateView inflates the layout, and initView then builds the
 * presenter, the adapter and the refresh listener. Lazy fetch and swipe refresh both ask the
 * presenter to update, and the presenter reports back through showChannels, setLoading and
 * clearData. Several methods use presenter, adapter or refreshLayout without null checks, so they
 * need the view to have been created first.
 */
package com.zalvira.music.ui.fragment;

import app.contract.PodcastListPresenter;
import adapter.BaseRecyclerAdapter2;
import adapter.BaseRecyclerAdapter3;
import app.recycler.ViewHolder2;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvira.music.Presenter.StreamPodcastsFragmentPresenter;
import com.zalvira.music.R;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.subsonicapi.entity.PodcastChannel;

import java.util.ArrayList;
import java.util.List;

public class PodcastChannelsFragment extends BaseLoadingFragment implements PodcastListPresenter.PodcastListView {
    public BaseRecyclerAdapter2<PodcastChannel> adapter;
    public List<PodcastChannel> channels = new ArrayList<>();
    public int lastOrientation = -1;
    public View rootView;
    public SwipeRefreshLayout refreshLayout;

    public PodcastListPresenter presenter;

    /**
     * Used by the click listener; the result is null until initView has run.
     */
    public static PodcastListPresenter getPresenter(PodcastChannelsFragment podcastChannelsFragment) {
        return podcastChannelsFragment.presenter;
    }

    private void initView(View view) {
        // A null view leaves the presenter, adapter and refresh layout unset.
        if (view == null) {
            return;
        }
        this.presenter = new StreamPodcastsFragmentPresenter();
        // Passes this fragment and its activity to the presenter, which uses them as its view.
        this.presenter.getView(this, getActivity());
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.podcast_recyclerview);
        // Orientation 1 is vertical, and the list is not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(this.mActivity, 1, false));
        // The adapter starts on the channels list and binds only the title.
        this.adapter = new BaseRecyclerAdapter2<PodcastChannel>(this.mActivity, R.layout.podcast_item, this.channels) {
            @Override
            public void bindItem(ViewHolder2 holder, PodcastChannel podcastChannel, int position) {
                holder.setText2(R.id.title_text, podcastChannel.title);
            }
        };
        recyclerView.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(new BaseRecyclerAdapter3.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                if (PodcastChannelsFragment.getPresenter(PodcastChannelsFragment.this) != null) {
                    // The clicked position is passed as both of the last two arguments.
                    PodcastChannelsFragment.getPresenter(PodcastChannelsFragment.this).onItemClick(null, itemView, position, position);
                }
            }
        });
        this.refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.channel_refresh_layout);
        this.refreshLayout.setOnRefreshListener(() -> refreshPodcasts());
        // The empty view starts visible until showChannels finds data.
        view.findViewById(R.id.music_empty).setVisibility(View.VISIBLE);
    }

    public final void refreshPodcasts() {
        this.presenter.updateDatas();
    }

    @Override
    public List<PodcastChannel> getChannels() {
        // Reads the adapter's data rather than the channels field.
        return this.adapter.getDatas();
    }

    @Override
    public boolean isBatchModeActive() {
        // Depends only on whether the fragment is added to an activity.
        return isAdded();
    }

    @Override
    public void setSelectionCount(int i) {
        // The argument is used as an item position to redraw.
        this.adapter.notifyItemChanged(i);
    }

    @Override
    public void showChannels(List<PodcastChannel> list) {
        this.channels = list;
        this.adapter.addData(list);
        this.adapter.notifyDataSetChanged();
        // Visibility follows the adapter's data after the add, not only the new list.
        this.rootView.findViewById(R.id.music_empty).setVisibility(this.adapter.getDatas().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void clearData() {
        this.adapter.clearData();
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        if (this.presenter == null) {
            return null;
        }
        return this.presenter.getBatchModeControl();
    }

    @Override
    public void setLoading(boolean refreshing) {
        this.refreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void lazyFetchData() {
        super.lazyFetchData();
        // Skips the fetch when the view, and with it the presenter, has not been created.
        if (this.presenter != null) {
            this.presenter.updateDatas();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        int i = this.lastOrientation;
        // Only records the orientation; the initial -1 makes the first change always recorded.
        if (i != configuration.orientation) {
            this.lastOrientation = configuration.orientation;
        }
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.podcasts_channels_layout, viewGroup, false);
        initView(this.rootView);
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on the presenter built in initView.
        this.presenter.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (this.presenter != null) {
            this.presenter.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Tells the presenter the fragment is visible before super.onResume runs.
        onHiddenChanged(false);
        super.onResume();
    }

    @Override
    public void updateUI() {
        // May be called before the adapter exists, in which case nothing happens.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }
}
