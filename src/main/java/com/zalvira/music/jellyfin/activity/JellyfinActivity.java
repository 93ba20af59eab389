/*
 * Shows a media-server library screen: a row of five tab views above a ChildViewPager of five
 * fragments, where tab index i and page i always correspond. Clicking a tab moves the pager, and
 * every page change marks the matching tab as selected and centers it in the scroll view. A server
 * config passed in the intent sets the title and configures the shared MediaServerClient, whose
 * auth callbacks become EventBus events handled at the end of the class. A BottomPlayBar is added
 * at creation, shown or hidden by orientation and LAN mode, and destroyed with the activity.
 */
package com.zalvira.music.jellyfin.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import remote.ServerResponse;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.horizontalscrollview.CenterLockHorizontalScrollview;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters3.PlaylistFragmentAdapter;
import com.zalvira.music.ui.widgets.ChildViewPager;
import com.zalvira.music.ui.widgets.MenuItemView;
import com.zalvira.music.widget.BottomPlayBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.callback2.MediaServerClient;
import app.util2.ApiClient;
import app.util2.ApiClientFactory;
import jellyfin.dto.AuthenticationRequest;
import jellyfin.dto.AuthenticationResult;

import app.stream.ui.IndexedTrackGridFragment;
import app.stream.ui.AlbumListFragment2;
import app.stream.ui.ArtistListFragment;
import app.stream.ui.SongSearchFragment;
import app.stream.ui.TrackListFragment3;

import app.artists.ServerListPresenter;

public class JellyfinActivity extends BaseActivity {

