package com.zalvira.music.onlinesource.sonyhires;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalvira.music.R;
import com.zalvira.music.Activity.Activity3.SonyWebExploreActivity;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.bean.SonyChannelBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyChannelResourceBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyPagination;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.tools.OnMultiClickListener;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.fragment.BaseFragment;

import app.media.NetworkUtil;
import app.sony.fragment.ChannelListAdapter;

import java.util.List;

/**
 * Sony Hi-Res streaming home page: the channels of source SonyManager.SONYHIRES, each with its first
 * resources, and entries for the album categories, playlist categories and rankings. A "more" header
 * opens the channel's list screen and a resource opens its album or playlist, or plays its track.
 */
public class SonyHiresFragment extends BaseFragment implements ChannelListAdapter.ChannelClickListener {

    public View rootView;
    public ListView listView;
    public ProgressBar progressBar;
    public TextView netFailText;
    public ChannelListAdapter adapter;
    public List<SonyChannelBean> channels;
    public boolean canRequest = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sony_hires_fragment, container, false);
        listView = (ListView) rootView.findViewById(R.id.online_homepage_lv);
        progressBar = (ProgressBar) rootView.findViewById(R.id.onine_homepage_mBar);
        netFailText = (TextView) rootView.findViewById(R.id.online_homepage_netfail_tv);
        EntryClickListener entryClickListener = new EntryClickListener();
        rootView.findViewById(R.id.sony_album_category).setOnClickListener(entryClickListener);
        rootView.findViewById(R.id.sony_playlist_category).setOnClickListener(entryClickListener);
        rootView.findViewById(R.id.sony_ranking_category).setOnClickListener(entryClickListener);
        netFailText.setOnClickListener(entryClickListener);
        adapter = new ChannelListAdapter(getActivity());
        adapter.setListener(this);
        listView.setAdapter(adapter);
        progressBar.setVisibility(View.GONE);
        netFailText.setVisibility(View.GONE);
        loadChannels(SonyManager.LOCAL_NETWORK);
        return rootView;
    }

    /**
     * Called when the page's title is tapped again: the channels are fetched from the network.
     */
    public void refreshChannelList() {
        loadChannels(SonyManager.ONLY_NETWORK);
    }

    private void loadChannels(int flag) {
        if (rootView == null || !canRequest) {
            return;
        }
        // Cached channels stay on screen offline; without any, the retry text is shown.
        if (!NetworkUtil.isNetworkAvailable(getActivity()) && channels == null) {
            netFailText.setText(R.string.net_notconnect);
            netFailText.setVisibility(View.VISIBLE);
            return;
        }
        netFailText.setVisibility(View.GONE);
        SonyManager.getInstance().requestChannelList(flag, SonyManager.SONYHIRES, new SonyManager.RequestListListener() {
            @Override
            public void onLoad() {
                canRequest = false;
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(String message) {
                canRequest = true;
                progressBar.setVisibility(View.GONE);
                if (channels == null) {
                    netFailText.setText(R.string.click_frush);
                    netFailText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(Object data, SonyPagination pagination, boolean isNetWork) {
                canRequest = true;
                progressBar.setVisibility(View.GONE);
                if (data != null) {
                    channels = (List<SonyChannelBean>) data;
                    adapter.setChannels(channels);
                }
            }
        });
    }

    @Override
    public void onChannelClick(SonyChannelBean channel) {
        if (!checkNetwork()) {
            return;
        }
        Class<?> target;
        if ("album".equals(channel.getResourceType())) {
            target = SonyChannelAlbumListActivity.class;
        } else if ("playlist".equals(channel.getResourceType())) {
            target = SonyChannelPlayListActivity.class;
        } else if ("track".equals(channel.getResourceType())) {
            target = SonyChannelTrackListActivity.class;
        } else {
            return;
        }
        Intent intent = new Intent(getActivity(), target);
        intent.putExtra("channelId", channel.getId());
        intent.putExtra("name", channel.getName());
        intent.putExtra("resourceType", channel.getResourceType());
        startActivity(intent);
    }

    @Override
    public void onResourceClick(SonyChannelResourceBean resource, int channelPosition) {
        if (!checkNetwork()) {
            return;
        }
        String type = resource.getResourceType();
        if ("album".equals(type)) {
            Intent intent = new Intent(getActivity(), SonyTrackListForAlbumActivity.class);
            intent.putExtra("id", resource.getId());
            intent.putExtra("icon", resource.getIcon());
            intent.putExtra("resourceType", "album");
            startActivity(intent);
        } else if ("playlist".equals(type)) {
            Intent intent = new Intent(getActivity(), SonyTrackListForPlaylistActivity.class);
            intent.putExtra("id", resource.getId());
            intent.putExtra("icon", resource.getIcon());
            startActivity(intent);
        } else if ("track".equals(type)) {
            SonyHiresController.getInstance().loadAndPlayTrack(getActivity(), resource.getId(), new Callback<Boolean>() {
                @Override
                public void onSuccess(Boolean success) {
                }

                @Override
                public void onError(Throwable e) {
                }
            });
        } else if ("link".equals(type)) {
            Intent intent = new Intent(getActivity(), SonyWebExploreActivity.class);
            intent.putExtra("url", resource.getResourceUrl());
            intent.putExtra("name", resource.getName());
            startActivity(intent);
        }
    }

    private boolean checkNetwork() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastTool.show(getActivity(), R.string.check_netword);
            return false;
        }
        return true;
    }

    public class EntryClickListener extends OnMultiClickListener {
        @Override
        public void onMultiClick(View v) {
            int id = v.getId();
            if (id == R.id.online_homepage_netfail_tv) {
                loadChannels(SonyManager.LOCAL_NETWORK);
                return;
            }
            if (!checkNetwork()) {
                return;
            }
            Class<?> target;
            if (id == R.id.sony_album_category) {
                target = SonyAlbumCategoryActivity.class;
            } else if (id == R.id.sony_playlist_category) {
                target = SonyPlayListCategoryActivity.class;
            } else {
                target = SonyRankingCategoryActivity.class;
            }
            startActivity(new Intent(getActivity(), target));
        }
    }
}
