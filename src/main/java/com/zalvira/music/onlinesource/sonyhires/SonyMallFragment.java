package com.zalvira.music.onlinesource.sonyhires;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.zalvira.music.R;
import com.zalvira.music.Activity.Activity3.SearchHistoryActivity;
import com.zalvira.music.Activity.Activity3.SonyWebExploreActivity;
import com.zalvira.music.onlinesource.sonyhires.downMall.SonyAlbumListMallActivity;
import com.zalvira.music.onlinesource.sonyhires.downMall.SonyAreaAlbumListMallActivity;
import com.zalvira.music.onlinesource.sonyhires.downMall.SonyChannelAlbumListMallActivity;
import com.zalvira.music.onlinesource.sonyhires.downMall.SonyChannelTrackListMallActivity;
import com.zalvira.music.onlinesource.sonyhires.downMall.SonyDownloadManagerActivity;
import com.zalvira.music.onlinesource.sonyhires.downMall.SonyPurchasedMallActivity;
import com.zalvira.music.onlinesource.sonyhires.downMall.SonyTrackListForAlbumMallActivity;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.bean.SonyAlbumCategoryBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyChannelBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyChannelResourceBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyPagination;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.tools.OnMultiClickListener;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.fragment.BaseFragment;

import app.media.NetworkUtil;
import app.sony.fragment.ChannelListAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Sony download mall home page: the channels of source SonyManager.DOWNMALL, the album categories,
 * a search entry, and the purchased and download entries, which need a bound Sony account.
 */
public class SonyMallFragment extends BaseFragment implements ChannelListAdapter.ChannelClickListener {

