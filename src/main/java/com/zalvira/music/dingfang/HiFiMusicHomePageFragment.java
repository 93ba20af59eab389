package com.zalvira.music.dingfang;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.R;
import com.zalvira.music.dingfang.adapter.IndexListAdapter;
import com.zalvira.music.online.OnlineManager;
import com.zalvira.music.online.OnlineProvider;
import com.zalvira.music.online.ResultCallback;
import com.zalvira.music.online.df.IndexInfo;
import com.zalvira.music.tools.OnMultiClickListener;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.fragment.BaseFragment;

import app.media.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * HiFi store home page: the menus of the store index ("hiby://hibymusic/content"), ordered by
 * displayorder, each with its albums and playlists in a row and a "more" entry that opens the whole
 * menu, and the entries for the artist classes and the collection.
 */
public class HiFiMusicHomePageFragment extends BaseFragment {
    private static final Logger logger = Logger.getLogger(HiFiMusicHomePageFragment.class);

    private View rootView;
    private LinearLayout contentLayout;
    private ProgressBar progressBar;
    private TextView netFailText;
    private boolean isLoading = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.hifi_music_home_page_fragment, container, false);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.homepage_content);
        progressBar = (ProgressBar) rootView.findViewById(R.id.onine_homepage_mBar);
        netFailText = (TextView) rootView.findViewById(R.id.online_homepage_netfail_tv);
        EntryClickListener entryClickListener = new EntryClickListener();
        rootView.findViewById(R.id.hifi_home_artists).setOnClickListener(entryClickListener);
        rootView.findViewById(R.id.hifi_home_collection).setOnClickListener(entryClickListener);
        netFailText.setOnClickListener(entryClickListener);
        loadIndex();
        return rootView;
    }

    private void loadIndex() {
        if (isLoading) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            netFailText.setText(R.string.net_notconnect);
            netFailText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            return;
        }
        OnlineProvider provider = OnlineManager.getInstance().getProvider("www.dfim.com");
        if (provider == null) {
            return;
        }
        isLoading = true;
        netFailText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        provider.query(Uri.parse("hiby://hibymusic/content"), null, null, new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                if (code == 0 && data instanceof JSONObject) {
                    showMenus(new IndexInfo((JSONObject) data));
                } else {
                    logger.error("loadIndex failed: code=" + code);
                    netFailText.setText(R.string.click_frush);
                    netFailText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void showMenus(IndexInfo indexInfo) {
        if (getActivity() == null || indexInfo.menus() == null) {
            return;
        }
        List<IndexInfo.Menu> menus = new ArrayList<>(indexInfo.menus());
        Collections.sort(menus, new Comparator<IndexInfo.Menu>() {
            @Override
            public int compare(IndexInfo.Menu o1, IndexInfo.Menu o2) {
                return o1.displayorder() - o2.displayorder();
            }
        });
        contentLayout.removeAllViews();
        MoreClickListener moreClickListener = new MoreClickListener();
        for (IndexInfo.Menu menu : menus) {
            if (menu.sliderContent() == null) {
                continue;
            }
            View section = LayoutInflater.from(getActivity()).inflate(R.layout.hifi_home_menu_item, contentLayout, false);
            TextView title = (TextView) section.findViewById(R.id.tv_channel_title);
            TextView more = (TextView) section.findViewById(R.id.more);
            RecyclerView list = (RecyclerView) section.findViewById(R.id.channel_album_recommend);
            title.setText(menu.menuname());
            more.setVisibility(menu.hasMore() ? View.VISIBLE : View.GONE);
            more.setTag(menu);
            more.setOnClickListener(moreClickListener);
            list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            IndexListAdapter adapter = new IndexListAdapter(getActivity());
            list.setAdapter(adapter);
            adapter.setDatas(menu.sliderContent());
            contentLayout.addView(section);
        }
    }

    public class MoreClickListener extends OnMultiClickListener {
        @Override
        public void onMultiClick(View v) {
            if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                ToastTool.show(getActivity(), R.string.check_netword);
                return;
            }
            IndexInfo.Menu menu = (IndexInfo.Menu) v.getTag();
            Intent intent;
            if ("musiclist".equals(menu.menutype())) {
                intent = new Intent(getActivity(), OnlineMenuPlayListContentActivity.class);
                intent.putExtra(OnlineMenuPlayListContentActivity.RESULT_MENU_ID, menu.menuid());
                intent.putExtra(OnlineMenuPlayListContentActivity.RESULT_ARTIST_TYPE, menu.menuname());
                intent.putExtra(OnlineMenuPlayListContentActivity.RESULT_TYPE_ID, menu.menutype());
            } else {
                intent = new Intent(getActivity(), OnlineMenuContentActivity.class);
                intent.putExtra(OnlineMenuContentActivity.RESULT_MENU_ID, menu.menuid());
                intent.putExtra(OnlineMenuContentActivity.RESULT_ARTIST_TYPE, menu.menuname());
                intent.putExtra(OnlineMenuContentActivity.RESULT_TYPE_ID, menu.menutype());
            }
            startActivity(intent);
        }
    }

    public class EntryClickListener extends OnMultiClickListener {
        @Override
        public void onMultiClick(View v) {
            int id = v.getId();
            if (id == R.id.online_homepage_netfail_tv) {
                loadIndex();
            } else if (id == R.id.hifi_home_artists) {
                startActivity(new Intent(getActivity(), OnlineSingerClassify.class));
            } else if (id == R.id.hifi_home_collection) {
                startActivity(new Intent(getActivity(), HiFiCollectionActivity.class));
            }
        }
    }
}
