package com.zalvira.music.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.cover2.AudioInfoFragment;
import app.cover2.AudioPlayCoverFragment;
import app.cover2.HomeTabFragment;
import app.cover2.OnlineSourceListFragment;
import app.cover2.PlayBarFragment2;
import app.dialog.SettingMenuView;
import app.model.AlbumSelectEvent;
import app.model.ValueHolder;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.zalvira.music.R;
import com.zalvira.music.onlinesource.sonyhires.SonyTrackListForAlbumActivity;
import com.zalvira.music.onlinesource.sonyhires.SonyTrackListForPlaylistActivity;
import com.zalvira.music.onlinesource.sonyhires.downMall.SonyTrackListForAlbumMallActivity;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.HiByFunctionTool;
import com.zalvira.music.tools.Recorder;
import com.zalvira.music.tools.ScanMusicDialogTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment3.LocalFragment;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen that the start screens, the guide, the notification and the widgets open: the
 * local, list and online tabs with the menu pages of MenuListTool, and the play bar below them.
 * In the landscape layout the cover and the song information stand beside the tabs. The volume
 * window for USB, bulk and HiBy Link output comes from BaseActivity.showVolWindow.
 *
 * The "to" extra "reinit" rebuilds the screen and "SHORTCUT_ONLINE" opens the online tab; both
 * replace the main screen that is already open. The start screens' shortcuts, shared links, the
 * opened file and the play command arrive as sticky events and stored values.
 */
public class Main3Activity extends BaseActivity {
    public static final String EXTRA_TO = "to";
    public static final String TO_REINIT = "reinit";
    public static final int TAB_LOCAL = 0;
    public static final int TAB_LIST = 1;
    public static final int TAB_ONLINE = 2;
    private static final String[] TAB_TAGS = {"main3_local", "main3_list", "main3_online"};

