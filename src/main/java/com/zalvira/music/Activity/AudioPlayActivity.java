/*
 * Runs the now-playing screen. It looks up the layout's buttons, text fields, cover images and
 * page pager, passes clicks to a NowPlayingPresenter, and implements that presenter's view
 * interface so that track text, audio format, progress and play-mode updates reach these widgets
 * or the current play-bar fragment. One of two play-bar fragments, picked from a saved style and
 * the screen orientation, fills the bottom container. DLNA discovery and selection go through a
 * device dialog; blocking DlnaManager work runs on a background executor and comes back through
 * runOnUiThread. Play-status notifications restart a 10-second prompt timer and schedule an
 * advance near the end of a track, while a sample-rate listener keeps the MMQ badge and rate text
 * in step.
 */
package com.zalvira.music.Activity;

import app.contract.NowPlayingPresenter;
import app.cover2.AudioInfoFragment;
import app.cover2.AudioPlayCoverFragment;
import app.cover2.CircularPlayBarFragment;
import app.cover2.HorizontalPlayBarFragment;
import app.cover2.PlaybackViewBase;
import app.cover2.PluginMenuFragment;
import app.dialog.CommonDialog;
import app.dialog.DlnaDeviceDialog;
import app.media.MusicUtils2;
import uievent.DmcPlayEvent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.zalvira.dlna.dlnaserver.DlnaDevice;
import com.zalvira.music.R;
import com.zalvira.music.Presenter.AudioPlayActivityPresenter;
import com.zalvira.music.dingfang.libdownload.core.Core;
import com.zalvira.music.helpers.AdvanceLoadTool;
import com.zalvira.music.helpers.SamplerateDateGetHelper;
import com.zalvira.music.media.dlna.DlnaManager;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoBase;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.online.sony.SonyAudioInfo;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.APPSettingTool;
import com.zalvira.music.tools.MmqStateTools;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.StatusBarUtil;
import com.zalvira.music.tools.SystemBarTintManager;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.adapters3.PluginPagerAdapter;
import com.zalvira.music.ui.widgets.CircleIndicator;
import com.zalvira.music.ui.widgets.CircularSeekBar3;
import com.zalvira.music.ui.widgets.SlidingFinishFrameLayout;
import com.umeng.socialize.UMShareAPI;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.draroren.DraroRenHelper;

/**
 * 功能：AudioPlay activity
 */

public class AudioPlayActivity extends BaseActivity implements NowPlayingPresenter.NowPlayingView, View.OnClickListener
{
    /*============= 日志系統 ===============*/
    public static final Logger logger = Logger.getLogger(AudioPlayActivity.class);
    /*============= 常量定義 ===============*/
    public static final String  SEPARATOR      = " | ";
    /**
     * Unit suffixes appended to numbers in showPlaybackProgress, refreshMmqView and the
     * sample-rate listener. The leading space separates value and unit, so 44.1 + UNIT_KHZ gives
     * "44.1 kHz".
     */
    public static final String  UNIT_KHZ       = " kHz";
    public static final String  UNIT_BIT       = " bit";
    public static final String  UNIT_BITS      = " bits";
    public static final String  UNIT_KBPS      = " kbps";
    /*============= 佈局層級 ===============*/
    public Activity             activity;
    /**
     * Set by bindPassView to the play-bar container, the same view slidingFrame receives as its
     * pass view.
     */
    public View                 passView;
    /**
     * Built on the first showConfirmDialog call and reused afterwards. The message and confirm
     * action from that first call stay bound to it for every later showing. resetSearchTimeout
     * dismisses it when it is open.
     */
    public CommonDialog         confirmDialog;
    /**
     * onConfigurationChanged recreates the activity whenever a new configuration reports an
     * orientation different from this value.
     */
    public int                  lastOrientation;
    /*============= ViewPager 相關 ===============*/
    public ViewPager            viewPager;
    /**
     * Bound in setupViewPager and attached to viewPager each time showLyricsLines installs a new
     * adapter.
     */
    public CircleIndicator      circleIndicator;
    /**
     * Null until showLyricsLines builds it. onBackPressed, notifyFragmentHidden, showAlbumName and
     * onResume test it for null before reading its fragments.
     */
    public PluginPagerAdapter   pagerAdapter;
    /**
     * Page titles from showLyricsLines. onBackPressed uses their count minus one to reach the last
     * page.
     */
    public List<String>         titles;
    /**
     * Index of the page last reported as shown. The value -1 means none yet, so the first
     * setCurrentPageIndex call sends no hide notification.
     */
    public int                  currentPageIndex     = -1;
    /**
     * Page to scroll to on the next onResume. Both showSleepTimer and setCurrentPageIndex write
     * it, and 0 doubles as "nothing pending", so page 0 is never applied from here.
     */
    public int                  pendingPageIndex;
    /*============= 控制器 ===============*/
    public NowPlayingPresenter  presenter;
    /*============= 播放條相關 ===============*/
    public ImageButton          songlistButton;
    public ImageButton          backButton;
    public ImageButton          moreButton;
    public ImageButton          playModeButton;
    public ImageButton          favoriteButton;
    public ImageButton          playBarStyleButton ;
    /**
     * Either 0 or 1. togglePlayBarStyle flips it, and loadPlayBarStyle reads it back from
     * preferences under playBarPrefKey, with 1 as the default.
     */
    public int playBarStyle          = 0;
    public final String playBarPrefKey    = "play_bar";
    /**
     * Created lazily by createPlayerFragment and then reused, so each of the two play-bar
     * fragments exists at most once per activity instance.
     */
    public HorizontalPlayBarFragment      landscapeFragment;
    public CircularPlayBarFragment portraitFragment;
    /**
     * The bar currently placed in the bottom container. Most view callbacks forward to it only
     * when it is non-null.
     */
    public NowPlayingPresenter.NowPlayingExtView playBarFragment;
    /*============= 文字資訊 ===============*/
    public TextView             headerView;
    /**
     * These text fields are bound in initUI. showPlaybackProgress and the sample-rate listener
     * write sampleRateText, bitDepthText and bitrateText.
     */
    public TextView             sampleRateText;
    public TextView             bitDepthText;
    public TextView             bitrateText;
    public TextView             titleText;
    public TextView             artistText;
    /*============= MMQ 相關 ===============*/
    public ImageView            mmqImageView;
    public TextView             mmqTextView;
    /**
     * Set only inside the sample-rate listener callbacks. refreshMmqView shows the badge only when
     * this flag is true and playback is running.
     */
    public boolean              mmqActive          = false;
    /**
     * Last sample rate from showPlaybackProgress, already in kHz, e.g. 44.1. refreshMmqView writes
     * it back to the text when the badge hides, and a value of 0 leaves the text alone.
     */
    public float                lastSampleRate     = 0;
    /**
     * Raw rate in Hz, stored by onSampleRateUpdate when no text came with it. refreshMmqView
     * divides it by 1000 to show it while the badge is up.
     */
    public float                pendingSampleRate  = 0;
    /**
     * Created once in setupMmqListener. onDestroy removes it from the helper and sets this field
     * to null.
     */
    public SamplerateDateGetHelper.OnSampleRateUpdateListener sampleRateListener;
    /*============= 圖示相關 ===============*/
    public ImageView            iconOne;
    /**
     * The five icon fields are bound in initUI to the equalizer, visualizer, show, more_menu and
     * lightfly views. The view callbacks change their visibility through setIconVisibleAsync.
     */
    public ImageView            iconTwo;
    public ImageView            iconThree;
    public ImageView            iconFour;
    public ImageView            iconFive;
    public View                 dividerView;
    /*============= 封面相關 ===============*/
    public ImageView            coverImage;
    /**
     * Both blur images get the same blurred bitmap in setCoverBitmap and the same square size in
     * setCoverSize. Each may be absent from the layout, so each is null-checked.
     */
    public ImageView            coverImageOne;
    public ImageView            coverImageTwo;
    /*============= 底部布局 ===============*/
    public RelativeLayout       bottomLayout;
    /*============= 左右滑動終止 ===============*/
    public SlidingFinishFrameLayout slidingFrame;
    /*=========== 音訊資訊按鈕 ====================*/
    public View                 outputInfoButton;

    /**
     * The window's content frame. setupContentView inserts the preloaded screen layout into it at
     * index 0.
     */
    public FrameLayout  contentFrame;
    /**
     * Created by the first openDlnaDialog call and reused. onDeviceClick, onDlnaConnected and
     * showDlnaDialogIfNeeded use it without a null check, so they rely on openDlnaDialog having
     * run.
     */
    public DlnaDeviceDialog dlnaDeviceDialog;
    public String defaultTime    = "00:00";
    /**
     * Handed back as is by getCoverBitmap. setBlurredCover writes the blur images directly and
     * does not assign this field.
     */
    public Bitmap coverBitmap    = null;
    /**
     * 狀態欄更新
     */
    public final Runnable statusBarRunnable = this::updateStatusBarColor;
    /* ===================== 事件監聽器 ===================== */
    public SydaVik.OnPlayerStateListener playerStateListener = new SydaVik.SimplePlayerStateListener()
    {
        // Player pause and stop turn the bar's back control off, and resume turns it on again.
        // Unlike most view methods here, these callbacks do not check playBarFragment for null.
        @Override
        public void onPause()
        {
            playBarFragment.setBackEnabled(false);
        }
        
        @Override
        public void onResume()
        {
            playBarFragment.setBackEnabled(true);
        }

        @Override
        public void onStop()
        {
            playBarFragment.setBackEnabled(false);
        }
    };
    /**
     * Read by createPlayerFragment and setupAfterCreate. While it is true, landscape orientation
     * forces the horizontal bar and setupAfterCreate requests no orientation.
     */
    public boolean portraitOnly = true;
    
    /**
     * 自動播下一首任務
     */
    public static final class AutoNextTask implements Runnable
    {
        /**
         * Written by onPlayStatusChanged just before each posting. It also acts there as the
         * once-per-track guard, because a track equal to this one is not scheduled again.
         */
        public AudioInfo trackedAudio; //追蹤音訊資訊

        public AutoNextTask()
        {
        }
        
