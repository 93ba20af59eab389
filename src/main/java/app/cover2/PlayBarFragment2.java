/*
 * Shows the now-playing bar. It inflates one of two layouts, binds the header views, and embeds a
 * circular or horizontal child playbar in container_main. It also runs a ViewPager of plugin
 * pages. The presenter created in onCreateView drives the screen through the NowPlayingView
 * callbacks, and most playback callbacks are forwarded to the current child fragment. A
 * sample-rate helper listener, registered on each onStart and removed in onDestroy, updates the
 * format text and hi-res badge through refreshLabel. activity must be set in onCreate and
 * presenter in onCreateView before onStart uses them.
 */
package app.cover2;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.zalvira.music.Activity.Main3Activity;
import com.zalvira.music.Presenter.AudioPlayActivityPresenter;
import com.zalvira.music.R;
import com.zalvira.music.helpers.SamplerateDateGetHelper;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sdk.Util;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.sony.SonyAudioInfo;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.ResourcesUtil;
import com.zalvira.music.ui.adapters3.PluginPagerAdapter;
import com.zalvira.music.ui.widgets.CircleIndicator;

import app.contract.NowPlayingPresenter;
import app.contract.PlayerHomeContract;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Acts both as the view the presenter pushes playback state into and as the click listener for the
 * header buttons.
 */
public class PlayBarFragment2 extends LazyFragment implements NowPlayingPresenter.NowPlayingView, View.OnClickListener {

    // ========= Constants =========
    public static final String KHZ_UNIT = " kHz";
    /**
     * BIT_UNIT is used only when bitsPerSample is exactly 1; every other depth, including 0, gets
     * BITS_UNIT.
     */
    public static final String BIT_UNIT = " bit";
    public static final String BITS_UNIT = " bits";
    public static final String KBPS_UNIT = " kbps";
    public static final String FIELD_SEPARATOR = " | ";

    // ========= Member Variables =========
    public FragmentActivity activity;
    /**
     * Set through setBackgroundUpdater; while null, cover changes update only iv_cover and no
     * background.
     */
    public PlayerHomeContract backgroundUpdater;

    // UI Components
    public ImageView hiResIcon;
    public TextView hiResLabel;

    public CircularPlayBarFragment circularPlayBarFragment;
    public HorizontalPlayBarFragment horizontalPlayBarFragment;
    /**
     * The child fragment last committed into container_main; forwarding callbacks skip their work
     * while it is null.
     */
    public NowPlayingPresenter.NowPlayingExtView mCurFragment;

    public ViewPager vp_lyrics;
    public CircleIndicator plugin_indicator_view;
    /**
     * Created anew by each showLyricsLines call; onResume and refreshFirstFragment treat null as
     * "no pages yet".
     */
    public PluginPagerAdapter mPagerAdapter;
    public android.view.View container3;
    public List<String> pages;
    /**
     * Preference key under which changePlaybarStyle stores the style index it switches to.
     */
    public final String key = "play_bar";

    public android.view.View view;
    public NowPlayingPresenter presenter;
    public android.view.View linerLayout_deviceInfo;

    public android.widget.TextView tvTitle;
    public android.widget.ImageView iv_format;
    public android.widget.ImageView iv_lossesLess;
    public android.widget.ImageView iv_usb;
    public android.widget.ImageView iv_more;
    public android.widget.ImageView iv_deviceInfo;
    public android.widget.ImageView iv_cover;

    public android.widget.ImageButton ibtn_back;
    public android.widget.ImageButton ibtn_more;             // 更多菜单
    public android.widget.ImageButton ibtn_exercise_sheet;   // 收藏
    public android.widget.ImageButton styleButton;
    public android.widget.ImageButton playModeButton;        // 播放模式
    public android.widget.ImageButton ibtn_queue;            // 正在播放列表

    public android.widget.TextView tv_song_artist;
    public android.widget.TextView tv_play_state;

    // 采样率 / 位深 / 码率
    public android.widget.TextView tv_format_info;
    public android.widget.TextView tv_format_info_deviceInfo_bit;
    public android.widget.TextView tv_format_info_deviceInfo_rate;

    public Bitmap backgroundResource = null;
    public String mEmptyTime = "00:00";
    /**
     * Index of the page last passed to selectPage; -1 means no page has been selected, so
     * selectPage has nothing to hide.
     */
    public int mLastFragmentType = -1;