    /**
     * Tab currently drawn as selected; updateSelectedTab unmarks it before marking the new one, so
     * at most one tab looks selected.
     */
    public MenuItemView selectedTab;
    /**
     * Null until initBottomPlayBar creates it and again after removeBottomPlayBar, which is why
     * every user of it checks for null first.
     */
    public BottomPlayBar bottomPlayBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every view lookup there searches this
        // layout.
        setContentView(R.layout.activity_jellyfin);
        initViews();
        setStatusBarHeight(findViewById(R.id.layoutLib_title));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The play bar is released before the base class tears down the activity, and the field is
        // nulled so a later visibility update skips it.
        removeBottomPlayBar();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this only for changes the activity handles itself; the bar's visibility is
        // recomputed from the new orientation.
        updateBottomBarVisibility(newConfig);
    }

    private void initViews() {
        View closeButton = findViewById(R.id.btnClose);
        if (closeButton != null) {
            SkinManager.getInstance().setSrc(closeButton, R.drawable.skin_selector_btn_close);
            closeButton.setOnClickListener(v -> onCloseClicked(v));
        }

        LinearLayout tabLayout = (LinearLayout) findViewById(R.id.LinearLayout_main_item_ls);
        // The tabs must exist before updateSelectedTab below, which finds a tab by the pager's
        // current position.
        addTabItems(tabLayout);

        ChildViewPager viewPager = (ChildViewPager) findViewById(R.id.vp_main_fragment_child);

        // The order must match the titles in addTabItems, since tab i switches to page i: songs,
        // folder, album, search, then artist.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new TrackListFragment3());
        fragments.add(new IndexedTrackGridFragment());
        fragments.add(new AlbumListFragment2());
        fragments.add(new SongSearchFragment());
        fragments.add(new ArtistListFragment());

        PlaylistFragmentAdapter adapter = new PlaylistFragmentAdapter(getSupportFragmentManager(), fragments);
        // A limit equal to the page count (5) keeps every fragment alive, so switching tabs does
        // not rebuild pages.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(adapter);
        initClientConfig();

        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onTabPageChanged(JellyfinActivity.this);
            }
        });
        // The pager still starts on page 0 here, so the first tab is marked and centered.
        updateSelectedTab();

        initBottomPlayBar();
    }

    private void initBottomPlayBar() {
        // The guard stops a second play bar view from being added to the container.
        if (bottomPlayBar == null) {
            bottomPlayBar = new BottomPlayBar(this);
            FrameLayout container = (FrameLayout) findViewById(R.id.content_bottom_bar);
            container.addView(bottomPlayBar.getView());
        }
        // Runs even when the bar already existed, so the container always matches the current
        // configuration.
        updateBottomBarVisibility(getResources().getConfiguration());
    }

    private void removeBottomPlayBar() {
        if (bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
            bottomPlayBar = null;
        }
    }

    private void updateBottomBarVisibility(Configuration configuration) {
        // The bottom bar is hidden in landscape or when the LAN layout is shown.
        boolean hide = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                || Util.checkIsLanShow(SydaVikApplication.getInstance());
        FrameLayout container = (FrameLayout) findViewById(R.id.content_bottom_bar);
        if (container != null) {
            container.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
        if (bottomPlayBar != null) {
            // Lets the bar refresh its own state after the container's visibility may have
            // changed.
            bottomPlayBar.updateVisibility();
        }
    }

    private void initClientConfig() {
        // Without a config in the intent, the title stays at its layout default and
        // MediaServerClient is left as it was.
        ServerListPresenter.ServerConfig2 serverConfig2 = (ServerListPresenter.ServerConfig2) getIntent().getSerializableExtra("INTENT_CLIENT_CONFIG");
        if (serverConfig2 == null) {
            return;
        }
        TextView title = (TextView) findViewById(R.id.tv_local_library);
        title.setText(serverConfig2.label);
        // Each callback only posts an event; what happens next is decided by the subscribers at
        // the end of this class.
        MediaServerClient.getInstance().setOnAuthListener(new MediaServerClient.AuthListener() {
            @Override
            public void onRequest(final ServerResponse response) {
                EventBus.getDefault().post(new AuthSuccessEvent());
            }

            @Override
            public void onError(Exception exception) {
                EventBus.getDefault().post(new AuthErrorEvent());
            }

            @Override
            public void onSuccess(AuthenticationResult result) {
                EventBus.getDefault().post(new ConnectionStateEvent());
            }
        });
        // A fresh ApiClient gets the host, and the session store is built from the config's port
        // and path fields; reconnect runs last, after both are set.
        ApiClient apiClient = ApiClientFactory.create();
        apiClient.setHost(serverConfig2.host);
        MediaServerClient.getInstance().setApiClient(apiClient);
        MediaServerClient.getInstance().setSessionStore(new AuthenticationRequest()
                .withUsername(serverConfig2.port)
                .withPassword(serverConfig2.path));
        MediaServerClient.getInstance().reconnect(null);
    }

    private void addTabItems(LinearLayout layout) {
        final List<Integer> tabTitleIds = new ArrayList<>();
        tabTitleIds.add(R.string.file_choice_tab_songs);
        tabTitleIds.add(R.string.tab_bar_folder);
        tabTitleIds.add(R.string.album);
        tabTitleIds.add(R.string.search_hint);
        tabTitleIds.add(R.string.song_artist);

        final List<String> tabTitles = new ArrayList<>();
        final ChildViewPager finalViewPager = (ChildViewPager) findViewById(R.id.vp_main_fragment_child);

        // Converts 38 dp to pixels for the current screen density.
        int margin = GetSize.dip2px(this, 38);
        int index = 0;
        for (int titleRes : tabTitleIds) {
            String title = getResources().getString(titleRes);

            MenuItemView itemView = new MenuItemView(this);
            // Every tab gets the left margin, and only the last one (index 4 of 5) also gets a
            // right margin, so each gap between tabs is a single margin wide.
            itemView.setHorizontalMargins(margin, index == tabTitleIds.size() - 1 ? margin : 0);
            itemView.setText(title);
            itemView.setStringID(titleRes);
            layout.addView(itemView);

            itemView.setOnFocusChangeListener((v, hasFocus) -> onTabFocusChanged(v, hasFocus));
            // Captures a per-iteration copy, because the lambda cannot use the changing loop
            // counter.
            int finalIndex = index;
            itemView.setOnClickListener(v -> switchToPage(finalViewPager, finalIndex, v));
            index++;
        }
    }

    private void onCloseClicked(View view) {
        finish();
    }

    /**
     * Focus, as from a remote or keyboard, is shown by swapping the background color rather than
     * by the selected state.
     */
    private static void onTabFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            String tag = (String) view.getTag();
            view.setBackgroundResource(R.color.focus_select_background_color);
        } else {
            view.setBackgroundResource(R.color.transparent);
        }
    }

    /**
     * Any error while moving the pager is logged instead of crashing the click handler.
     */
    private static void switchToPage(ChildViewPager viewPager, int page, View view) {
        try {
            viewPager.setCurrentItem(page, true);
        } catch (Throwable e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    private void updateSelectedTab() {
        if (selectedTab != null) {
            selectedTab.setSelect(false);
        }

        LinearLayout tabLayout = (LinearLayout) findViewById(R.id.LinearLayout_main_item_ls);
        // The tab at the pager's current position; for example page 2 picks the third
        // MenuItemView, and getChildAt gives null past the last tab, which the instanceof check
        // skips.
        View tabView = tabLayout.getChildAt(((ChildViewPager) findViewById(R.id.vp_main_fragment_child)).getCurrentItem());

        if (tabView instanceof MenuItemView) {
            MenuItemView menuItem = (MenuItemView) tabView;
            menuItem.setSelect(true);
            selectedTab = menuItem;
            ((CenterLockHorizontalScrollview) findViewById(R.id.sv_jellyfin_scrollview)).setCenter(menuItem);
        }
    }

    /**
     * Static bridge used by the page listener to reach the instance method.
     */
    public static void onTabPageChanged(JellyfinActivity activity) {
        activity.updateSelectedTab();
    }

    /**
     * Marker events with no fields; EventBus routes them by type alone.
     */
    public static class AuthSuccessEvent {

    }

    public static class ConnectionStateEvent {

    }

    public static class AuthErrorEvent {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final AuthSuccessEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ConnectionStateEvent event) {

    }

    /**
     * Subscribers run on the main thread, so the toast here can touch the UI even when the auth
     * callback fired on another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final AuthErrorEvent event) {
        ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.auth_fail));
    }

}