        @Override
        public void run()
        {
            // 判斷是否正在播放
            if(!PlayerManager.getInstance().isPlaying())
                return;
            
            // Without a current track there is nothing to compare with, so the task ends without
            // advancing.
            if(PlayerManager.getInstance().currentPlayingAudio() == null)
                return;
            
            // The advance happens only if the track captured when the task was posted is still the
            // one playing. If the user skipped meanwhile, nothing happens.
            if(trackedAudio != null && trackedAudio.equals(PlayerManager.getInstance().currentPlayingAudio()))
            {
                // This compares against currentAudioDuration() alone, with no START_LOCATION
                // offset. For a 240000 ms track it advances once the position reaches 238000 ms.
                if(PlayerManager.getInstance().currentPosition() >= PlayerManager.getInstance().currentAudioDuration() - 2000)
                {
                    // playNext runs on the thread of the main handler the task was posted to,
                    // which is where onPlayStatusChanged posts it 3000 ms after the end threshold
                    // is reached.
                    PlayerManager.getInstance().playNext();
                }
            }
        }
        
    }
    
    /**
     * 自動播下一首任務實例
     */
    public final AutoNextTask         autoNextTask         = new AutoNextTask();
    /**
     * DMR 搜尋延遲
     */
    public final Runnable searchDmrRunnable = this::searchDmrDelayed;
    /**
     * DLNA 搜尋任務
     */
    public final Runnable  dlnaSearchTask   = new Runnable()
    {
        @Override
        public void run()
        {
            // 判斷是否正在播放
            if(!PlayerManager.getInstance().isPlaying())
                return;
            
            // Runs 10 s after resetSearchTimeout unless a later notification re-armed it. It
            // prompts only while something is playing, and confirming calls stopSearchAndRestart
            // through onConfirmClickHandler.
            showConfirmDialog(getString(R.string.DLNA_settings_item_1), this::stopSearchAndRestart);
        }
        
        /**
         * 停止搜尋並在背景重新啟動 dlna
         */
        public final void stopSearchAndRestart()
        {
            // The task removes its own pending copy so that no second prompt fires while the
            // restart is under way. cancelAutoNext then ends the repeating DMR search loop.
            SydaVikApplication.getInstance().getMainHandler().removeCallbacks(AudioPlayActivity.this.dlnaSearchTask);
            cancelAutoNext();
            // The restart blocks, so it is handed to the shared background executor and this
            // method returns at once.
            Core.getInstance().getExecutorSupplier().forBackgroundTasks().execute(this::restartDmcInBackground);
        }
        
        /**
         * 在背景重新啟動 dlna
         */
        public final void restartDmcInBackground()
        {
            // dispose and startDmc can block, which is why this runs on the background executor
            // and returns to the UI thread only to show the dialog.
            DlnaManager.getInstance().dispose();
            DlnaManager.getInstance().startDmc(SydaVikApplication.getInstance());
            
            // Back on the UI thread, openDlnaDialog rebuilds the device list from the restarted
            // DMC and shows the dialog.
            runOnUiThread(this::refreshDevicesOnUi);
        }
        
        /**
         * 重新整理裝置
         */
        public final void refreshDevicesOnUi()
        {
            openDlnaDialog();
        }
    };
    
    /**
     * 停止 DMR 延遲搜尋
     */
    public void cancelAutoNext()
    {
        // Removes only the pending searchDmrRunnable, which ends the repeating search that
        // searchDmrDelayed keeps alive. The device dialog's dismiss callback, stopSearchAndRestart
        // and onDestroy call it.
        SydaVikApplication.getInstance().getMainHandler().removeCallbacks(searchDmrRunnable);
    }
    
    /**
     * 搜索 DMR 延遲
     */
    public void searchDmrDelayed()
    {
        DlnaManager.getInstance().dmcSearchDmr();
        // Each run searches once and re-posts itself 2000 ms later, so searches repeat about every
        // 2 s until cancelAutoNext runs. Removing before posting keeps at most one pending copy.
        SydaVikApplication.getInstance().getMainHandler().removeCallbacks(searchDmrRunnable);
        SydaVikApplication.getInstance().getMainHandler().postDelayed(searchDmrRunnable, 2000);
    }
    
    /**
     * 處理底部操作列按鈕點擊事件
     * @param view View
     */
    @Override
    public void onClick(View view)
    {
        // Each known id maps to one presenter action, except the style button, which is handled in
        // this activity. Ids with no case fall to default and are ignored.
        switch(view.getId())
        {
            case R.id.play_back:
                presenter.onClickBackButton();
                break;
            case R.id.more:
                presenter.onClickMoreButton();
                break;
            case R.id.play_change:
                presenter.onClickPlayModeButton();
                break;
            case R.id.btn_current_playlist:
                presenter.onClickSonglistButton();
                break;
            case R.id.play_previous:
                presenter.onClickPrevSongButton();
                break;
            case R.id.play_pause:
                presenter.onClickPlayButton();
                break;
            case R.id.play_next:
                presenter.onClickNextSongButton();
                break;
            case R.id.play_love:
                presenter.onClickFavButton();
                break;
            case R.id.btn_change_play_bar_style:
                AudioPlayActivity.this.togglePlayBarStyle();
                break;
            default:
                break;
        }
    }

    /**
     * Pairs with addPlayerStateListener in setupAfterCreate. onDestroy calls it so that SydaVik
     * stops calling into this activity and its play bar.
     */
    public void removePlayerStateListener()
    {
        SydaVik.getInstance().removeOnPlayerStateListener(playerStateListener);
    }

    public void addPlayerStateListener()
    {
        SydaVik.getInstance().addOnPlayerStateListener(playerStateListener);
    }

    /**
     * 切換播放條樣式
     */
    public void togglePlayBarStyle(){
        // With two styles the toggle just flips, so 0 becomes 1 and 1 becomes 0.
        if(playBarStyle < 1){
            playBarStyle++;
        }else{
            playBarStyle = 0;
        }

        // The new style is saved before the swap, so the loadPlayBarStyle call in the next onStart
        // installs the same bar again.
        ShareprefenceTool.getInstance().setIntSharedPreference(playBarPrefKey, playBarStyle, this);

        switchPlayBarFragment(playBarStyle);

        // The presenter is told only after switchPlayBarFragment, so by then playBarFragment
        // already refers to the new bar.
        if(presenter != null){
            presenter.changePlayBarStyle();
        }
    }

    /**
     * 根據設定切換對應的播放條樣式
     */
    public void loadPlayBarStyle(){
        // With nothing saved, the default style is 1, the horizontal bar.
        playBarStyle = ShareprefenceTool.getInstance().getIntShareprefence(playBarPrefKey, this, 1);
        // Runs on every onStart, so the bottom container gets its fragment replaced each time the
        // screen becomes visible, using the cached fragment instances.
        switchPlayBarFragment(playBarStyle);
    }
    
    /**
     * 建立底部區域佈局參數
     * @return 佈局參數
     */
    @NonNull
    public LinearLayout.LayoutParams createBottomLayoutParams()
    {
        String model    = android.os.Build.MODEL;
        String Brand    = android.os.Build.MANUFACTURER;
        WindowManager.LayoutParams w = new WindowManager.LayoutParams();

        // The params copy width and height from a default WindowManager.LayoutParams, which match
        // the parent in both directions. updateBottomLayout uses them below API 28.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(w);
        
        return linearParams;
    }

    /**
     * A slide-to-finish gesture is handled like the back button. The finished flag is not read.
     */
    private void onNavigateBack(boolean finished)
    {
        presenter.onClickBackButton();
    }

    /**
     * 依樣式與方向取得播放條 fragment
     *
     * @param style 樣式代碼
     */
    public PlaybackViewBase createPlayerFragment(int style)
    {
        // Style 1 always gets the horizontal bar. Any other style gets the circular bar, except
        // when portraitOnly is true and the device is in landscape. For example, style 0 in
        // portrait gives the circular bar, and style 0 in landscape with portraitOnly gives the
        // horizontal one.
        if(style != 1 && (!portraitOnly || getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE))
        {
            if(portraitFragment == null)
            {
                portraitFragment = new CircularPlayBarFragment();
                // The presenter is attached once, when the fragment is created. setupAfterCreate
                // builds the presenter in onCreate, before onStart first creates a bar.
                portraitFragment.setController(presenter);
            }
            return portraitFragment;
        }
        else
        {
            if(landscapeFragment == null)
            {
                landscapeFragment = new HorizontalPlayBarFragment();
                landscapeFragment.setController(presenter);
            }
            return landscapeFragment;
        }
    }

    public View getStatusBarView()
    {
        return findViewById(R.id.status_bar);
    }

    public View getTopView()
    {
        return findViewById(R.id.vg_top);
    }

    /**
     * The fragment goes into the same container id that bindPassView hands to slidingFrame as its
     * pass view. playBarFragment is updated only after the transaction is set up.
     */
    public void switchPlayBarFragment(int style)
    {
        // replace removes whatever bar the container held and adds the chosen one.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        PlaybackViewBase playBarFragment = createPlayerFragment(style);
        transaction.replace(R.id.container_audio_play_bottom_playbar, playBarFragment);
        // commit is scheduled rather than run at once, so the new fragment's views may not exist
        // yet when playBarFragment starts receiving calls.
        transaction.commit();

        this.playBarFragment = playBarFragment;
    }

    @Override
    public Bitmap getCoverBitmap()
    {
        return coverBitmap;
    }

    /**
     * 重新執行 onStart
     */
    @Override
    public void refreshCover() {
        // Calling onStart again reloads the play-bar style, repeats presenter.onActivityStart and
        // rebinds the MMQ views, which also re-registers the sample-rate listener.
        onStart();
    }

