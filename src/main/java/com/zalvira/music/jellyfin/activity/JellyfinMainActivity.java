/*
 * Shows a media-server home screen whose ChildViewPager holds TrackListFragment4,
 * StreamSourceFragment and SyncSettingsFragment, driven by a ViewPagerIndicator, with a
 * BottomPlayBar below. On creation it configures the shared MediaServerClient from the intent's
 * server config, builds the pages, refreshes page 1, and offers a first library sync when no
 * last-sync time is stored for the current user. MusicLibrary sync progress drives a loading
 * dialog on the UI thread. Completion, like a successful authentication, posts SyncCompletedEvent,
 * which refreshes the pager. A static confirm-dialog helper wires the yes, no and back-key
 * actions.
 */
package com.zalvira.music.jellyfin.activity;

import app.dialog.CommonDialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import remote.ServerResponse;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.jellyfin.view.ViewPagerIndicator;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.tools.ResourcesUtil;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters3.PlaylistFragmentAdapter;
import com.zalvira.music.ui.widgets.ChildViewPager;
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

import app.stream.ui.StreamSourceFragment;
import app.stream.ui.SyncSettingsFragment;
import app.stream.ui.TrackListFragment4;

import app.library.MusicLibrary;
import app.jellyfin.JellyfinLibrary;
import app.cache.ArtistCache;

import app.artists.ServerListPresenter;

public class JellyfinMainActivity extends BaseActivity {

    /**
     * Marker events routed by type alone. SyncCompletedEvent is posted both after a finished sync
     * and after a successful authentication.
     */
    public static class AuthSuccessEvent {}
    public static class SyncCompletedEvent {}
    public static class AuthErrorEvent {}