    public View rootView;
    public ListView listView;
    public ProgressBar progressBar;
    public TextView netFailText;
    public TextView loginText;
    public LinearLayout categoryLayout;
    public ChannelListAdapter adapter;
    public List<SonyChannelBean> channels;
    public boolean canRequest = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sony_mall_fragment, container, false);
        listView = (ListView) rootView.findViewById(R.id.online_homepage_lv);
        progressBar = (ProgressBar) rootView.findViewById(R.id.onine_homepage_mBar);
        netFailText = (TextView) rootView.findViewById(R.id.online_homepage_netfail_tv);
        loginText = (TextView) rootView.findViewById(R.id.sony_mall_login);
        categoryLayout = (LinearLayout) rootView.findViewById(R.id.down_mall_category);
        EntryClickListener entryClickListener = new EntryClickListener();
        rootView.findViewById(R.id.search_mall).setOnClickListener(entryClickListener);
        rootView.findViewById(R.id.purchase_music_btn).setOnClickListener(entryClickListener);
        rootView.findViewById(R.id.download_music_btn).setOnClickListener(entryClickListener);
        loginText.setOnClickListener(entryClickListener);
        netFailText.setOnClickListener(entryClickListener);
        adapter = new ChannelListAdapter(getActivity());
        adapter.setListener(this);
        listView.setAdapter(adapter);
        progressBar.setVisibility(View.GONE);
        netFailText.setVisibility(View.GONE);
        updateLoginState();
        loadChannels(SonyManager.LOCAL_NETWORK);
        return rootView;
    }

    /**
     * Shows the account that the mall uses, or the login entry while no Sony account is bound.
     */
    public void updateLoginState() {
        if (loginText == null) {
            return;
        }
        HibyUser user = UserManager.getInstance().currentActiveUser();
        if (user != null && user.hasLogin() && user.isBindSonyHires()) {
            loginText.setText(user.name() != null ? user.name() : user.email());
        } else {
            loginText.setText(R.string.login);
        }
    }

    private void loadChannels(int flag) {
        if (rootView == null || !canRequest) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(getActivity()) && channels == null) {
            netFailText.setText(R.string.net_notconnect);
            netFailText.setVisibility(View.VISIBLE);
            return;
        }
        netFailText.setVisibility(View.GONE);
        SonyManager.getInstance().requestChannelList(flag, SonyManager.DOWNMALL, new SonyManager.RequestListListener() {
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
        SonyManager.getInstance().requestAlbumCategoryList("top", new SonyManager.RequestListListener() {
            @Override
            public void onLoad() {
            }

            @Override
            public void onFail(String message) {
            }

            @Override
            public void onSuccess(Object data, SonyPagination pagination, boolean isNetWork) {
                if (data != null) {
                    showCategories((List<SonyAlbumCategoryBean>) data);
                }
            }
        });
    }

    private void showCategories(List<SonyAlbumCategoryBean> categories) {
        // An empty list keeps the categories already shown.
        if (categories.isEmpty() || getActivity() == null) {
            return;
        }
        categoryLayout.removeAllViews();
        CategoryClickListener categoryClickListener = new CategoryClickListener();
        for (SonyAlbumCategoryBean category : categories) {
            View categoryView = LayoutInflater.from(getActivity()).inflate(R.layout.sony_online_category_item, categoryLayout, false);
            categoryView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            ImageView icon = (ImageView) categoryView.findViewById(R.id.category_icon);
            TextView name = (TextView) categoryView.findViewById(R.id.category_name);
            Glide.with(getActivity()).load(category.getIconUrl()).asBitmap().into(icon);
            name.setText(category.getName());
            categoryView.setTag(category);
            categoryView.setOnClickListener(categoryClickListener);
            categoryLayout.addView(categoryView);
        }
    }

    @Override
    public void onChannelClick(SonyChannelBean channel) {
        if (!checkNetwork()) {
            return;
        }
        Class<?> target;
        if ("album".equals(channel.getResourceType())) {
            target = SonyChannelAlbumListMallActivity.class;
        } else if ("track".equals(channel.getResourceType())) {
            target = SonyChannelTrackListMallActivity.class;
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
        Intent intent = null;
        if ("album".equals(type)) {
            intent = new Intent(getActivity(), SonyTrackListForAlbumMallActivity.class);
            intent.putExtra("id", resource.getId());
            intent.putExtra("icon", resource.getIcon());
        } else if ("track".equals(type)) {
            // A track opens its album with the track marked, as the ranking rows do.
            intent = new Intent(getActivity(), SonyTrackListForAlbumMallActivity.class);
            intent.putExtra("id", resource.getAlbumId() + "");
            intent.putExtra("tracks", resource.getId());
        } else if ("playlist".equals(type)) {
            intent = new Intent(getActivity(), SonyTrackListForPlaylistActivity.class);
            intent.putExtra("id", resource.getId());
            intent.putExtra("icon", resource.getIcon());
        } else if ("area".equals(type)) {
            intent = new Intent(getActivity(), SonyAreaAlbumListMallActivity.class);
            intent.putExtra("id", resource.getId());
            intent.putExtra("name", resource.getName());
        } else if ("link".equals(type)) {
            intent = new Intent(getActivity(), SonyWebExploreActivity.class);
            intent.putExtra("url", resource.getResourceUrl());
            intent.putExtra("name", resource.getName());
        }
        if (intent != null) {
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

    /**
     * Opens target once the Sony account is logged in and bound; null only refreshes the login
     * state.
     */
    private void openAfterLogin(final Class<?> target) {
        SonyHiresController.getInstance().requireLogin(getActivity(), new SonyHiresController.LoginCallback() {
            @Override
            public void isLogin() {
                updateLoginState();
                if (target != null && getActivity() != null) {
                    startActivity(new Intent(getActivity(), target));
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    public class EntryClickListener extends OnMultiClickListener {
        @Override
        public void onMultiClick(View v) {
            int id = v.getId();
            if (id == R.id.online_homepage_netfail_tv) {
                loadChannels(SonyManager.LOCAL_NETWORK);
            } else if (id == R.id.search_mall) {
                Intent intent = new Intent(getActivity(), SearchHistoryActivity.class);
                intent.putExtra("extra_search_type", 5);
                startActivity(intent);
            } else if (id == R.id.purchase_music_btn) {
                openAfterLogin(SonyPurchasedMallActivity.class);
            } else if (id == R.id.download_music_btn) {
                openAfterLogin(SonyDownloadManagerActivity.class);
            } else if (id == R.id.sony_mall_login) {
                openAfterLogin(null);
            }
        }
    }

    public class CategoryClickListener extends OnMultiClickListener {
        @Override
        public void onMultiClick(View v) {
            SonyAlbumCategoryBean category = (SonyAlbumCategoryBean) v.getTag();
            Intent intent = new Intent(getActivity(), SonyAlbumListMallActivity.class);
            intent.putExtra("categoryId", category.getId() + "");
            intent.putExtra("name", category.getName());
            startActivity(intent);
            // The album list reads the chosen category as a sticky event.
            EventBus.getDefault().postSticky(category);
        }
    }
}