    // 样式标识，在 0 和 1 之间切换
    public int newPlaybarStyle = 1;

    /**
     * Page to restore on the next onResume, set by selectPage and showSleepTimer; 0 doubles as
     * "nothing to restore", since onResume resets it to 0 after use.
     */
    public int pageNewIndex;
    /**
     * Written by the sample-rate listener callbacks; refreshLabel shows the badge only when this
     * is true and the player is playing.
     */
    public boolean isHiRes = false;
    /**
     * mmqTextLabel already holds kHz (44100 Hz becomes 44.1), while refreshLabel treats
     * deviceTextLabel as Hz and divides it by 1000; each is shown only when greater than 0.
     */
    public float mmqTextLabel = 0;
    public float deviceTextLabel = 0;

    /**
     * Built lazily once, handed to the helper again on every onStart, and removed and set to null
     * in onDestroy.
     */
    public SamplerateDateGetHelper.OnSampleRateUpdateListener onSampleRateUpdateListener;

    public PlayBarFragment2() {
        super();
    }

    // ========= Lifecycle =========
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured here so that onCreateView, which reads this field for the layout check and
        // inflation, has it before the view exists.
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Both layouts must contain the ids initUI looks up without null checks (for example
        // ibtn_more, ibtn_queue, ibtn_wave and vp_lyrics).
        if (com.zalvira.music.tools.Util.checkIsUserLandScreenSmallLayout(activity)) {
            view = View.inflate(activity, R.layout.play_bar_fragment_landscreen_small2_2, null);
        } else {
            view = View.inflate(activity, R.layout.play_bar_fragment2, null);
        }
        initUI(view);

        // A presenter assigned before the view is created is kept; one is created only when the
        // field is still null.
        if (presenter == null) {
            presenter = new AudioPlayActivityPresenter();
        }
        // Hands this fragment and its activity to the presenter so its callbacks can reach the
        // view methods below.
        presenter.getView(this, getActivity());

        // Must run after the presenter exists, because getFragment passes the presenter to a newly
        // created child as its controller.
        switchFragment(newPlaybarStyle);
        return view;
    }