    public BottomPlayBar bottomPlayBar;
    /**
     * Pages in pager order; refreshPager indexes this list by the pager's current item.
     */
    public final List<Fragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jellyfin_activity_main);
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
        super.onDestroy();
        // Empties the shared ArtistCache when this screen goes away, after the base class has been
        // torn down.
        ArtistCache.getInstance().clear();
        removeBottomPlayBar();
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
        updateBottomBarVisibility(newConfig);
    }

    private void initViews() {
        // The client is configured before the pages are built; the title lookup is null-checked
        // here, unlike in the tab-based library screen.
        initClientConfig();

        ViewPagerIndicator tabIndicator = (ViewPagerIndicator) findViewById(R.id.tvi_main_navi_child);
        ChildViewPager viewPager = (ChildViewPager) findViewById(R.id.vp_main_fragment_child);

        // Clearing keeps the list at exactly three pages if initViews ever runs again on the same
        // instance.
        fragments.clear();
        fragments.add(new TrackListFragment4());
        fragments.add(new StreamSourceFragment());
        fragments.add(new SyncSettingsFragment());

        PlaylistFragmentAdapter adapter = new PlaylistFragmentAdapter(getSupportFragmentManager(), fragments);
        // A limit of 3, equal to the page count, keeps all fragments alive between switches.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(adapter);
        // Scrolling and selecting both refresh page i through refreshPageAt.
        tabIndicator.setOnPageChangedListener(new ViewPagerIndicator.PageChangedListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) { refreshPage(JellyfinMainActivity.this, i, adapter); }
            @Override
            public void onPageSelected(int i) { refreshPage(JellyfinMainActivity.this, i, adapter); }
            @Override
            public void onPageScrollStateChanged(int i) {}
        });
        // The labels follow the fragments' order, so label i names page i.
        tabIndicator.setTextView(new ArrayList<String>() {{
            add(getString(R.string.jellyfin_albums));
            add(getString(R.string.jellyfin_streaming));
            add(getString(R.string.jellyfin_sync_settings_label));
        }});
        tabIndicator.bindViewPager(viewPager, 1);
        // Position 1 holds the StreamSourceFragment, so this updates its song count once at
        // startup.
        refreshPageAt(1, adapter);

        initBottomPlayBar();
        // Runs last, after the pager and bar exist, so a sync started from the dialog can refresh
        // them.
        promptInitialSync();
    }

    /**
     * Static bridge used by the indicator listener to reach the instance method.
     */
    public static void refreshPage(JellyfinMainActivity instance, int position, PlaylistFragmentAdapter adapter) {
        instance.refreshPageAt(position, adapter);
    }

    private void initClientConfig() {
        ServerListPresenter.ServerConfig2 serverConfig2 = (ServerListPresenter.ServerConfig2) getIntent().getSerializableExtra("INTENT_CLIENT_CONFIG");
        if (serverConfig2 == null) {
            return;
        }
        TextView title = (TextView) findViewById(R.id.tv_local_library);
        if (title != null) {
            title.setText(serverConfig2.label);
        }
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
                // Authentication success posts SyncCompletedEvent, so the pages refresh once the
                // client is connected.
                EventBus.getDefault().post(new SyncCompletedEvent());
            }
        });
        ApiClient apiClient = ApiClientFactory.create();
        apiClient.setHost(serverConfig2.host);
        MediaServerClient.getInstance().setApiClient(apiClient);
        MediaServerClient.getInstance().setSessionStore(new AuthenticationRequest()
                .withUsername(serverConfig2.port)
                .withPassword(serverConfig2.path));
        // Reconnects only after the API client and session store above are set.
        MediaServerClient.getInstance().reconnect(null);
    }

    private void initBottomPlayBar() {
        if (bottomPlayBar == null) {
            bottomPlayBar = new BottomPlayBar(this);
            FrameLayout container = (FrameLayout) findViewById(R.id.content_bottom_bar);
            container.addView(bottomPlayBar.getView());
        }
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
            bottomPlayBar.updateVisibility();
        }
    }

    public final void startSync() {
        // onSyncProgress posts its dialog work with runOnUiThread, so it does not matter which
        // thread MusicLibrary uses for the callback.
        MusicLibrary.getInstance().startSync((message, done) -> onSyncProgress(message, done));
    }

    public final void onSyncProgress(String message, boolean done) {
        // Each progress message replaces the loading dialog text, including the final one.
        runOnUiThread(() -> showLoadingMessage(message));
        // On completion the dialog closes, a short toast is shown, the completion event is posted
        // and the pager is refreshed.
        if (done) {
            runOnUiThread(this::dismissLoaddingDialog);
            ToastTool.showToast(SydaVikApplication.getInstance(),
                    ResourcesUtil.getInstance().getResources(SydaVikApplication.getInstance())
                            .getString(R.string.jellyfin_sync_completed_short));
            EventBus.getDefault().post(new SyncCompletedEvent());
            refreshAllPages();
        }
    }

    public final void showLoadingMessage(String message) {
        showLoaddingDialog(message, false);
    }

    /**
     * Notifies the adapter, then reloads data only if the visible page is the
     * StreamSourceFragment.
     */
    public final void refreshPager(ChildViewPager pager) {
        if (pager.getAdapter() != null) {
            pager.getAdapter().notifyDataSetChanged();
        }
        // An index outside fragments or a failing refresh is logged rather than thrown.
        try {
            if (fragments.get(pager.getCurrentItem()) instanceof StreamSourceFragment) {
                ((StreamSourceFragment) fragments.get(pager.getCurrentItem())).refreshData4();
            }
        } catch (Throwable e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    public final void refreshAllPages() {
        ChildViewPager pager = (ChildViewPager) findViewById(R.id.vp_main_fragment_child);
        // The pager is looked up by the caller, and the refresh itself always runs on the UI
        // thread.
        runOnUiThread(() -> refreshPager(pager));
    }

    public final void refreshPageAt(int position, PlaylistFragmentAdapter adapter) {
        // Page-specific refresh: position 1 updates the StreamSourceFragment song count, position
        // 2 refreshes the SyncSettingsFragment last-sync time, and position 0 (TrackListFragment4)
        // matches neither branch, so nothing happens.
        if (adapter.getItem(position) instanceof StreamSourceFragment) {
            ((StreamSourceFragment) adapter.getItem(position)).updateSongCount();
        } else if (adapter.getItem(position) instanceof SyncSettingsFragment) {
            ((SyncSettingsFragment) adapter.getItem(position)).refreshLastSync();
        }
    }

    public final void promptInitialSync() {
        // The key is per user; for user id 42 it is "lastSyncAt_42", and a missing value falls
        // back to the empty default, which counts as never synced.
        String lastSyncAt = JellyfinLibrary.getString2("lastSyncAt_" + MusicLibrary.getCurrentUserId(), "");
        if (TextUtils.isEmpty(lastSyncAt)) {
            // Yes starts a sync, and no just closes the dialog.
            showConfirmDialog(this, getString(R.string.jellyfin_sync_first_time), this::startSync, JellyfinMainActivity::noOp);
        }
    }

    public static void showConfirmDialog(Activity activity, String message, Runnable onYes, Runnable onNo) {
        CommonDialog dialog = new CommonDialog(activity, R.style.jellyfin, 96);
        // Touching outside cannot close the dialog, so it ends only through a button or the back
        // key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.titleView.setText("");
        TextView textView = new TextView(activity);
        textView.setText(message);
        int padding = GetSize.dip2px(activity, 10);
        textView.setPadding(padding, padding, padding, padding);
        textView.setSingleLine(false);
        textView.setTextSize(15);
        textView.setTextColor(Color.GRAY);
        dialog.addView(textView);
        // firstText acts as yes and secondText as no; each runs its action and then dismisses.
        dialog.firstText.setOnClickListener(v -> onPositiveClicked(onYes, dialog, v));
        dialog.secondText.setOnClickListener(v -> onNegativeClicked(onNo, dialog, v));
        dialog.show();
        // The key listener is attached after show and handles the back key the same way as no.
        dialog.setOnKeyListener((d, keyCode, event) -> onDialogKeyBack(onNo, dialog, d, keyCode, event));
    }

    /**
     * Placeholder no-action, so choosing no only closes the dialog.
     */
    public static void noOp() {}
    /**
     * The action runs before dismissal, and a null action just closes the dialog.
     */
    public static void onPositiveClicked(Runnable action, CommonDialog dialog, View v) {
        if (action != null) {
            action.run();
        }
        dialog.dismiss();
    }
    public static void onNegativeClicked(Runnable onNo, CommonDialog dialog, View v) {
        if (onNo != null) {
            onNo.run();
        }
        dialog.dismiss();
    }
    /**
     * Back runs the no-action, dismisses and returns true to consume the key; any other key
     * returns false and follows the default handling.
     */
    public static boolean onDialogKeyBack(Runnable onNo, CommonDialog dialog, DialogInterface d, int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (onNo != null) {
                onNo.run();
            }
            dialog.dismiss();
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final AuthSuccessEvent event) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final SyncCompletedEvent event) {
        refreshAllPages();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final AuthErrorEvent event) {
        // Runs on the main thread, so the toast is safe to show however the auth error was
        // reported.
        ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.auth_fail));
    }

}