    /**
     * 搜索裝置通知回呼實現
     * @param device 裝置
     */
    public void onDeviceNotify(@Nullable DlnaDevice device)
    {
        // The device argument is not read, because the whole list is redrawn from DlnaManager. Any
        // throwable is printed here, so it does not travel back into the DlnaManager callback that
        // called this method.
        try {
            refreshDlnaDialogAsync();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 在 ui thread 中，重新整理 DLNA 對話方塊
     */
    public void refreshDlnaDialogAsync()
    {
        // Device notifications may arrive on another thread, so the redraw is posted to the UI
        // thread.
        runOnUiThread(this::refreshDlnaDialog);
    }

    /**
     * 重新整理 DLNA 對話方塊
     */
    public void refreshDlnaDialog()
    {
        // Only a dialog that is currently visible is refreshed. The device map values are copied
        // into a new list for it.
        if(dlnaDeviceDialog != null && dlnaDeviceDialog.isShowing())
            dlnaDeviceDialog.setDevices(new ArrayList<>(DlnaManager.getInstance().getDmrDevices().values() ));
    }

    /**
     * 連接裝置
     * @param device 裝置
     */
    public void onDeviceClick(DlnaDevice device)
    {
        // There are three cases. With no target yet, this device becomes the target and the list
        // is redrawn. If the target is this same device, a confirm dialog comes first and
        // confirming calls connectDeviceAsync with disconnect true. If the target is a different
        // device, the connection starts at once.
        if(DlnaManager.getInstance().hasTargetDmrDevice())
        {
            DlnaDevice dmrDevice = DlnaManager.getInstance().getTargetDmrDevice();
            
            if(dmrDevice != null && device.udnString.equals(dmrDevice.udnString))
            {
                showDeviceConfirmDialog(device, getString(R.string.media_server_disconnect_or_not), () -> connectDeviceAsync(device));
            }
            else
            {
                connectDeviceAsync(device);
            }
        }
        else
        {
            /*
             * 設定目標 dmr 裝置
             */
            DlnaManager.getInstance().setTargetDmrDevice(device);
            dlnaDeviceDialog.setDevices(new ArrayList<>(DlnaManager.getInstance().getDmrDevices().values()));
        }
    }
    
    
    
    /**
     * 連接裝置
     * @param device 裝置
     */
    public void connectDeviceAsync(DlnaDevice device)
    {
        // disconnect is worked out on the calling thread before the hand-off, so it reflects the
        // target at click time. When a target exists, getTargetDmrDevice is read without a null
        // check.
        boolean disconnect       = DlnaManager.getInstance().hasTargetDmrDevice() && device.udnString.equals(DlnaManager.getInstance().getTargetDmrDevice().udnString);
        Core.getInstance().getExecutorSupplier().forBackgroundTasks().execute(() -> stopDlnaAndSelect(disconnect, device));
    }
    
    /**
     * 停止 dmc 後在 ui thread 中選取裝置
     * @param disconnect 是否取消連接
     * @param device 裝置
     */
    public void stopDlnaAndSelect(boolean disconnect, DlnaDevice device)
    {
        // stopDmc can block, so this runs on the background executor. The pending confirm prompt
        // is removed as well, and the rest returns to the UI thread.
        DlnaManager.getInstance().stopDmc();
        SydaVikApplication.getInstance().getMainHandler().removeCallbacks(dlnaSearchTask);
        runOnUiThread(() -> onDlnaConnected(disconnect, device));
    }
    
    /**
     * 連接裝置實作
     * @param disconnect 是否取消連接
     * @param device 裝置
     */
    public void onDlnaConnected(boolean disconnect, DlnaDevice device)
    {
        // The play state is refreshed in both cases. Only a connect, where disconnect is false,
        // changes the target, redraws the list and re-arms the 10-second prompt timer. A
        // disconnect leaves the target field as it was.
        refreshPlayState();
        if(!disconnect)    // not disconnect , set or change DmrDevice , need to select
        {
            /*
             * 設定目標 dmr 裝置
             */
            DlnaManager.getInstance().setTargetDmrDevice(device);
            dlnaDeviceDialog.setDevices(new ArrayList<>(DlnaManager.getInstance().getDmrDevices().values()));
            resetSearchTimeout();
        }
    }
    
    
    /**
     * 顯示 DLNA 對話方塊
     */
    public void showDlnaDialogIfNeeded()
    {
        // Checking isShowing avoids calling show() on a dialog that is already visible.
        // openDlnaDialog must have created the dialog first.
        if(!dlnaDeviceDialog.isShowing())
            dlnaDeviceDialog.show();
    }
    
    @Override
    public void setPagerFragments(List<Fragment> fragments)
    {
        
    }
    
    /**
     * 設定分頁
     * @param fragments 分頁標題
     */
    @Override
    public void showLyricsLines(List<String> fragments)
    {
        // The list holds page titles. Each call builds a new PluginPagerAdapter over them,
        // installs it on the pager and rebinds the indicator, and onBackPressed later counts the
        // same list.
        titles = fragments;
        pagerAdapter = new PluginPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        circleIndicator.setViewPager(viewPager);
    }
    
    @Override
    public void setBuffering(boolean isVisible)
    {
    }

    /**
     * 顯示或隱藏歌曲名稱、專輯、進度條在同一位置
     *  true：顯示 headerView，隱藏歌曲名稱與歌手
     *  false：顯示歌曲名稱與歌手，隱藏 headerView
     * @param isVisible true 顯示 headerView；false 顯示歌曲名稱與歌手
     */
    @Override
    public void setProgressVisible(boolean isVisible) {
        // INVISIBLE rather than GONE keeps the space of each hidden view, so switching between the
        // header and the title and artist does not shift the layout around them.
        if(headerView != null) {
            headerView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }

        if(artistText != null) {
            artistText.setVisibility(isVisible ? View.INVISIBLE : View.VISIBLE);
        }

        if(titleText != null) {
            titleText.setVisibility(!isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }
    
    /**
     *  更新專輯資訊
     * @param albumName
     */
    @Override
    public void showAlbumName(String albumName) {

        // Only the first AudioInfoFragment in the adapter's list receives the text.
        if(viewPager != null && pagerAdapter != null && pagerAdapter.getFragments() != null && pagerAdapter.getFragments().size() != 0) {

            for(Fragment f : pagerAdapter.getFragments()) {
                if(f != null && f instanceof AudioInfoFragment) {
                    ((AudioInfoFragment) f).setSmbPathOnUi(albumName);
                    break;
                }
            }
        }

    }

    /**
     * 顯示歌曲資訊：歌曲名稱、歌手
     * @param songName 歌曲名稱
     * @param artistName 歌手
     */
    @Override
    public void showTrackInfo(String songName, String artistName)
    {
        // A null value leaves the previous text in place, while an empty string clears it.
        if(songName != null)
            titleText.setText(songName);
        
        if(artistName != null)
            artistText.setText(artistName);
    }

    /**
     * 顯示專輯
     * @param albumName 專輯名稱
     */
    @Override
    public void showArtistTitle(String albumName) {
        // The album name is routed to the play bar rather than to a text field here, and a null
        // name or missing bar changes nothing.
        if(albumName != null) {
            if(this.playBarFragment != null) {
                playBarFragment.showAlbumName(albumName);
            }
        }
    }

    /**
     * 顯示歌手名稱
     * @param artistName 歌手名稱
     */
    @Override
    public void showArtistName(String artistName) {
        if(artistName != null) {
            if(this.playBarFragment != null) {
                playBarFragment.showArtistName(artistName);
            }
        }
    }

    /**
     * 顯示播放資訊：取樣率、位元深度、位元率
     * @param sampleRate 取樣率
     * @param bitDepth 位元深度
     * @param bitrate 位元率
     */
    @Override
    public void showPlaybackProgress(int sampleRate, int bitDepth, long bitrate)
    {
        // The current track picks the formatting branch. It may be null, and then it falls through
        // to the generic branches.
        AudioInfo f = PlayerManager.getInstance().currentPlayingAudio();
        LogPlus.i("###samplerate="+sampleRate+"|samplebit="+bitDepth+"|bitrate="+bitrate);
        // sampleRate is in Hz, and 0 shows a placeholder string instead of a rate.
        if(sampleRate == 0)
        {
            sampleRateText.setText(getString(R.string.smartisan_dev_null_name));
        }
        else if(f instanceof SonyAudioInfo)
        {
            // Dividing by 1000.0 keeps the fraction, so 44100 shows as "44.1 kHz" and 96000 as
            // "96.0 kHz".
            sampleRateText.setText((sampleRate / 1000.0) + UNIT_KHZ);
        }
        else
        {
            if(SydaVik.getInstance().isRoonFocusAudio()){
                sampleRateText.setText((sampleRate / 1000.0) + UNIT_KHZ);
            }else {
                // The value in kHz is kept so refreshMmqView can restore it. The text is not
                // written while the MMQ badge is visible, because that badge owns the text.
                lastSampleRate = (float) (sampleRate / 1000.0);
                if (mmqImageView == null || mmqImageView.getVisibility() != View.VISIBLE) {
                    sampleRateText.setText(lastSampleRate + UNIT_KHZ);
                }
                refreshMmqView();
            }
        }

        // Only a depth of exactly 1 uses the singular unit.
        if(bitDepth == 1){
            bitDepthText.setText(bitDepth + UNIT_BIT);
        }else {
            bitDepthText.setText(bitDepth + UNIT_BITS);
        }

        // A zero bitrate shows the placeholder. In focus-audio mode it hides the bitrate and the
        // view next to it instead.
        if(bitrate == 0)
        {
            bitrateText.setText(getString(R.string.smartisan_dev_null_name));
            // Outside focus-audio mode a zero bitrate changes only the text. Any visibility set by
            // an earlier call stays as it was.
            if(SydaVik.getInstance().isRoonFocusAudio()){
                bitrateText.setVisibility(View.GONE);
                this.setViewVisibility(findViewById(R.id.bitrate_c), View.GONE);
            }
        }
        else if( (f instanceof SonyAudioInfo) || (f != null && f.uuid().startsWith("[sony]")) )
        {
            this.setViewVisibility(bitrateText, View.VISIBLE);
            this.setViewVisibility(findViewById(R.id.bitrate_c), View.VISIBLE);
            // This branch divides by 1000 in integer arithmetic, so 320000 shows as "320 kbps" and
            // 999 as "0 kbps". The branch below prints the value unchanged.
            bitrateText.setText((bitrate / 1000) + UNIT_KBPS);
        }
        else
        {
            this.setViewVisibility(bitrateText, View.VISIBLE);
            this.setViewVisibility(findViewById(R.id.bitrate_c), View.VISIBLE);
            bitrateText.setText(bitrate + UNIT_KBPS);
        }
    }
    
    /**
     * 設定 view 顯示狀態
     *
     * @param view   view
     * @param status 顯示狀態
     */
    public void setViewVisibility(View view, int status)
    {
        // A missing view is logged with a stack trace instead of failing.
        if(view == null)
        {
            new Exception().printStackTrace();
            return;
        }
        view.setVisibility(status);
    }
    
    /**
     * 顯示或隱藏 iconFive
     * @param isEnable true 顯示，false 隱藏
     */
    @Override
    public void setSeekBarEnabled(boolean isEnable)
    {
        // Toggles iconFive. onResume passes whether the current render's devices() code equals
        // 231.
        setIconVisibleAsync(iconFive, isEnable);
    }
    
    /**
     * 設定收藏按鈕圖示
     * @param isEnable true 選取圖示，false 一般圖示
     */
    @Override
    public void setRepeatEnabled(boolean isEnable)
    {
        // The repeat-style icon is chosen first, then the button is hidden entirely in the link
        // mode PlayerManager reports. setVisualizerVisible also sets this button's visibility, so
        // the last call wins.
        if(favoriteButton == null) return;
        // Only the favorite button's icon and visibility change here. The icon is chosen before
        // the visibility check.
        if(isEnable)
        {
            favoriteButton.setImageResource(R.drawable.play_btn_repeat_sel);
        }
        else
        {
            favoriteButton.setImageResource(R.drawable.play_btn_repeat);
        }
            
        if(PlayerManager.getInstance().isTelroTra())
        {
            favoriteButton.setVisibility(View.GONE);
        }
        else
        {
            favoriteButton.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * the progress callback
     * @param position
     */
    @Override
    public void showProgress(int position)
    {
        // Forwards the position to whichever play bar is current. Nothing happens before the first
        // switchPlayBarFragment call.
        notifyPlayerPage(position);
    }

    /**
     * 顯示或隱藏 USB 輸出圖示
     * @param isVisible true 顯示，false 隱藏
     */
    @Override
    public void setLyricsVisible(boolean isVisible)
    {
        // Toggles iconThree. onResume passes MediaPlayer's isUsbRender result.
        setIconVisibleAsync(iconThree, isVisible);
    }

    /**
     * 顯示當前軌道索引
     * @param trackIndex 當前軌道索引
     */
    @Override
    public void showTrackIndex(int trackIndex) {

        if(this.playBarFragment == null) {
            return;
        }

        this.playBarFragment.showTrackIndex(trackIndex);
    }

    @Override
    public long getPlayPosition() {

        // Always returns 0. No position is tracked in this class.
        return 0;
    }

    /**
     * 顯示總時長
     * @param trackDuration 總時長
     */
    @Override
    public void showDuration(int trackDuration) {

        if(this.playBarFragment == null) {
            return;
        }

        this.playBarFragment.showDuration(trackDuration);
    }

    /**
     * 通知播放條進度
     *
     * @param position position
     */
    public void notifyPlayerPage(int position)
    {
        if(playBarFragment != null)
        {
            playBarFragment.showProgress(position);
        }
    }

    /**
     * 播放停止時回呼
     */
    @Override
    public void onPlaybackStopped() {

        if(this.playBarFragment != null) {
            playBarFragment.onPlaybackStopped();
        }
    }

    @Override
    public void resetTimer()
    {
        
    }
    
    /**
     * 重新整裡 USB HID 使用者顯示元件
     */
    public void refreshDraroRen()
    {
        // Reuses the same DAC refresh that initUI runs when the layout contains the DAC block.
        refreshUsbDacInfo();
    }

    /**
     * 更新 UI
     */
    @Override
    public void refreshPlayState() {
        // Reached from play-status notifications, DLNA connect results and the drive-mode check.
        // Besides refreshing the bar, the MMQ refresh also reports the badge state to the
        // presenter.
        if(playBarFragment != null) {
            playBarFragment.refreshPlayState();
        }

        refreshMmqView();
    }

    @Override
    public void setPlaying(boolean isPlaying) {

    }

    @Override
    public void setShuffleEnabled(boolean enabled) {
        if(this.playBarFragment == null) {
            return;
        }

        // The flag goes to the bar's setBackEnabled, the same call the player-state listener makes
        // on pause, resume and stop.
        this.playBarFragment.setBackEnabled(enabled);
    }

    /**
     * 設定專輯封面
     * @param cover 專輯封面圖片
     * @param blurredCover 模糊的封面圖片
     */
    @Override
    public void setBlurredCover(Bitmap cover, Bitmap blurredCover)
    {
        // A recycled bitmap can no longer be drawn, so it is treated like null and the skin's
        // default cover drawable is shown instead.
        if(cover != null && !cover.isRecycled())
            coverImage.setImageBitmap(cover);
        else
            coverImage.setImageDrawable(getResources().getDrawable(R.drawable.skin_center_cover));
        // The blurred bitmap goes only to the two blur images, and coverBitmap is not changed.
        this.setCoverBitmap(blurredCover);
    }

    /**
     * 設定模糊封面
     * @param coverBitmap
     */
    public void setCoverBitmap(Bitmap coverBitmap)
    {
        // A null bitmap passed to setImageBitmap clears the image instead of keeping the old one.
        if(coverImageOne != null)
            coverImageOne.setImageBitmap(coverBitmap);
        
        if(coverImageTwo != null)
            coverImageTwo.setImageBitmap(coverBitmap);
        
    }

    /**
     * 顯示或隱藏 equalizer 圖示
     * @param isVisible true 顯示，false 隱藏
     */
    @Override
    public void setEqualizerVisible(boolean isVisible)
    {
        // Toggles iconOne, the equalizer view.
        setIconVisibleAsync(iconOne, isVisible);
    }

    /**
     * 顯示或隱藏頻譜圖示，並反向切換收藏按鈕
     * @param isVisible true 顯示，false：隱藏
     */
    @Override
    public void setVisualizerVisible(boolean isVisible)
    {
        // The icon change and the favorite-button change are both posted with runOnUiThread, so
        // this may be called from any thread. setRepeatEnabled can later override the button's
        // visibility.
        setIconVisibleAsync(iconTwo, isVisible);
        
        if(favoriteButton == null) return;
        
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                favoriteButton.setVisibility(isVisible?View.GONE:View.VISIBLE);
            }
        });


    }

    /**
     * 設定，顯示或隱藏更多選單圖示
     * @param isVisible true 顯示，false 隱藏
     */
    @Override
    public void setMoreMenuVisible(boolean isVisible)
    {
        setIconVisibleAsync(iconFour, isVisible);
    }

    /**
     * The play-mode button is enabled only when isEnable is false.
     */
    @Override
    public void setBackEnabled(boolean isEnable)
    {
        // The change is posted, so callers off the main thread are handled as well.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playModeButton.setEnabled(!isEnable);
            }
        });
    }