    @Override
    public void onDestroy() {
        // The presenter is told first; the listener is then removed from whichever helper
        // getCurrentHelper returns at this moment.
        presenter.onFragmentDestroy();
        // 解绑采样率监听
        SamplerateDateGetHelper.getInstance().getCurrentHelper().removeOnMmqUIUpdateListener(onSampleRateUpdateListener);
        // Clearing the field makes the next registerSampleRateListener build a fresh listener
        // instead of reusing this one.
        onSampleRateUpdateListener = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses the current sample-rate helper before the fragment itself pauses; onResume
        // resumes it.
        SamplerateDateGetHelper.getInstance().getCurrentHelper().onActivityPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the page chosen while paused, at most once, because the index is reset to 0
        // immediately after.
        if (pageNewIndex != 0) {
            vp_lyrics.setCurrentItem(pageNewIndex);
            pageNewIndex = 0;
        }
        // Re-announces the visible page with onHiddenChanged(false), guarded so a position past
        // the end of the fragment list is skipped.
        List<Fragment> fragments = mPagerAdapter != null ? mPagerAdapter.getFragments() : null;
        if (vp_lyrics != null && mPagerAdapter != null && fragments != null && fragments.size() != 0) {
            int position = vp_lyrics.getCurrentItem();
            if (fragments.size() > position) {
                Fragment familier = fragments.get(position);
                if (familier != null) {
                    familier.onHiddenChanged(false);
                }
            }
        }
        // The USB icon follows isUsbRender; the more icon and device-info icon each compare the
        // current render's devices() value with a different fixed code.
        setLyricsVisible(MediaPlayer.getInstance().isUsbRender());
        setMoreMenuVisible(MediaPlayer.getInstance().getCurrentRender().devices() == 232);
        setSeekBarEnabled(MediaPlayer.getInstance().getCurrentRender().devices() == 231);
        SamplerateDateGetHelper.getInstance().getCurrentHelper().onActivityResume();

        // Runs after the visibility updates, so the delayed refresh sees the icons already set.
        autoRefreshInDriveMode();
        LogPlus.d("###onResume  ###MainAudio");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter starts before the hi-res views are looked up and the listener is
        // registered again, so callbacks can land on freshly bound views.
        presenter.onActivityStart();
        bindHiResViews(view);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onActivityStop();
        // Stops updates on the cover page, if the first pager page is one; the other pages are
        // left as they are.
        refreshFirstFragment();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // On rotation to portrait, the back stack is popped and the same presenter stop and helper
        // pause as in onStop and onPause are done at once.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getFragmentManager().popBackStack();
            presenter.onActivityStop();
            SamplerateDateGetHelper.getInstance().getCurrentHelper().onActivityPause();
        }
        super.onConfigurationChanged(newConfig);
    }

    // ========= Private / Util =========
    private void autoRefreshInDriveMode() {
        // Drive mode defaults to off when the preference is missing, in which case nothing is
        // scheduled.
        if (!ShareprefenceTool.getInstance().getBooleanShareprefence("DRIVE_MODE", activity, false)) return;
        // The Handler uses the calling thread's looper; from onResume that is the main thread, so
        // refreshPlayState runs there after 200 ms.
        new Handler().postDelayed(this::refreshPlayState, 200);
    }

    private void refreshFirstFragment() {
        if (mPagerAdapter == null) return;
        // Only page 0 is checked, and only an AudioPlayCoverFragment there is paused.
        Fragment firstFragment = mPagerAdapter.getFragmentByPosition(0);
        if (firstFragment != null && firstFragment instanceof AudioPlayCoverFragment) {
            ((AudioPlayCoverFragment) firstFragment).pauseUpdates();
        }
    }

    private void bindHiResViews(View root) {
        // Either view may be missing from the inflated layout; every listener callback returns
        // early when one of them is null.
        hiResLabel = root.findViewById(R.id.tv_HR);
        hiResIcon = root.findViewById(R.id.iv_HR);

        // 注册采样率 / MQA 状态监听
        registerSampleRateListener();
    }

    private void registerSampleRateListener() {
        // Building the listener only once keeps the same instance registered across repeated
        // onStart calls.
        if (onSampleRateUpdateListener == null) {
            onSampleRateUpdateListener = new SamplerateDateGetHelper.OnSampleRateUpdateListener() {
                @Override
                public void onSampleRateUpdate(boolean isWithMmq, float value, String getRes) {
                    if (tv_format_info == null) return;
                    // With no resolution string, the rate is converted from Hz as a float, so
                    // 96000 becomes "96.0 kHz".
                    if (TextUtils.isEmpty(getRes)) {
                        tv_format_info.setText((value / 1000F) + KHZ_UNIT);
                    } else {
                        tv_format_info.setText(getRes);
                    }
                    // refreshLabel can overwrite the text just set: whenever the matching stored
                    // label (deviceTextLabel when playing hi-res, mmqTextLabel otherwise) is above
                    // 0, that value wins.
                    refreshLabel();
                }

                @Override
                public void isMmqMusic(boolean isMmq) {
                    // Shows or hides the badge to match the flag without changing its text, then
                    // lets refreshLabel apply the playing-state rule.
                    if (hiResIcon == null || hiResLabel == null) return;
                    if (isMmq) {
                        hiResIcon.setVisibility(View.VISIBLE);
                        hiResLabel.setVisibility(View.VISIBLE);
                    } else {
                        hiResIcon.setVisibility(View.GONE);
                        hiResLabel.setVisibility(View.GONE);
                    }
                    isHiRes = isMmq;
                    refreshLabel();
                }

                @Override
                public void onMmqUIUpdateForMeta(int quality) {
                    if (hiResIcon == null || hiResLabel == null) return;
                    // Each of the values 1, 2 and 3 shows the badge with its own string resource;
                    // any other value hides it and clears isHiRes.
                    if (quality == 1) {
                        isHiRes = true;
                        hiResIcon.setVisibility(View.VISIBLE);
                        hiResLabel.setVisibility(View.VISIBLE);
                        hiResLabel.setText(R.string.mqa_label);
                    } else if (quality == 2) {
                        isHiRes = true;
                        hiResIcon.setVisibility(View.VISIBLE);
                        hiResLabel.setVisibility(View.VISIBLE);
                        hiResLabel.setText(R.string.mqa_label_mst);
                    } else if (quality == 3) {
                        isHiRes = true;
                        hiResIcon.setVisibility(View.VISIBLE);
                        hiResLabel.setVisibility(View.VISIBLE);
                        hiResLabel.setText(R.string.mqa_label_hr);
                    } else {
                        isHiRes = false;
                        hiResIcon.setVisibility(View.GONE);
                        hiResLabel.setVisibility(View.GONE);
                    }
                    refreshLabel();
                }

                @Override
                public void onMmqUIUpdateForPathWhenCurrentMusicNotPlaying() {
                    // Always treats the track as hi-res and shows the first badge text, whatever
                    // the track's actual quality.
                    if (hiResIcon == null || hiResLabel == null) return;
                    isHiRes = true;
                    hiResIcon.setVisibility(View.VISIBLE);
                    hiResLabel.setVisibility(View.VISIBLE);
                    hiResLabel.setText(R.string.mqa_label);
                    refreshLabel();
                }
            };
        }
        // Called on every onStart, so the helper current at that time receives the same listener
        // instance again.
        SamplerateDateGetHelper.getInstance().getCurrentHelper().setOnMmqUIUpdateListener(onSampleRateUpdateListener);
    }

    private void switchFragment(int type) {
        // commitNowAllowingStateLoss applies the replace synchronously, so the child is attached
        // before mCurFragment is updated, and does not throw if state was already saved.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // getFragment caches both children, so toggling the style reattaches the same two
        // instances rather than building new ones.
        PlaybackViewBase playerFragment = getFragment(type);
        transaction.replace(R.id.container_main, playerFragment);
        transaction.commitNowAllowingStateLoss();
        mCurFragment = playerFragment;
    }

    private void bindContainer(View root) {
        container3 = root.findViewById(R.id.container_main);
    }

    private void setupPager(View root) {
        vp_lyrics = root.findViewById(R.id.vp_lyrics);
        // Keeps up to three pages on each side of the current one alive, so switching pages does
        // not recreate them.
        vp_lyrics.setOffscreenPageLimit(3);
        vp_lyrics.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // no-op
            }

            @Override
            public void onPageSelected(int position) {
                // Every selection, by swipe or by setCurrentItem in onResume, goes through
                // selectPage.
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // no-op
            }
        });

        plugin_indicator_view = root.findViewById(R.id.plugin_indicator_view);
    }

    private void showOutputInfo(View view){
        // The clicked view is passed in but not needed; the presenter shows the dialog.
        presenter.showOutputInfoDialog();
    }
    private void initUI(View root) {
        linerLayout_deviceInfo = root.findViewById(R.id.layout_deviceInfo);
        // Tapping the device-info area opens the output info dialog.
        linerLayout_deviceInfo.setOnClickListener(v -> showOutputInfo(v));

        tvTitle = root.findViewById(R.id.tv_song_name);
        iv_format = root.findViewById(R.id.iv_format);
        iv_lossesLess = root.findViewById(R.id.iv_lossesLess);
        iv_usb = root.findViewById(R.id.iv_usb);
        iv_more = root.findViewById(R.id.iv_more);
        iv_deviceInfo = root.findViewById(R.id.iv_deviceInfo);
        iv_cover = root.findViewById(R.id.iv_cover);

        ibtn_back = root.findViewById(R.id.ibtn_back);
        ibtn_more = root.findViewById(R.id.ibtn_more);
        ibtn_exercise_sheet = root.findViewById(R.id.ibtn_exercise_sheet);
        styleButton = root.findViewById(R.id.ibtn_wave);
        playModeButton = root.findViewById(R.id.ibtn_loop_model);
        ibtn_queue = root.findViewById(R.id.ibtn_queue);

        tv_song_artist = root.findViewById(R.id.tv_song_name_artist);
        tv_play_state = root.findViewById(R.id.tv_play_state);
        tv_format_info = root.findViewById(R.id.tv_play_state_deviceInfo);
        tv_format_info_deviceInfo_bit = root.findViewById(R.id.tv_play_state_deviceInfo_bit);
        tv_format_info_deviceInfo_rate = root.findViewById(R.id.tv_play_state_deviceInfo_rate);

        // INVISIBLE keeps the back button's layout space while hiding it; onClick still handles
        // its id.
        ibtn_back.setVisibility(View.INVISIBLE);

        /* ========== 绑定事件 ========== */
        ibtn_more.setOnClickListener(this);
        // Only the favourite button is optional across the two layouts; the other buttons are used
        // without null checks.
        if (ibtn_exercise_sheet != null) {
            ibtn_exercise_sheet.setOnClickListener(this);
        }
        playModeButton.setOnClickListener(this);
        ibtn_queue.setOnClickListener(this);
        styleButton.setOnClickListener(this);
        // The animation starts on every touch event, including move and up; returning false lets
        // the click still reach onClick.
        styleButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                styleButton.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.style_click));
                return false;
            }
        });

        bindContainer(root);
        setupPager(root);

        // The icon tint is applied only when hosted by Main3Activity; resetTimer applies it again
        // later.
        if (activity instanceof Main3Activity) {
            updateIconColor();
        }
    }

    /**
     * Has no null check; setIconVisible calls it only after ruling out a null view.
     */
    private static void setViewVisible(ImageView view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // true 时隐藏收藏按钮
    private void setFavVisible(boolean hide) {
        View favButton = ibtn_exercise_sheet;
        if (favButton != null) {
            favButton.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * A null view is ignored, so callbacks for icons a layout lacks do nothing; off the UI thread
     * the change is posted through the activity.
     */
    private void setIconVisible(ImageView view, boolean isVisible) {
        if (view == null) {
            return;
        }

        if (Util.isUiThread()) {
            view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        } else {
            activity.runOnUiThread(() -> setViewVisible(view, isVisible));
        }
    }

    /**
     * 刷新采样率显示（图标/文本），含 HiRes 标签
     */
    private void refreshLabel() {
        // Example: playing hi-res with deviceTextLabel 192000 shows the badge and "192.0 kHz";
        // paused with mmqTextLabel 44.1 hides the badge and shows "44.1 kHz", even if isHiRes is
        // true.
        if (PlayerManager.getInstance().isPlaying() && isHiRes) {
            if (hiResIcon != null) hiResIcon.setVisibility(View.VISIBLE);
            if (hiResLabel != null) hiResLabel.setVisibility(View.VISIBLE);
            if (tv_format_info != null && deviceTextLabel > 0) {
                tv_format_info.setText((deviceTextLabel / 1000F) + KHZ_UNIT);
            }
        } else {
            if (hiResIcon != null) hiResIcon.setVisibility(View.GONE);
            if (hiResLabel != null) hiResLabel.setVisibility(View.GONE);
            if (tv_format_info != null && mmqTextLabel > 0) {
                tv_format_info.setText(mmqTextLabel + KHZ_UNIT);
            }
        }
    }

    private void selectPage(int position) {
        // Stored so that a later onResume can restore this page.
        pageNewIndex = position;

        // Example: going from page 0 to page 2 sends onHiddenChanged(true) to page 0, then
        // onHiddenChanged(false) to page 2; indexes outside the fragment list are skipped.
        if (mLastFragmentType >= 0 && mLastFragmentType < mPagerAdapter.getFragments().size()) {
            Fragment fragment = mPagerAdapter.getFragments().get(mLastFragmentType);
            if (fragment != null) {
                fragment.onHiddenChanged(true);
            }
        }

        if (pageNewIndex >= 0 && pageNewIndex < mPagerAdapter.getFragments().size()) {
            Fragment fragment = mPagerAdapter.getFragments().get(pageNewIndex);
            if (fragment != null) {
                fragment.onHiddenChanged(false);
            }
        }

        mLastFragmentType = position;
    }

    // ========= NowPlayingView impl =========
    @Override
    public void setSeekBarEnabled(final boolean isEnabled) {
        // Despite its name, this only shows or hides the device-info icon.
        setIconVisible(iv_deviceInfo, isEnabled);
    }

    @Override
    public void showLyricsLines(List<String> pageList) {
        pages = pageList;
        // A new adapter over the child fragment manager is built on each call, and the indicator
        // is re-attached to the pager.
        mPagerAdapter = new PluginPagerAdapter(getChildFragmentManager(), pages);
        vp_lyrics.setAdapter(mPagerAdapter);
        plugin_indicator_view.setViewPager(vp_lyrics);
    }

    @Override
    public long getPlayPosition() {
        // Always reports position 0.
        return 0;
    }

    // —— 样式切换（0 转 1，其余转 0）——
    public void changePlaybarStyle() {
        // Only values below 1 advance: 0 becomes 1 and -1 becomes 0, while 1 or anything larger
        // returns to 0.
        if (newPlaybarStyle < 1) {
            newPlaybarStyle = newPlaybarStyle + 1;
        } else {
            newPlaybarStyle = 0;
        }

        // The new style is saved before the child is swapped, and the presenter is notified last,
        // after the new child is attached.
        ShareprefenceTool.getInstance().setIntSharedPreference(key, newPlaybarStyle, activity.getApplicationContext());

        switchFragment(newPlaybarStyle);
        presenter.changePlayBarStyle();
    }

    @Override
    public void setBlurredCover(Bitmap fullCover, Bitmap fastBlur) {
        // A null or recycled cover falls back to the default album drawable, and the same resource
        // is decoded to a Bitmap for the background.
        if (fullCover == null || fullCover.isRecycled()) {
            iv_cover.setImageDrawable(getResources().getDrawable(R.drawable.big_album_bg));
            updataBackground(
                    BitmapFactory.decodeResource(
                            activity.getResources(),
                            R.drawable.big_album_bg
                    )
            );
        } else {
            iv_cover.setImageBitmap(fullCover);
            updataBackground(fullCover);
        }
    }

    private void updataBackground(Bitmap bitmap) {
        // With no updater set, only iv_cover changes.
        if (backgroundUpdater != null) {
            backgroundUpdater.updataBackground(bitmap);
        }
    }
    @Override
    public void setPagerFragments(List<Fragment> fragmentList) {
    }

    @Override
    public void setMoreMenuVisible(boolean isVisible) {
        // Shows or hides the more icon through setIconVisible, so it is safe to call from any
        // thread.
        setIconVisible(iv_more, isVisible);
    }

    @Override
    public void setVisualizerVisible(boolean isVisible) {
        setIconVisible(iv_lossesLess, isVisible);
        // The same flag shows the lossless icon and hides the favourite button, so the two are
        // never visible together.
        setFavVisible(isVisible);
    }

    @Override
    public void showArtistTitle(String artistTitle) {
    }

    @Override
    public void showPlaybackProgress(int sampleRate, int bitsPerSample, long bitRate) {
        // Looked up once and used below for both the sample-rate and bit-rate branches.
        AudioInfo audioinfo = PlayerManager.getInstance().currentPlayingAudio();

        // ---- 采样率 ----
        if (sampleRate == 0) {
            tv_format_info.setText(getString(R.string.default_null));
        } else {
            // For Sony items or Roon-focus audio the rate is shown directly as a double, for
            // example 44100 becomes "44.1 kHz", and mmqTextLabel is left unchanged.
            if (audioinfo instanceof SonyAudioInfo) {
                tv_format_info.setText(sampleRate / 1000.0 + KHZ_UNIT);
            } else if (SydaVik.getInstance().isRoonFocusAudio()) {
                tv_format_info.setText(sampleRate / 1000.0 + KHZ_UNIT);
            } else {
                mmqTextLabel = (float) (sampleRate / 1000.0);
                // The text is skipped while the hi-res icon is visible, leaving that value to
                // refreshLabel.
                if (hiResIcon == null || !(hiResIcon.getVisibility() == View.VISIBLE)) {
                    tv_format_info.setText(mmqTextLabel + KHZ_UNIT);
                }
                refreshLabel();
            }
        }

        // ---- 位深 ----
        if (bitsPerSample == 1) {
            // Example: 24 shows "24 bits", 1 shows "1 bit".
            tv_format_info_deviceInfo_bit.setText(bitsPerSample + BIT_UNIT);
        } else {
            tv_format_info_deviceInfo_bit.setText(bitsPerSample + BITS_UNIT);
        }

        // ---- 码率 ----
        if (bitRate == 0) {
            // A zero rate shows the placeholder; under Roon focus the view is also hidden, and
            // only the non-zero branches make it visible again.
            tv_format_info_deviceInfo_rate.setText(getString(R.string.default_null));

            if (SydaVik.getInstance().isRoonFocusAudio()) {
                tv_format_info_deviceInfo_rate.setVisibility(View.GONE);
            }
        } else if (audioinfo != null && (audioinfo instanceof SonyAudioInfo || audioinfo.uuid().startsWith("[sony]"))) {
            tv_format_info_deviceInfo_rate.setVisibility(View.VISIBLE);
            tv_format_info_deviceInfo_rate.setText((bitRate / 1000) + KBPS_UNIT);
        } else {
            tv_format_info_deviceInfo_rate.setVisibility(View.VISIBLE);
            // Other sources are shown as given, for example 320 becomes "320 kbps".
            tv_format_info_deviceInfo_rate.setText(bitRate + KBPS_UNIT);
        }
    }

    @Override
    public void setEqualizerVisible(boolean isVisible) {
        // Only the format icon is toggled.
        setIconVisible(iv_format, isVisible);
    }

    @Override
    public void onPlayerChanged(IPlayer mPlayer, int albumSongSize) {
        // Forwarded to the child, and skipped until switchFragment has set one.
        if (mCurFragment == null) return;
        mCurFragment.onPlayerChanged(mPlayer, albumSongSize);
    }

    @Override
    public void setRepeatEnabled(boolean enable) {
        if (ibtn_exercise_sheet != null) {
            if (enable) {
                // Enabled shows the not-favourite icon directly; disabled goes through SkinManager
                // so the favourite icon follows the skin.
                ibtn_exercise_sheet.setImageResource(R.drawable.play_queue_not_fav);
            } else {
                SkinManager.getInstance().setSrc(ibtn_exercise_sheet, R.drawable.play_queue_fav);
            }
            // The favourite button is hidden whenever PlayerManager reports TelroTra, whichever
            // icon was set above.
            setFavVisible(PlayerManager.getInstance().isTelroTra());
        }
    }

    public PlaybackViewBase getFragment(int type) {
        // Type 1 gives the horizontal bar; any other value gives the circular one. Each is created
        // once, and its controller is set only at creation.
        if (type == 1) {
            if (horizontalPlayBarFragment == null) {
                horizontalPlayBarFragment = new HorizontalPlayBarFragment();
                horizontalPlayBarFragment.setController(presenter);
            }
            return horizontalPlayBarFragment;
        }

        if (circularPlayBarFragment == null) {
            circularPlayBarFragment = new CircularPlayBarFragment();
            circularPlayBarFragment.setController(presenter);
        }
        return circularPlayBarFragment;
    }

    @Override
    public void showArtistName(String artistName) {
        // Null names are dropped here rather than passed to the child.
        if (artistName != null && mCurFragment != null) {
            mCurFragment.showArtistName(artistName);
        }
    }

    @Override
    public void showProgress(int progress) {
        if (mCurFragment == null) return;
        mCurFragment.showProgress(progress);
    }

    @Override
    public void setLyricsVisible(boolean isVisible) {
        setIconVisible(iv_usb, isVisible);
    }

    @Override
    public void showAlbumName(String albumName) {
        if (albumName != null && mCurFragment != null) {
            mCurFragment.showAlbumName(albumName);
        }
    }

    @Override
    public void setShuffleEnabled(boolean enable) {
        if (mCurFragment == null) return;
        // Forwarded to the child's setBackEnabled, not to a shuffle control.
        mCurFragment.setBackEnabled(enable);
    }

    @Override
    public void showDuration(int duration) {
        if (mCurFragment == null) return;
        mCurFragment.showDuration(duration);
    }

    @Override
    public void onPlaybackStopped() {
        if (mCurFragment == null) return;
        mCurFragment.onPlaybackStopped();
    }

    @Override
    public Bitmap getCoverBitmap() {
        // Returns the field as it stands; it starts as null.
        return backgroundResource;
    }

    @Override
    public void setPlayModeIcon(final PlayMode mode, boolean show) {
        // Posted to the UI thread; a mode not matched by any case leaves the current icon in
        // place.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (mode) {
                    case LIST_LOOP:
                        SkinManager.getInstance().setSrc(playModeButton, R.drawable.list_loop);
                        break;
                    case RANDOM:
                        SkinManager.getInstance().setSrc(playModeButton, R.drawable.random);
                        break;
                    case ORDER:
                        SkinManager.getInstance().setSrc(playModeButton, R.drawable.only_order);
                        break;
                    case SINGLE:
                        SkinManager.getInstance().setSrc(playModeButton, R.drawable.single_loop);
                        break;
                }
            }
        });
    }

    @Override
    public void setFavorite(boolean isFavorite) {
        // Resets the header to the unknown-album text and an empty state line, and asks the
        // presenter for a null cover, before forwarding the flag to the child.
        if (activity != null) {
            tv_song_artist.setText(
                    ResourcesUtil.getInstance().getResources(activity).getString(R.string.unknown_album));
        }
        SkinManager.getInstance().setTextColor3(tv_play_state, R.color.menu_text);
        tv_play_state.setText("");
        presenter.updateCover(null);
        if (mCurFragment != null) {
            mCurFragment.setFavorite(isFavorite);
        }
        // A true flag also clears the PlayerManager, after the view has already been reset.
        if (isFavorite) {
            PlayerManager.getInstance().clear();
        }
    }

    public void setBackgroundUpdater(PlayerHomeContract backgroundUpdater) {
        this.backgroundUpdater = backgroundUpdater;
    }

    @Override
    public void setBackEnabled(boolean enable) {
        // Posted to the UI thread; enable true disables the play-mode button and false enables it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playModeButton.setEnabled(!enable);
            }
        });
    }

    @Override
    public void setBuffering(boolean isVisible) {

    }

    @Override
    public void showPlayQueue() {
        // no-op
    }

    @Override
    public void refreshPlayState() {
        // The child refreshes first, and then the header label is recomputed from the current
        // playing state.
        if (mCurFragment != null) {
            mCurFragment.refreshPlayState();
        }
        refreshLabel();
    }

    @Override
    public void showTrackIndex(int trackIndex) {
        if (mCurFragment == null) return;
        mCurFragment.showTrackIndex(trackIndex);
    }

    public final void updateIconColor() {
        // White by default; theme ids 2, 3 and 4 switch the tint to black for the play-mode and
        // queue buttons.
        int themecolor = getResources().getColor(R.color.common_white);
        if (3 == SkinManager.getInstance().getThemeId() || 2 == SkinManager.getInstance().getThemeId() || 4 == SkinManager.getInstance().getThemeId()) {
            themecolor = getResources().getColor(R.color.black);
        }
        if (playModeButton != null) {
            playModeButton.setColorFilter(themecolor);
        }
        if (ibtn_queue != null) {
            ibtn_queue.setColorFilter(themecolor);
        }
    }

    @Override
    public void setPlaying(boolean isPlaying) {
        // INVISIBLE keeps each view's space, so the title and the state/artist lines swap in place
        // without moving the layout.
        if (isPlaying) {
            tvTitle.setVisibility(View.VISIBLE);
            tv_play_state.setVisibility(View.INVISIBLE);
            tv_song_artist.setVisibility(View.INVISIBLE);
        } else {
            tvTitle.setVisibility(View.INVISIBLE);
            tv_play_state.setVisibility(View.VISIBLE);
            tv_song_artist.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void resetTimer() {
        // Only re-applies the icon tint.
        updateIconColor();
    }

    @Override
    public void showTrackInfo(String artist, String listName) {
        // The artist line joins both values with a dash, so "A" and "B" give "A-B"; the state line
        // gets the list name alone.
        if (artist != null) {
            tv_song_artist.setText(artist + "-" + listName);
        }
        if (listName != null) {
            tv_play_state.setText(listName);
        }
    }

    @Override
    public void setProgressVisible(boolean state) {

    }

    @Override
    public void showSleepTimer(int nSleepTimeIndex) {
        // The index is stored as the pager page to restore on the next onResume, as long as it is
        // non-zero.
        pageNewIndex = nSleepTimeIndex;
    }

    @Override
    public void refreshCover() {
        // Calls onStart directly, so the presenter start and the hi-res view rebinding with
        // listener registration run again.
        onStart();
    }

    // ========= UI Click =========
    @Override
    public void onClick(View v) {
        // Dispatches by view id; an id with no matching branch is ignored.
        int id = v.getId();
        if (id == R.id.ibtn_wave) {
            changePlaybarStyle(); // ✅ 样式切换入口
        } else if (id == R.id.ibtn_back) {
            presenter.onClickBackButton();
        } else if (id == R.id.ibtn_exercise_sheet) {
            presenter.onClickFavButton();
        } else if (id == R.id.ibtn_more) {
            presenter.onClickMoreButton();

        } else if (id == R.id.ibtn_loop_model) {
            presenter.onClickPlayModeButton();
        } else if (id == R.id.ibtn_queue) {
            presenter.onClickSonglistButton();
        } else if (id == R.id.ibtn_next) {
            presenter.onClickNextSongButton();
        } else if (id == R.id.ibtn_play) {
            presenter.onClickPlayButton();
        } else if (id == R.id.ibtn_prev) {
            presenter.onClickPrevSongButton();
        }

    }

}