    private final Fragment[] tabFragments = new Fragment[3];
    private final TextView[] tabViews = new TextView[3];
    private int currentTab = TAB_LOCAL;
    private SettingMenuView settingMenuView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A main screen started with "to" takes the place of the one that is open (this one is not
        // in the activity list yet).
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_TO))) {
            SydaVikApplication.finishMainActivity();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);

        initTabs();
        initPlayViews();
        initSettingMenu();
        handleTo(getIntent());
        checkAutoUpdateVersion();

        if (Util.isShowScanDialog(this)) {
            ScanMusicDialogTool.getInstance().checkEnableScan(true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleTo(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        playStoredRequests();
    }

    @Override
    protected void onDestroy() {
        settingMenuView.unregisterReceiver();
        super.onDestroy();
    }

    /** The settings side menu (the user and the way to SettingActivity), opened by the menu button. */
    private void initSettingMenu() {
        SlidingMenu slidingMenu = new SlidingMenu(this);
        slidingMenu.setBehindOffsetRes(R.dimen.actionbar_home_is_back);
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT, true);
        settingMenuView = new SettingMenuView(this);
        slidingMenu.setMenu(settingMenuView.getOrCreateView());
        findViewById(R.id.main3_menu).setOnClickListener(v -> slidingMenu.toggle());
    }

    private void initTabs() {
        tabViews[TAB_LOCAL] = (TextView) findViewById(R.id.main3_tab_local);
        tabViews[TAB_LIST] = (TextView) findViewById(R.id.main3_tab_list);
        tabViews[TAB_ONLINE] = (TextView) findViewById(R.id.main3_tab_online);
        if (!HiByFunctionTool.isHasOnline()) {
            tabViews[TAB_ONLINE].setVisibility(View.GONE);
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < tabFragments.length; i++) {
            final int tab = i;
            tabViews[i].setOnClickListener(v -> selectTab(tab));
            if (tabViews[i].getVisibility() != View.VISIBLE) {
                continue;
            }
            Fragment fragment = fm.findFragmentByTag(TAB_TAGS[i]);
            if (fragment == null) {
                fragment = i == TAB_LOCAL ? new LocalFragment() : i == TAB_LIST ? new HomeTabFragment() : new OnlineSourceListFragment();
                transaction.add(R.id.main3_content, fragment, TAB_TAGS[i]);
            }
            tabFragments[i] = fragment;
            transaction.hide(fragment);
        }
        transaction.show(tabFragments[currentTab]).commitNow();
        tabFragments[currentTab].setUserVisibleHint(true);
        markTabs();
    }

    public void selectTab(int tab) {
        if (tabFragments[tab] == null || tab == currentTab) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .hide(tabFragments[currentTab])
                .show(tabFragments[tab])
                .commitNow();
        tabFragments[currentTab].setUserVisibleHint(false);
        tabFragments[tab].setUserVisibleHint(true);
        currentTab = tab;
        markTabs();
    }

    private void markTabs() {
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == currentTab);
            tabViews[i].setAlpha(i == currentTab ? 1.0f : 0.5f);
        }
    }

    private void initPlayViews() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentById(R.id.main3_play_bar) != null) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.main3_play_bar, new PlayBarFragment2());
        if (Util.checkIsLanShow(this)) {
            findViewById(R.id.main3_side).setVisibility(View.VISIBLE);
            transaction.add(R.id.main3_cover, new AudioPlayCoverFragment());
            transaction.add(R.id.main3_info, new AudioInfoFragment());
        }
        transaction.commit();
    }

    private void handleTo(Intent intent) {
        if (intent != null && Util.SHORTCUT_ONLINE.equals(intent.getStringExtra(EXTRA_TO))) {
            selectTab(TAB_ONLINE);
        }
    }

    /**
     * The file that StartSecondActivity took from a VIEW intent, then the path and play mode of
     * the "action.play.music" command: each is played once and cleared.
     */
    private void playStoredRequests() {
        String songPath = ShareprefenceTool.getInstance().getStringShareprefence(StartSecondActivity.songPathKey, this, "");
        if (!TextUtils.isEmpty(songPath)) {
            ShareprefenceTool.getInstance().setStringSharedPreference(StartSecondActivity.songPathKey, "", this);
            playPath(songPath);
        }
        String cmdPath = ShareprefenceTool.getInstance().getStringShareprefence("cmd_play_path", this, "");
        if (!TextUtils.isEmpty(cmdPath)) {
            String mode = ShareprefenceTool.getInstance().getStringShareprefence("cmd_play_mode", this, "");
            ShareprefenceTool.getInstance().setStringSharedPreference("cmd_play_path", "", this);
            ShareprefenceTool.getInstance().setStringSharedPreference("cmd_play_mode", "", this);
            if (!TextUtils.isEmpty(mode)) {
                try {
                    PlayerManager.getInstance().setPlayMode(PlayMode.valueOf(mode));
                } catch (IllegalArgumentException e) {
                    // not a play mode: the current one stays
                }
            }
            playPath(cmdPath);
        }
    }

    private void playPath(String path) {
        Playlist playlist = Playlist.createPath(Recorder.getPlaylistName(path), Collections.singletonList(path));
        if (playlist != null) {
            PlayerManager.getInstance().playIndex(playlist, 0);
        }
    }

    /**
     * A launcher shortcut, forwarded by StartActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(ValueHolder to) {
        EventBus.getDefault().removeStickyEvent(to);
        if (Util.SHORTCUT_PLAY.equals(to.value)) {
            startAudioPlayActivity();
        } else if (Util.SHORTCUT_LOCAL.equals(to.value)) {
            selectTab(TAB_LOCAL);
        } else if (Util.SHORTCUT_ONLINE.equals(to.value)) {
            selectTab(TAB_ONLINE);
        }
    }

    /**
     * A shared album or playlist link, forwarded by StartActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(AlbumSelectEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        Intent intent = null;
        if ("album".equals(event.shareType)) {
            intent = new Intent(this, event.isStreaming ? SonyTrackListForAlbumActivity.class : SonyTrackListForAlbumMallActivity.class);
        } else if ("playlist".equals(event.shareType)) {
            intent = new Intent(this, SonyTrackListForPlaylistActivity.class);
        }
        if (intent != null) {
            intent.putExtra("id", event.id);
            startActivity(intent);
        }
    }
}