    /**
     * 依播放模式更新播放模式按鈕
     * @param playMode 播放模式
     * @param enabled 未使用
     */
    @Override
    public void setPlayModeIcon(PlayMode playMode, boolean enabled)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // RANDOM gets its drawable from AdvanceLoadTool, while the other three modes use
                // drawable resources. Any other mode leaves both the icon and the content
                // description as they were.
                switch (playMode) {
                    case LIST_LOOP:
                        playModeButton.setImageResource(R.drawable.skin_selector_btn_playmode_loop_all);
                        playModeButton.setContentDescription(getString(R.string.cd_play_list_loop));
                        break;
                    case RANDOM:
                        playModeButton.setImageDrawable(AdvanceLoadTool.getInstance().getDrawablePlayModeRandom(AudioPlayActivity.this));
                        playModeButton.setContentDescription(getString(R.string.cd_play_random));
                        break;
                    case ORDER:
                        playModeButton.setImageResource(R.drawable.skin_selector_btn_playmode_order);
                        playModeButton.setContentDescription(getString(R.string.cd_play_order));
                        break;
                    case SINGLE:
                        playModeButton.setImageResource(R.drawable.skin_selector_btn_playmode_loop_single);
                        playModeButton.setContentDescription(getString(R.string.cd_play_single_loop));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void showSleepTimer(int index)
    {
        // Only records the index. The pager moves to it on the next onResume, and only when the
        // index is non-zero.
        pendingPageIndex = index;
    }

    /**
     * 顯示或不顯示播放條圖示
     * @param icon ImageView元件
     * @param isVisible true：顯示，false：不顯示
     */
    public void setIconVisibleAsync(ImageView icon, boolean isVisible)
    {
        // A null icon is ignored. runOnUiThread runs the change at once on the main thread and
        // queues it from any other thread.
        if(icon == null)
        {
            return;
        }
        
        runOnUiThread(() -> setIconVisible(icon, isVisible));
    }

    public static void setIconVisible(ImageView icon, boolean isVisible)
    {
        // GONE, not INVISIBLE, so a hidden icon gives up its layout space.
        icon.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 車機模式下依主題設定圖示顏色
     */
    public static void applyButtonStyle(Context context, ImageView icon)
    {
        if(icon == null)
        {
            return;
        }
        // The tint changes only on devices that Util.checkIsHarmonyCar accepts, and elsewhere the
        // caller's colour filter stays. Dark mode picks the statusBar colour, light mode picks
        // black_01.
        if(Util.checkIsHarmonyCar())
        {
            icon.setColorFilter(context.getResources().getColor(SkinManager.isSystemDarkMode(context) ? R.color.statusBar : R.color.black_01));
        }
    }

    /**
     * 車機模式下依主題設定文字顏色
     */
    public static void applyTextStyle(Context context, TextView text)
    {
        if(text == null)
        {
            return;
        }
        // Same theme rule as applyButtonStyle, applied to text colour instead of a colour filter.
        if(Util.checkIsHarmonyCar())
        {
            text.setTextColor(context.getResources().getColor(SkinManager.isSystemDarkMode(context) ? R.color.statusBar : R.color.black_01));
        }
    }

    
    /**
     * 更新 MMQ UI
     */
    public void refreshMmqView()
    {
        boolean isPlaying = PlayerManager.getInstance().isPlaying();
        // Both conditions must hold for the badge to show. For example, with mmqActive true but
        // playback paused, the hidden branch runs and the text goes back to lastSampleRate in kHz.
        boolean showMmq   = isPlaying && mmqActive;
        if(showMmq)
        {
            if(mmqImageView != null)
                mmqImageView.setVisibility(View.VISIBLE);
            if(mmqTextView != null)
                mmqTextView.setVisibility(View.VISIBLE);
            // pendingSampleRate is in Hz and is divided as a float, so 192000 shows as "192.0
            // kHz". A zero value leaves the current text.
            if(sampleRateText != null && pendingSampleRate > 0)
                sampleRateText.setText((pendingSampleRate / 1000) + UNIT_KHZ);
        }
        else
        {
            // In focus-audio mode an active MMQ state is left exactly as it is, and the presenter
            // is not told about the change.
            if(mmqActive && SydaVik.getInstance().isRoonFocusAudio()) return;
            
            if(mmqImageView != null)
            {
                mmqImageView.setVisibility(View.GONE);
            }

            if(mmqTextView != null)
                mmqTextView.setVisibility(View.GONE);
            // lastSampleRate is already in kHz, so it is appended as is. Zero means no rate was
            // seen yet, and the text is left alone.
            if(sampleRateText != null && lastSampleRate > 0)
                sampleRateText.setText(lastSampleRate + UNIT_KHZ);
        }

        // Only this presenter type receives the MMQ status.
        if(this.presenter instanceof AudioPlayActivityPresenter)
        {
            ((AudioPlayActivityPresenter) presenter).onMmqStatusChanged(showMmq);
        }
    }



    /**
     * 播放器變動回呼
     * @param player 播放器
     * @param sample 進度
     */
    @Override
    public void onPlayerChanged(IPlayer player, int sample)
    {
        // User drags on the circular seek bar also arrive here, through
        // SeekBarChangeListener.onProgressChanged.
        if(playBarFragment != null)
            playBarFragment.onPlayerChanged(player, sample);
    }
    
    /**
     * 重設歌曲資訊
     *
     * @param isFavorite 是否清除播放清單
     */
    @Override
    public void setFavorite(boolean isFavorite) {
        // The title becomes the no-song message and the artist is blanked in white.
        // updateCover(null) lets the presenter fall back to its default cover.
        titleText.setText(getResources().getString(R.string.no_song_to_play));
        artistText.setTextColor(Color.WHITE);
        artistText.setText("");

        if(presenter != null) {presenter.updateCover(null);} // 重新呼叫判断更换默认封面；
        if(playBarFragment != null) {
            playBarFragment.setFavorite(isFavorite);
        }

        // The bar is told about the flag before PlayerManager.clear() runs, and only a true flag
        // clears the player's list.
        if(isFavorite) {
            PlayerManager.getInstance().clear();
        }
    }


    /**
     * 重新整裡 USB DAC 資訊
     */
    public void refreshUsbDacInfo()
    {
        View dacContent = findViewById(R.id.content_usb_dac_info);
        if(dacContent == null) return;

        // Without a USB DAC both strings stay empty, so the block is hidden. It shows only when
        // the name and the version are both non-empty, although only the name is written to the
        // text.
        String productName = "";
        String versionName = "";
        if(MediaPlayer.getInstance().isUsbDac()) {
            productName = DraroRenHelper.getInstance().getProductName();
            versionName = DraroRenHelper.getInstance().getVersionString();
        }

        dacContent.setVisibility((TextUtils.isEmpty(productName) || TextUtils.isEmpty(versionName)) ? View.GONE : View.VISIBLE);

        TextView content = findViewById(R.id.tv_usb_dac_info_tips);
        if(null != content) content.setText(productName);
    }
    
    /**
     * 音訊資訊按鈕點擊
     * @param view view
     */
    private void onOutputInfoClick(View view)
    {
        presenter.showOutputInfoDialog();
    }
    
    /**
     * 選擇 USB HID 點擊
     * @param view view
     */
    private void onDraroRenClick(View view)
    {
        startActivity(new Intent(this, DraroRenActivity.class));
    }
    
    /**
     * DLNA 點擊事件
     * @param view
     */
    private void onDlnaClick(View view)
    {
        openDlnaDialog();
    }
    
    @Override
    public void showPlayQueue()
    {
        // Showing the queue means leaving this screen. The overridden finish also applies the exit
        // transition.
        finish();
    }
    
    public void onConfirmClickHandler(Runnable handler, View view)
    {
        // A null handler just dismisses. Otherwise the action runs before the dismiss.
        if(handler != null) handler.run();
        
        confirmDialog.dismiss();
    }

    public void onConfirmDialogCancel(View view)
    {
        confirmDialog.dismiss();
    }

    /**
     *重新計時
     */
    public void resetSearchTimeout()
    {
        // Closing an open prompt first means a fresh timer never overlaps a prompt that is still
        // on screen.
        if(confirmDialog != null)
        {
            if(confirmDialog.isShowing())
            {
                confirmDialog.dismiss();
            }
        }

        // Removing before posting keeps exactly one pending dlnaSearchTask on the main handler.
        // Each call pushes the prompt 10000 ms further out.
        SydaVikApplication.getInstance().getMainHandler().removeCallbacks(dlnaSearchTask);
        SydaVikApplication.getInstance().getMainHandler().postDelayed(dlnaSearchTask, 10000);
    }
    
    /**
     * 顯示裝置確認對話方塊，每次建立新的對話方塊
     * @param device 裝置
     * @param message 訊息
     * @param onConfirm 確定時執行
     */
    public void showDeviceConfirmDialog(DlnaDevice device, String message, Runnable onConfirm)
    {
        // Unlike showConfirmDialog, each call builds a new dialog, so its message and confirm
        // action always match the device that was clicked.
        CommonDialog dialog = new CommonDialog(this, R.style.DialogTheme, 96);
        dialog.setCanceledOnTouchOutside(true);
        dialog.inflateContent(R.layout.dialog_common);
        dialog.titleView.setText(getString(R.string.vcs_message_section_title));
        
        View contentView = dialog.getCustomView();
        
        CheckBox noPopCheckBox = (CheckBox) contentView.findViewById(R.id.cb_anonymity);
        
        TextView textView = (TextView) contentView.findViewById(R.id.tv_dialog_content);
        textView.setText(message);
        
        // The checkbox from the shared dialog layout is hidden, as it is in showConfirmDialog.
        noPopCheckBox.setVisibility(View.GONE);
        
        // first text 是確定按鈕
        dialog.firstText.setOnClickListener(view -> onConfirmClick(onConfirm, dialog, view));
        
        // second text 是取消按鈕
        dialog.secondText.setOnClickListener(view -> onCancelClick(dialog, view));
        
        dialog.show();
    }
    
    /**
     * 顯示確認對話方塊
     * @param dmrClick 訊息
     * @param onClickListener 確定時執行
     */
    public void showConfirmDialog(String dmrClick, Runnable onClickListener)
    {
        // The dialog is built only on first use. Later calls skip this block, so their message and
        // runnable are not applied and the dialog is only shown again.
        if(confirmDialog == null)
        {
            confirmDialog = new CommonDialog(this, R.style.DialogTheme,96);
            confirmDialog.setCanceledOnTouchOutside(true);
            confirmDialog.inflateContent(R.layout.dialog_common);
            confirmDialog.titleView.setText(getString(R.string.vcs_message_section_title));
            
            View contentView = confirmDialog.getCustomView();
            
            CheckBox noPopCheckBox = (CheckBox) contentView.findViewById(R.id.cb_anonymity);
            
            TextView textView = (TextView) contentView.findViewById(R.id.tv_dialog_content);
            textView.setText(dmrClick);
            
            noPopCheckBox.setVisibility(View.GONE);
            
            // first text 是確定按鈕
            confirmDialog.firstText.setOnClickListener(view -> onConfirmClickHandler(onClickListener, view));
            
            // second text 是取消按鈕
            confirmDialog.secondText.setOnClickListener(this::onConfirmDialogCancel);
        }
        
        // Calling show() only when hidden keeps repeated timer firings from stacking the prompt.
        if(!confirmDialog.isShowing()) confirmDialog.show();
        
    }
    
    /**
     *
     * @param onClickListener
     * @param dialog
     * @param view
     */
    public static void onConfirmClick(Runnable onClickListener, CommonDialog dialog, View view)
    {
        // Shared by every per-device dialog. The action runs first and then that dialog is
        // dismissed.
        if(onClickListener != null) onClickListener.run();
        
        dialog.dismiss();
    }
    
    /**
     *
     * @param dialog
     * @param view
     */
    public static void onCancelClick(CommonDialog dialog, View view)
    {
        dialog.dismiss();
    }
    
    /**
     * 檢查駕駛模式
     */
    public void checkDriveMode()
    {
        // The flag comes from the DRIVE_MODE boolean preference and defaults to false.
        boolean DRIVE_MODE = ShareprefenceTool.getInstance().getBooleanShareprefence("DRIVE_MODE", this, false);
        if(DRIVE_MODE)
        {
            // new Handler() binds to the calling thread's looper, which is the main thread when
            // onResume calls this. The play state is refreshed 200 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AudioPlayActivity.this.refreshPlayState();
                }
            }, 200);
        }
    }
    
    /**
     * 設定 MMQ UI
     */
    public void setupMmqListener()
    {
        // The listener object is created once and reused. Every call registers it again with the
        // helper's current instance, and bindMmqViews calls this on each onStart.
        if(sampleRateListener == null)
        {
            sampleRateListener = new SamplerateDateGetHelper.OnSampleRateUpdateListener()
            {
                @Override
                public void isMmqMusic(boolean isMmq)
                {
                    // If either MMQ view is missing, nothing changes, not even mmqActive.
                    if(mmqImageView != null && mmqTextView != null)
                    {
                        if(isMmq)
                        {
                            mmqImageView.setVisibility(View.VISIBLE);
                            mmqTextView.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            mmqImageView.setVisibility(View.GONE);
                            mmqTextView.setVisibility(View.GONE);
                        }
                        // The flag is stored after the direct visibility change. refreshMmqView
                        // may then hide the badge again when playback is not running.
                        mmqActive = isMmq;
                        refreshMmqView();
                    }
                }

                @Override
                public void onMmqUIUpdateForMeta(int type)
                {
                    if(mmqImageView != null && mmqTextView != null)
                    {
                        // Types 1, 2 and 3 all mark MMQ active and differ only in the label text.
                        // Any other type clears it.
                        if(type == 1)
                        {
                            mmqActive = true;
                            mmqImageView.setVisibility(View.VISIBLE);
                            mmqTextView.setVisibility(View.VISIBLE);
                            mmqTextView.setText(R.string.mmq);
                        }
                        else if(type == 2)
                        {
                            mmqActive = true;
                            mmqImageView.setVisibility(View.VISIBLE);
                            mmqTextView.setVisibility(View.VISIBLE);
                            mmqTextView.setText(R.string.mmq_studio);
                        }
                        else if(type == 3)
                        {
                            mmqActive = true;
                            mmqImageView.setVisibility(View.VISIBLE);
                            mmqTextView.setVisibility(View.VISIBLE);
                            mmqTextView.setText(R.string.mmq_ofs);
                        }
                        else
                        {
                            mmqActive = false;
                            mmqImageView.setVisibility(View.GONE);
                            mmqTextView.setVisibility(View.GONE);
                        }
                        // refreshMmqView decides the final visibility from the flag just set and
                        // the playing state, and it passes the result on to the presenter.
                        refreshMmqView();
                    }
                }

                @Override
                public void onMmqUIUpdateForPathWhenCurrentMusicNotPlaying()
                {
                    // This callback always marks MMQ active with the plain label. refreshMmqView
                    // hides the badge again while nothing plays, except in focus-audio mode.
                    if(mmqImageView != null && mmqTextView != null)
                    {
                        mmqActive = true;
                        mmqImageView.setVisibility(View.VISIBLE);
                        mmqTextView.setVisibility(View.VISIBLE);
                        mmqTextView.setText(R.string.mmq);
                        refreshMmqView();
                    }
                }

                @Override
                public void onSampleRateUpdate(boolean isMmq, float rate, String text)
                {
                    if(sampleRateText == null)
                    {
                        return;
                    }
                    // The rate text is left alone for tracks that this Util check flags.
                    if(com.zalvira.music.tools.Util.checkIsSonyHires(PlayerManager.getInstance().currentPlayingAudio()))
                    {
                        return;
                    }
                    // An empty text means only a raw rate in Hz was supplied. It is kept for
                    // refreshMmqView and shown in kHz, so 96000 becomes "96.0 kHz".
                    if(TextUtils.isEmpty(text))
                    {
                        pendingSampleRate = rate;
                        sampleRateText.setText(rate / 1000.0F + UNIT_KHZ);
                    }
                    else
                    {
                        // A supplied text is shown word for word, and pendingSampleRate keeps its
                        // previous value.
                        sampleRateText.setText(text);
                    }
                    refreshMmqView();
                }
            };
        }
        // Registration is on the helper returned by getCurrentHelper at this moment. onDestroy
        // removes the listener from the helper current at that time.
        SamplerateDateGetHelper.getInstance().getCurrentHelper().setOnMmqUIUpdateListener(sampleRateListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is also passed on to the share API after the default handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * seek bar 滾動事件類別
     */
    public class SeekBarChangeListener implements CircularSeekBar3.SeekListener
    {
        /**
         * Last progress set by a user drag. It is held only on this listener instance.
         */
        public int seekProgress;
        
        
        @Override
        public void onStopTrackingTouch(CircularSeekBar3 seekBar) {
            // Releasing the thumb ends the presenter's timed updates, and touching it asks the
            // helper for a one-time MMQ info refresh.
            presenter.closeTimingUpdate();
        }

        @Override
        public void onStartTrackingTouch(CircularSeekBar3 seekBar) {
            SamplerateDateGetHelper.getInstance().getCurrentHelper().updateMmqInfoOnceTime();
        }

        /**
         * 進度變動處理
         *
         * @param seekBar
         * @param progress
         * @param fromUser
         */
        @Override
        public void onProgressChanged(CircularSeekBar3 seekBar, int progress, boolean fromUser)
        {
            // Progress changes set by code are ignored, so only user drags reach the play bar
            // through onPlayerChanged.
            if(!fromUser)
            {
                return;
            }
            IPlayer player = PlayerManager.getInstance().currentPlayer();
            onPlayerChanged(player,progress);
            seekProgress = progress;
        }
    }
    
    @Override
    public void onBackPressed()
    {
        if(pagerAdapter != null)
        {
            // The last page gets the first chance at the press. It consumes the press when it is a
            // PluginMenuFragment and handleBackPressed returns true. Otherwise default handling
            // runs, which ends in the overridden finish.
            Fragment lastFragment = pagerAdapter.getFragmentByPosition(titles.size() - 1);
            if(lastFragment instanceof PluginMenuFragment)
            {
                if(((PluginMenuFragment) lastFragment).handleBackPressed()) return;
            }
        }
        else
        {
            super.onBackPressed();
            return;
        }
        
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
        // A new orientation triggers recreate(), which rebuilds the layout and the play bar for
        // it. The navigation bar update runs in every case.
        if(lastOrientation != configuration.orientation)
        {
            recreate();
        }
        com.zalvira.music.tools.Util.updateNavigationBar(this, true);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Assigned ahead of super.onCreate(), so the value is already set during base-class
        // creation.
        isTranslucentNavBar = !com.zalvira.music.tools.Util.checkIsLanShow(this);
        super.onCreate(savedInstanceState);

        // A failure while applying the screen style is logged and creation carries on.
        try {
            setAppScreenShowStyle();
        } catch (Throwable e) {
            HibyMusicSdk.printStackTrace(e);
        }

        activity = this;
        // The content view must be in place before setupAfterCreate, because initUI looks up its
        // views by id. Status-bar heights and cover sizing follow it.
        setupContentView();
        setupAfterCreate();
        setStatusBarHeight(findViewById(R.id.status_bar));
        setStatusBarHeight(findViewById(R.id.vg_top));
        setupCoverLayout();
        
        // A toast warns when APPSettingTool.isMMqInvalid rejects the MMQ state of the current
        // track.
        if(APPSettingTool.isMMqInvalid(MmqStateTools.getInstance().currentMusicIsMMq()))
        {
            ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.mmq_cannot_play));
        }
    }
    
    /**
     * 設定內容視圖
     */
    public void setupContentView()
    {
        contentFrame = (FrameLayout) findViewById(android.R.id.content);
        // The preloaded layout may still be attached to an earlier parent, so it is detached
        // first. Adding a view that already has a parent would throw.
        View contentView = AdvanceLoadTool.getInstance().getAudioPlayActivityLayout(this);

        if (contentView.getParent() != null) {
            ((FrameLayout) contentView.getParent()).removeView(contentView);
        }

        // Index 0 puts the layout below any other children of the content frame.
        contentFrame.addView(AdvanceLoadTool.getInstance().getAudioPlayActivityLayout(this), 0);
    }
    
    /**
     * 橫向時調整封面大小
     */
    public void setupCoverLayout() {

        // Sizing happens only when AdvanceLoadTool enables adaptation and the display is at least
        // as wide as it is tall.
        if(!AdvanceLoadTool.getInstance().isAdaptEnabled(AudioPlayActivity.this)) {
            return;
        }
        
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        if (height > width) {
            LogPlus.d("###height > width, not landscape###");
            return;
        }

        // The top layout must exist, because the short-screen path measures it. Without it no size
        // is applied.
        final View lLayout = findViewById(R.id.vg_top);

        if(lLayout != null) {

            // At heights up to 1080 the size depends on measured heights, so it is deferred with
            // post until after layout.
            if(height <= 1080) {
                lLayout.post(() -> adjustCoverSize(lLayout, height));
                return;
            }
            // Larger screens use a fixed fraction of the height. 1440 gives 654. 1600 falls in the
            // 2.1 band and gives 761. 1800 gives 600.
            int coverWidth;
            if(height <= 1440) {
                coverWidth = (int) (height / 2.2);
            } else if(height > 1600){
                coverWidth = height / 3;
            } else {
                coverWidth = (int) (height / 2.1);
            }
            setCoverSize(coverWidth);
        }
    }


    /**
     * 依畫面高度扣除狀態列、頂部與播放條高度計算封面尺寸
     * @param lLayout 頂部佈局
     * @param height 畫面高度
     */
    public void adjustCoverSize(View lLayout, int height)
    {
        // Nothing happens until the horizontal bar and its root view exist. For example, a height
        // of 1080 with a 60 px status bar, a 120 px top and a 300 px bar gives 1080 - 60 - 120 -
        // 300 + 26 = 626.
        if(landscapeFragment != null && landscapeFragment.getRootView() != null)
        {
            int playBarHeight = landscapeFragment.getRootView().getMeasuredHeight();
            int statusbarLHeight = lLayout.getMeasuredHeight();
            setCoverSize(height - new SystemBarTintManager(this).getConfig().getStatusBarHeight() - statusbarLHeight - playBarHeight + 26);
        }
    }

    /**
     * 設定封面尺寸
     * @param w 寬
     */
    public void setCoverSize(int w) {
        try {
            if(coverImageOne != null) {
                // Both images become w by w squares. The cast expects FrameLayout params, and any
                // exception from it or from null params is logged, not thrown.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) coverImageOne.getLayoutParams();
                layoutParams.width = w;
                layoutParams.height = w;
                coverImageOne.setLayoutParams(layoutParams);
            }

            if(coverImageTwo != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) coverImageTwo.getLayoutParams();
                layoutParams.width = w;
                layoutParams.height = w;
                coverImageTwo.setLayoutParams(layoutParams);
            }
        } catch (Throwable e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    /**
     * Empty. onResume calls it last, after the presenter's onResume.
     */
    public void onResumeHook()
    {
    }

    /**
     * 初始化操作
     */
    private void setupAfterCreate()
    {
        // initUI binds views before the presenter exists. The presenter is then handed this
        // activity as its view, before DraroRen registration and the player-state listener.
        initUI();
        presenter = new AudioPlayActivityPresenter();
        presenter.getView(this, this);

        if(!portraitOnly)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        presenter.registerDraroRen();
        presenter.updateDraroRenMessage();

        // Pairs with removePlayerStateListener in onDestroy.
        addPlayerStateListener();
    }

    /**
     * 初始化畫面資訊
     */
    private void initUI()
    {
        
        // slidingFrame is bound first because bindPassView and setupViewPager both configure it
        // further down.
        slidingFrame = (SlidingFinishFrameLayout) findViewById(R.id.sliding_record_layout);
        slidingFrame.setOnSlidingFinish(this::onNavigateBack);
        
        
        /***************************** 音訊資訊按鈕 *********************************/
        outputInfoButton = findViewById(R.id.btn_audio_path_info);
        outputInfoButton.setOnClickListener(this::onOutputInfoClick);
        
        headerView = (TextView)findViewById(R.id.tv_audio_play_title);
        
        /***************************** 圖示 ****************************************/
        iconOne = (ImageView) findViewById(R.id.equalizer);
        // Each icon is first tinted with the statusBar colour, and applyButtonStyle may then
        // replace that tint on car devices.
        iconOne.setColorFilter(getResources().getColor(R.color.statusBar));
        applyButtonStyle(this, iconOne);
        iconTwo = (ImageView) findViewById(R.id.visualizer);
        iconTwo.setColorFilter(getResources().getColor(R.color.statusBar));
        applyButtonStyle(this, iconTwo);
        iconThree = (ImageView) findViewById(R.id.show);
        iconThree.setColorFilter(getResources().getColor(R.color.statusBar));
        applyButtonStyle(this, iconThree);
        iconFour = (ImageView) findViewById(R.id.more_menu);
        iconFour.setColorFilter(getResources().getColor(R.color.statusBar));
        applyButtonStyle(this, iconFour);
        iconFive = (ImageView) findViewById(R.id.lightfly);
        iconFive.setColorFilter(getResources().getColor(R.color.statusBar));
        applyButtonStyle(this, iconFive);
        
        /***************************** 封面 ****************************************/
        coverImage = (ImageView) findViewById(R.id.iv_cover_background);
        setupSwipeUpGesture(coverImage);
        coverImageOne = (ImageView) findViewById(R.id.iv_cover_blur_one);
        coverImageTwo = (ImageView) findViewById(R.id.iv_cover_blur_two);

        backButton = (ImageButton) findViewById(R.id.play_back);
        moreButton = (ImageButton) findViewById(R.id.more);
        moreButton.setColorFilter(getResources().getColor(R.color.statusBar));
        applyButtonStyle(this, moreButton);
        playBarStyleButton = (ImageButton) findViewById(R.id.btn_change_play_bar_style);
        playBarStyleButton.setContentDescription(getString(R.string.playlist));

        favoriteButton = (ImageButton) findViewById(R.id.play_love);
        favoriteButton.setContentDescription(getString(R.string.addtofavorites));
        applyButtonStyle(this, favoriteButton);

        playModeButton = (ImageButton) findViewById(R.id.play_change);
        playModeButton.setColorFilter(getResources().getColor(R.color.statusBar));
        applyButtonStyle(this, playModeButton);
        songlistButton = (ImageButton) findViewById(R.id.btn_current_playlist);
        songlistButton.setColorFilter(getResources().getColor(R.color.statusBar));
        applyButtonStyle(this, songlistButton);
        //keep relation between textview and current value.
        titleText       = (TextView)findViewById(R.id.play_title);
        artistText      = (TextView)findViewById(R.id.play_artist);
        sampleRateText  = (TextView)findViewById(R.id.tv_sampling_rate);
        bitDepthText    = (TextView)findViewById(R.id.tv_digit);
        bitrateText     = (TextView)findViewById(R.id.tv_bps);
        
        
        // These six buttons route to onClick: back, more, play mode, song list, play-bar style and
        // favorite.
        backButton.setOnClickListener(this);
        backButton.setColorFilter(getResources().getColor(R.color.statusBar));
        applyButtonStyle(this, backButton);
        moreButton.setOnClickListener(this);
        playModeButton.setOnClickListener(this);
        songlistButton.setOnClickListener(this);
        playBarStyleButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        
        // The rotate animation starts on every touch event, including moves. Returning false lets
        // the click still reach onClick.
        playBarStyleButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
                public boolean onTouch(View v, MotionEvent event) {
                    playBarStyleButton.startAnimation(AnimationUtils.loadAnimation(AudioPlayActivity.this, R.anim.rotate));
                    return false;
                }
        });
        
        bindPassView();
        setupViewPager();

        // The DAC block is optional in the layout. When present, it is filled at once and opens
        // DraroRenActivity when clicked.
        View dacContent = findViewById(R.id.content_usb_dac_info);
        if(dacContent != null) {

            refreshUsbDacInfo();

            dacContent.setOnClickListener(this::onDraroRenClick);
        }

        dividerView = findViewById(R.id.v_divider);

        final ImageView dlnaIcon = (ImageView)findViewById(R.id.iv_dlna_icon);

        // The DLNA icon starts hidden, and the DLNA device and play-status callbacks are
        // registered only when the layout has this icon.
        if(dlnaIcon != null) {
            dlnaIcon.setVisibility(View.GONE); // 先隐藏
            dlnaIcon.setColorFilter(getResources().getColor(R.color.statusBar));

            // 監聽 [Dlna] 点击事件；
            dlnaIcon.setOnClickListener(this::onDlnaClick);

            // 設定監聽器
            DlnaManager.getInstance().setOnDeviceNotifyFunc(this::onDeviceNotify);
            DlnaManager.getInstance().setOnPlayStatusNotify(this::onPlayStatusChanged);

        }
    }

    /**
     * 封面上滑時開啟封面與歌詞選擇頁面
     * @param view 封面
     */
    public void setupSwipeUpGesture(ImageView view)
    {
        try {
            // The slop is read once when the listener is installed, and the listener captures it.
            int touchSlop = new ViewConfiguration().getScaledTouchSlop();
            view.setOnTouchListener(new View.OnTouchListener() {
                public float downY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    if(action != MotionEvent.ACTION_DOWN) {
                        if(action == MotionEvent.ACTION_UP) {
                            float upY = event.getY();
                            // The upward travel divided by 30 must exceed the touch slop. With a
                            // slop of 8 px the swipe must be longer than 240 px. The current page
                            // index is passed to the chooser, and cloud-played tracks are skipped.
                            if((downY - upY) / 30.0F > touchSlop && Util.checkIsEnableMatchLyricAndCoverOnline()) {
                                AudioInfo info = PlayerManager.getInstance().currentPlayingAudio();
                                if(info != null && !com.zalvira.music.tools.Util.checkIsCloudPlay(info)) {
                                    ViewPager pager = AudioPlayActivity.this.viewPager;
                                    int index = pager != null ? pager.getCurrentItem() : 0;
                                    ChooseCoverAndLrcActivity.launchAtPosition(AudioPlayActivity.this, MusicUtils2.resolveMusicInfoIndexed(new ItemModel(info)), index);
                                }
                            }
                        }
                    } else {
                        // downY from ACTION_DOWN is kept on the listener for the matching
                        // ACTION_UP. Moves and cancels only return true.
                        downY = event.getY();
                    }
                    // Every event is consumed, so the ACTION_UP that follows ACTION_DOWN keeps
                    // reaching this listener.
                    return true;
                }
            });
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    /**
     * 播放狀態通知：接近曲末時排程自動下一首，否則更新 UI
     * @param status
     */
    public void onPlayStatusChanged(String status) {
        // Every play-status notification restarts the 10-second timer behind dlnaSearchTask, so
        // the confirm prompt only appears after 10 s without notifications.
        resetSearchTimeout();
        
        if(PlayerManager.getInstance().isPlaying()){
            AudioInfoBase f = PlayerManager.getInstance().currentPlayingAudio();

            // With no current track the pending advance is dropped, and no UI refresh is posted
            // either.
            if(f == null) {
                SydaVikApplication.getInstance().getMainHandler().removeCallbacks(this.autoNextTask);
                return;
            }

            // The end-of-track threshold counts from the track's START_LOCATION offset plus its
            // duration. For example, start 60000 ms and duration 180000 ms put the threshold at
            // 238000 ms, so any position from 238000 on is treated as the end of the track.
            int trackDuration = (int)f.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.START_LOCATION)+ (int)PlayerManager.getInstance().currentAudioDuration();

            if(PlayerManager.getInstance().currentPosition() >=  trackDuration - 2000)
            {
                // The task is scheduled only once per track. Later notifications for the same
                // track fail this check and fall through to the normal UI refresh. The task checks
                // again 3000 ms later and skips the advance if playback has stopped or moved on.
                if(!PlayerManager.getInstance().currentPlayingAudio().equals(autoNextTask.trackedAudio))
                {
                    autoNextTask.trackedAudio = PlayerManager.getInstance().currentPlayingAudio();
                    SydaVikApplication.getInstance().getMainHandler().removeCallbacks(autoNextTask);
                    SydaVikApplication.getInstance().getMainHandler().postDelayed(autoNextTask , 3000);
                    // Returning here skips the refresh below, so the notification that schedules
                    // the auto-next does not also redraw the play state.
                    return;
                }
            }
        }

        // These notifications come from DlnaManager and may arrive off the main thread, so the
        // refresh is posted to the UI thread.
        runOnUiThread(this::refreshPlayState);
    }

    /**
     * 設定底部區域
     */
    public void updateBottomLayout()
    {
        bottomLayout = findViewById(R.id.main_content_bottom);
        // On API 28 and newer the existing params are set back unchanged, which still requests a
        // new layout. Older versions get match-parent params from createBottomLayoutParams.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
            
            bottomLayout.setLayoutParams(linearLayoutParams);
        }
        else
        {
            LinearLayout.LayoutParams linearParams = createBottomLayoutParams();
            bottomLayout.setLayoutParams(linearParams);
        }
    }
    
    /**
     * 設定 ViewPager
     */
    public void setupViewPager()
    {
        viewPager = (ViewPager) findViewById(R.id.bottombottom_custom_viewpager);
        // A limit of 3 keeps up to three pages on each side of the current one alive, so switching
        // pages does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(3);
        // slidingFrame gets the pager so its own gestures can take the pager into account.
        slidingFrame.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            
            @Override
            public void onPageSelected(int position) {
                // Each selection updates the hidden states and writes the index as content
                // description, e.g. "2".
                setCurrentPageIndex(position);
                AudioPlayActivity.this.viewPager.setContentDescription("" + position);
            }
                                               
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        circleIndicator = (CircleIndicator) findViewById(R.id.lyrics_circleindicator);
    }
    
    /**
     * 切換頁面時通知前後 fragment 的隱藏狀態
     * @param index
     */
    public void setCurrentPageIndex(int index)
    {
        // For example, moving from page 0 to page 2 tells fragment 0 it is hidden and fragment 2
        // it is shown, then stores 2. Writing pendingPageIndex means the next onResume scrolls to
        // the page that is already selected.
        pendingPageIndex = index;
        // 避免索引超出範圍
        List<Fragment> fragments = this.pagerAdapter.getFragments();
        if (currentPageIndex >= 0 && currentPageIndex < fragments.size()) {
            Fragment lastFragment = fragments.get(currentPageIndex);
            if(lastFragment != null)
            {
                lastFragment.onHiddenChanged(true);
            }
        }

        // Only the upper bound is checked for the new index, because the pager reports only
        // indices of existing pages.
        if (pendingPageIndex < fragments.size()) {
            Fragment curFragment = fragments.get(pendingPageIndex);
            if(curFragment != null)
            {
                curFragment.onHiddenChanged(false);
            }
        }
        
        currentPageIndex = index;
    }

    /**
     * 設定覆蓋視圖
     */
    public void bindPassView()
    {
        // This is the same container that holds the play bar fragment. slidingFrame receives it as
        // its pass view.
        passView = findViewById(R.id.container_audio_play_bottom_playbar);
        slidingFrame.setPassView(passView);
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
        
        // The bar is reinstalled before presenter.onActivityStart, so updates the presenter sends
        // while starting go to the new bar. The MMQ views are bound last.
        loadPlayBarStyle();

        if(presenter != null) {
            presenter.onActivityStart();
        }

        bindMmqViews();
    }
    
    /**
     * 綁定mmq元件
     */
    public void bindMmqViews() {
        // The views are looked up again on every start before the listener is registered again.
        mmqTextView    = (TextView) findViewById(R.id.tv_mmq);
        mmqImageView  = (ImageView) findViewById(R.id.iv_mmq);

        setupMmqListener();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();


        // A failure anywhere in this block is only logged, so presenter.onResume and onResumeHook
        // still run.
        try {
            // A non-zero pendingPageIndex is applied once and then cleared, so 0 also means
            // "nothing pending".
            if(pendingPageIndex != 0) {
                viewPager.setCurrentItem(pendingPageIndex);
                pendingPageIndex = 0;
            }

            // The page that is current on resume is told it is visible again, matching the hidden
            // state notifyFragmentHidden set in onStop.
            if(viewPager != null && pagerAdapter != null && pagerAdapter.getFragments() != null && pagerAdapter.getFragments().size() != 0) {
                int pos = viewPager.getCurrentItem();
                if(pos <= pagerAdapter.getFragments().size() - 1) {
                    Fragment curFragment = pagerAdapter.getFragments().get(pos);
                    if(curFragment != null) {
                        curFragment.onHiddenChanged(false);
                    }
                }
            }

            // Icon visibility follows the current render. The more-menu and seek icons each depend
            // on one specific devices() code.
            setLyricsVisible(MediaPlayer.getInstance().isUsbRender());
            setMoreMenuVisible(MediaPlayer.getInstance().getCurrentRender().devices() == 232);
            setSeekBarEnabled(MediaPlayer.getInstance().getCurrentRender().devices() == 231);

            // The steps in this block run in order, and a throw stops the rest of them. For
            // example, a failure in updateBottomLayout also skips the helper's resume and the
            // drive-mode check.
            updateBottomLayout();
            SamplerateDateGetHelper.getInstance().getCurrentHelper().onActivityResume();
            
            checkDriveMode();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The presenter's resume has its own try block, so a failure above does not stop it.
        try {
            if(presenter != null) {
                presenter.onResume();
            }
        } catch (Throwable e) {
            HibyMusicSdk.printStackTrace(e);
        }

        onResumeHook();
    }
    
    @Override
    public void onPause()
    {
        
        // The helper is paused and the pending status-bar update is dropped, both before the
        // superclass pause.
        SamplerateDateGetHelper.getInstance().getCurrentHelper().onActivityPause();
        
        SydaVikApplication.getInstance().getMainHandler().removeCallbacks(statusBarRunnable);
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        // The presenter stops first, then the cover page pauses its updates. onResume later tells
        // the current page it is visible again.
        if(presenter != null) {
            presenter.onActivityStop();
        }

        notifyFragmentHidden();
    }

    /**
     * 當 activity 進入不可見狀態時暫停封面頁更新
     */
    public void notifyFragmentHidden() {

        // Only page 0 is paused, and only when it is an AudioPlayCoverFragment. The other pages
        // keep running.
        if(pagerAdapter == null) {
            return;
        }


        Fragment fragmentCover = pagerAdapter.getFragmentByPosition(0);


        if(fragmentCover != null && fragmentCover instanceof AudioPlayCoverFragment) {

            ((AudioPlayCoverFragment) fragmentCover).pauseUpdates();
        }
    }

    @Override
    public void finish() {

        // Guards against a second finish, which would otherwise apply the transition override
        // again.
        if(isFinishing()) {
            return;
        }

        super.finish();

        // Called right after super.finish, so the exit uses these two animation resources instead
        // of the default transition.
        overridePendingTransition(2130772009, 2130771984);
    }

    /**
     * 更新狀態列顏色
     */
    public void updateStatusBarColor() {

        // Only car devices that Util accepts adjust the status-bar text colour. Everywhere else
        // this does nothing.
        if(Util.checkIsHarmonyCar()) {
            StatusBarUtil.setStatusTextColor(com.zalvira.music.tools.Util.isDarkStatusText(this), this);
        }
    }

    /**
     * Undoes what creation set up: the EventBus registration, the MMQ listener, the handler
     * callbacks and the player-state listener. DLNA disposal runs on the background executor.
     */
    @Override
    public void onDestroy()
    {
        slidingFrame.unregisterEventBus();
        if(presenter != null) {
            presenter.onFragmentDestroy();
        }
        SamplerateDateGetHelper.getInstance().getCurrentHelper().removeOnMmqUIUpdateListener(sampleRateListener);
        sampleRateListener  = null;
        
        // Pending tasks on the shared main handler are removed, so none run after destruction.
        // cancelAutoNext also ends the 2-second DMR search loop.
        SydaVikApplication.getInstance().getMainHandler().removeCallbacks(autoNextTask);
        SydaVikApplication.getInstance().getMainHandler().removeCallbacks(dlnaSearchTask);
        cancelAutoNext();
    
        // Disposal runs off the main thread. It uses a static method reference, so the queued task
        // holds no reference to this activity.
        Core.getInstance().getExecutorSupplier().forBackgroundTasks().execute(AudioPlayActivity::disposeDlna);
        
        // The player-state listener is removed just before the superclass teardown.
        removePlayerStateListener();
        super.onDestroy();
    }
    
    /**
     * 处理dlna控制事件
     * @param event dlna 事件物件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DmcPlayEvent event) {

        // While DlnaManager is still disposing, the request is refused with a toast instead of
        // starting a new DMC.
        if(DlnaManager.getInstance().isDisposing()) {
            ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.connect_onevent_dlna_pick_up_error));
            return;
        }

        // startDmc blocks, so it runs on the background executor, and then the dialog opens back
        // on the UI thread.
        Core.getInstance().getExecutorSupplier().forBackgroundTasks().execute(() -> {
            DlnaManager.getInstance().startDmc(SydaVikApplication.getInstance());
            runOnUiThread(this::openDlnaDialog);
        });
    }

    /**
     * 取得 MMQ 文字
     *
     * @return MMQ 文字
     */
    public String getPlayingTitle() {

        // Returns the MMQ label text, or an empty string before the views are bound.
        return mmqTextView != null ? mmqTextView.getText().toString() : "";
    }
    
    
    /**
     * 開啟 DLNA 對話方塊
     */
    public void openDlnaDialog()
    {
        // The dialog is created once, but its listeners, filter and device list are set again on
        // every call. Its show callback starts searchDmrDelayed and its dismiss callback calls
        // cancelAutoNext, so the repeating search begins when it appears and stops when it closes.
        if(dlnaDeviceDialog == null)
        {
            dlnaDeviceDialog = new DlnaDeviceDialog(this, DlnaDeviceDialog.getTitleResId(this));
        }

        // set listener
        dlnaDeviceDialog.setOnItemClickListener(this::onDeviceClick);
        // The search button calls a static method, so that listener holds no reference to the
        // activity.
        dlnaDeviceDialog.setOnSearchClickListener(AudioPlayActivity::onSearchClick);
        dlnaDeviceDialog.setOnShowCallback(this::searchDmrDelayed);
        dlnaDeviceDialog.setOnDismissCallback(this::cancelAutoNext);
        dlnaDeviceDialog.setDeviceFilter(AudioPlayActivity::isTargetDmr);
        
        // add device
        dlnaDeviceDialog.setDevices(new ArrayList<>(DlnaManager.getInstance().getDmrDevices().values() ));

        // runOnUiThread runs this at once when already on the main thread, which is where the
        // callers in this class reach openDlnaDialog.
        runOnUiThread(this::showDlnaDialogIfNeeded);
        
        // One more search runs right away, separate from the 2-second loop that the show callback
        // starts.
        DlnaManager.getInstance().dmcSearchDmr();
    }
    
    
    /**
     *
     * @param device
     * @return 是否為目前目標 dmr 裝置
     */
    public static boolean isTargetDmr(DlnaDevice device)
    {
        // True only for the device whose udnString matches the current target. False whenever no
        // target is set.
        return DlnaManager.getInstance().getTargetDmrDevice() != null && device.udnString.equals(DlnaManager.getInstance().getTargetDmrDevice().udnString);
    }
    
    /**
     *
     * @param view
     */
    public static void onSearchClick(View view)
    {
        // A single search. New devices arrive later through onDeviceNotify.
        DlnaManager.getInstance().dmcSearchDmr();
    }
    
    public static void disposeDlna()
    {
        // Runs on the background executor from onDestroy and touches only the DlnaManager
        // singleton.
        DlnaManager.getInstance().dispose();
    }
}
