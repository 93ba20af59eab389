/*
 * Drives the full-screen now-playing screen. It inflates one of two layouts, wires its buttons, a
 * paged ViewPager and a swappable bottom play bar, and hands user actions to an AudioPlayContract
 * presenter. The presenter pushes song text, cover art, output-format details and icon states back
 * through the PlayView callbacks, and play-bar callbacks are forwarded to whichever play bar child
 * fragment is current. Lifecycle methods keep the presenter and the SamplerateDateGetHelper
 * listener in step with visibility, and onCreateView must run before onStart, because onStart
 * reads mView. Sample-rate text is shared between decoder updates and the mmq listener path
 * through ssrLastTxtVal, ssrSampleRate and mmqEnabled.
 */
package com.zalvira.music.ui.fragment3;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvira.music.Presenter.AudioPlayActivityPresenter;
import com.zalvira.music.R;
import com.zalvira.music.helpers.SamplerateDateGetHelper;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.sony.SonyAudioInfo;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.ResourcesUtil;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters3.AudioPlayPagerAdapter;
import com.zalvira.music.ui.adapters3.BaseFragmentPagerAdapter;
import com.zalvira.music.ui.widgets.CircleIndicator;

import com.zalvira.music.skinloader.SkinManager;
import app.music.core.ui.listeners.DriveModeRunnable;
import app.music.core.ui.listeners.PlayBarTouchListener;
import app.music.core.ui.listeners.PageChangeListener2;
import app.music.core.ui.listeners.PlayModeRunnable;
import app.music.core.ui.listeners.SampleRateListener;
import app.music.core.ui.listeners.VisibilityRunnable;
import app.music.core.presenter.BackgroundUpdater;
import app.music.core.presenter.AudioPresenter;
import app.music.core.presenter.AudioPlayContract;

import java.util.List;

/**
 * Serves as both the presenter's view and the click listener for its own buttons, so one onClick
 * routes all of their taps to presenter actions.
 */
public class MainAudioPlayFragment extends BaseFragment implements AudioPlayContract.PlayView, View.OnClickListener {
    public FragmentActivity activity;
    public ImageButton backButton;
    public AudioPlayContract.PlayBarView bottomPlayBar;
    public CircleIndicator indicator;
    public ImageView lhdcIcon;
    /**
     * Set through setMmqEnabled; together with an active player it decides whether the mmq views
     * and ssrSampleRate are shown instead of the decoder rate.
     */
    public boolean mmqEnabled = false;
    public TextView mmqPlayFlag;
    public ImageView mmqPlayLog;
    public ImageButton moreButton;
    public View outputInfoView;
    public View playbarContainer;
    public ImageButton playbarChangeButton;
    /**
     * Page to jump to on the next resume; 0 also means nothing is pending, so a request for page 0
     * never moves the pager.
     */
    public int pendingPage;
    public AudioPlayContract presenter;
    public TextView sampleRateText;
    public SamplerateDateGetHelper.OnSampleRateUpdateListener sampleRateListener;
    public TextView songNameText;
    public ImageButton songlistButton;
    public TextView titleText;
    public ImageView uatIcon;
    public ViewPager viewPager;
    public ImageView usbIcon;

    public TextView sampleBitText;
    public AudioPlayPagerAdapter adapter;
    public HorizontalPlayBarFragment horizontalPlayBarFragment;
    public ImageView dsdIcon;
    public ImageButton favButton;
    public ImageView telroTraIcon;

    public CircularPlayBarFragment circularPlayBarFragment;
    public ImageView coverView;
    public Bitmap currentCover = null;
    public TextView bitrateText;
    public String placeholderTime = "00:00";

    /**
     * -1 means no page has been marked yet, so the first selectPage call hides nothing.
     */
    public int currentPage = -1;
    public List<String> pageNames;

    /**
     * 0 selects the circular bar and 1 the horizontal one, following createPlayBarFragment;
     * togglePlayBarStyle cycles it.
     */
    public int playBarStyle = 0;
    public final String playBarPrefKey = "play_bar";
    /**
     * Last decoder sample rate in kHz (44100 Hz gives 44.1), restored to the text when the mmq
     * views hide; ssrSampleRate below is kept in Hz.
     */
    public float ssrLastTxtVal = 0.0f;
    public float ssrSampleRate = 0.0f;
    public ImageButton playModeButton;
    public View mView;
    public BackgroundUpdater backgroundListener;
    public TextView artistText;

    @Override
    public void onPlaybackReset() {
    }

    @Override
    public long getPlaybackPosition() {
        // This view keeps no playback position, so it always reports 0.
        return 0;
    }

    private void applyDriveMode() {
        // Reads the DRIVE_MODE preference (false when unset) and, when it is on, posts
        // DriveModeRunnable 200 ms later on the calling thread's looper.
        if (ShareprefenceTool.getInstance().getBooleanShareprefence("DRIVE_MODE", this.activity, false)) {
            new Handler().postDelayed(new DriveModeRunnable(this), 200);
        }
    }

    /**
     * Only page 0 is checked; if it holds an AudioPlayCoverFragment, that fragment's cover updates
     * are disabled while this screen is stopped.
     */
    private void refreshCoverFragment() {
        BaseFragmentPagerAdapter audioPlayPagerAdapter = this.adapter;
        if (audioPlayPagerAdapter != null) {
            Fragment fragment = audioPlayPagerAdapter.getFragment(0);
            if (fragment != null && (fragment instanceof AudioPlayCoverFragment)) {
                ((AudioPlayCoverFragment) fragment).disableCoverUpdate();
            }
        }
    }

    /**
     * Creates the listener once and reuses it on later starts, registering it with whichever
     * helper getCurrentHelper returns at call time.
     */
    private void bindSampleRateListener() {
        if (this.sampleRateListener == null) {
            this.sampleRateListener = new SampleRateListener(this);
        }
        SamplerateDateGetHelper.getInstance().getCurrentHelper().setOnMmqUIUpdateListener(this.sampleRateListener);
    }

    private void updateSampleRateVisibility() {
        // The mmq views and ssrSampleRate are shown only while the player is playing and mmq is
        // enabled; otherwise both views go GONE and the last decoder rate is restored.
        if (PlayerManager.getInstance().isPlaying() && this.mmqEnabled) {
            ImageView imageView2 = this.mmqPlayLog;
            if (imageView2 != null) {
                imageView2.setVisibility(0);
            }
            TextView textView = this.mmqPlayFlag;
            if (textView != null) {
                textView.setVisibility(0);
            }
            TextView textView2 = this.sampleRateText;
            if (textView2 != null && this.ssrSampleRate > 0.0f) {
                // Hz to kHz, e.g. 96000 gives "96.0KHz"; a rate of zero or less leaves the
                // existing text untouched.
                textView2.setText((this.ssrSampleRate / 1000.0f) + "KHz");
            }
        } else {
            ImageView imageView3 = this.mmqPlayLog;
            if (imageView3 != null) {
                imageView3.setVisibility(8);
            }
            TextView textView3 = this.mmqPlayFlag;
            if (textView3 != null) {
                textView3.setVisibility(8);
            }
            TextView textView4 = this.sampleRateText;
            if (textView4 != null && this.ssrLastTxtVal > 0.0f) {
                textView4.setText(this.ssrLastTxtVal + "KHz");
            }
        }
    }

    /**
     * Looks up every view, registers this fragment as click listener, then binds the play bar
     * container and the pager; the pager must be bound here before setPageNames can attach an
     * adapter to it.
     */
    private void initUI(View view) {
        this.outputInfoView = view.findViewById(R.id.container_output_info);
        this.outputInfoView.setOnClickListener(v -> MainAudioPlayFragment.this.presenter.showOutputInfoDialog());
        this.titleText = view.findViewById(R.id.tv_audio_play_title);
        this.dsdIcon = view.findViewById(R.id.icon_dsd);
        this.telroTraIcon = view.findViewById(R.id.icon_telrotra);
        this.usbIcon = view.findViewById(R.id.icon_usb);
        this.uatIcon = view.findViewById(R.id.icon_uat);
        this.lhdcIcon = view.findViewById(R.id.icon_lhdc);
        this.coverView = view.findViewById(R.id.imgv_audio_play_cover);
        this.backButton = view.findViewById(R.id.imgb_audio_play_back);
        this.moreButton = view.findViewById(R.id.imgb_audio_play_more);
        this.favButton = view.findViewById(R.id.imgb_audio_play_fav);
        this.playbarChangeButton = view.findViewById(R.id.imgb_playbar_change);
        this.playModeButton = view.findViewById(R.id.imgb_audio_play_play_mode);
        this.songlistButton = view.findViewById(R.id.imgb_audio_play_songlist);
        this.songNameText = view.findViewById(R.id.tv_audio_play_songname);
        this.artistText = view.findViewById(R.id.tv_audio_play_artist);
        this.sampleRateText = view.findViewById(R.id.tv_outputinfo_samplerate);
        this.sampleBitText = view.findViewById(R.id.tv_outputinfo_samplebit);
        this.bitrateText = view.findViewById(R.id.tv_outputinfo_bitrate);
        // The back button is kept hidden but still takes up layout space.
        this.backButton.setVisibility(View.INVISIBLE);
        this.moreButton.setOnClickListener(this);
        ImageButton imageButton = this.favButton;
        if (imageButton != null) {
            imageButton.setOnClickListener(this);
        }
        this.playModeButton.setOnClickListener(this);
        this.songlistButton.setOnClickListener(this);
        this.playbarChangeButton.setOnClickListener(this);
        // The play bar switch button gets a touch listener on top of its click listener.
        this.playbarChangeButton.setOnTouchListener(new PlayBarTouchListener(this));
        bindPlaybarContainer(view);
        bindViewPager(view);
    }

    private void switchBottomPlayBar(int playBar) {
        // commitNow runs the replacement synchronously, so bottomPlayBar already points at an
        // attached fragment when later callbacks forward to it.
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        PlayBarBaseFragment createPlayBarFragment = createPlayBarFragment(playBar);
        beginTransaction.replace(R.id.container_audio_play_bottom_playbar, createPlayBarFragment);
        beginTransaction.commitNow();
        this.bottomPlayBar = createPlayBarFragment;
    }

    /**
     * Tells the page being left that it is hidden and the new page that it is shown, skipping
     * either index that is outside the adapter's fragment list, then records the new page.
     */
    private void selectPage(int page) {
        this.pendingPage = page;
        int i = this.currentPage;
        if (i >= 0 && i < this.adapter.getFragments().size()) {
            Fragment fragment = (Fragment) this.adapter.getFragments().get(this.currentPage);
            if (fragment != null) {
                fragment.onHiddenChanged(true);
            }
        }
        int i2 = this.pendingPage;
        if (i2 >= 0 && i2 < this.adapter.getFragments().size()) {
            Fragment fragment2 = (Fragment) this.adapter.getFragments().get(this.pendingPage);
            if (fragment2 != null) {
                fragment2.onHiddenChanged(false);
            }
        }
        this.currentPage = page;
    }

    /**
     * Static accessors like this one give code outside the instance access to private state and
     * methods.
     */
    public static void setCurrentPage(MainAudioPlayFragment instance, int page) {
        instance.selectPage(page);
    }

    private void setFavVisible(boolean isTelrotra) {
        ImageButton imageButton = this.favButton;
        if (imageButton != null) {
            // Passing true hides the button entirely (GONE); false shows it.
            imageButton.setVisibility(isTelrotra?View.GONE:View.VISIBLE);
        }
    }

    public static FragmentActivity getHostActivity(MainAudioPlayFragment instance) {
        return instance.activity;
    }

    /**
     * Cycles the style 0 to 1 and any value of 1 or more back to 0, saves it under "play_bar",
     * swaps the bar and then asks the presenter to reapply the skin to the new bar.
     */
    public void togglePlayBarStyle() {
        int i = this.playBarStyle;
        if (i < 1) {
            this.playBarStyle = i + 1;
        } else {
            this.playBarStyle = 0;
        }
        ShareprefenceTool.getInstance().setIntSharedPreference("play_bar", this.playBarStyle, this.activity.getApplicationContext());
        switchBottomPlayBar(this.playBarStyle);
        this.presenter.changeSkinAudioPlay();
    }

    public static ImageButton getPlaybarChangeButton(MainAudioPlayFragment instance) {
        return instance.playbarChangeButton;
    }

    /**
     * Keeps one cached instance per style: 1 returns the horizontal bar, every other value the
     * circular one.
     */
    public PlayBarBaseFragment createPlayBarFragment(int playbarTypeTmp) {
        if (playbarTypeTmp == 1) {
            if (this.horizontalPlayBarFragment == null) {
                this.horizontalPlayBarFragment = new HorizontalPlayBarFragment();
                // The controller is attached only when the fragment is first created, so the
                // presenter must already exist; onCreateView creates it before calling
                // switchBottomPlayBar.
                this.horizontalPlayBarFragment.setController(this.presenter);
            }
            return this.horizontalPlayBarFragment;
        }
        if (this.circularPlayBarFragment == null) {
            this.circularPlayBarFragment = new CircularPlayBarFragment();
            this.circularPlayBarFragment.setController(this.presenter);
        }
        return this.circularPlayBarFragment;
    }

    public static ImageButton getPlayModeButton(MainAudioPlayFragment instance) {
        return instance.playModeButton;
    }

    public static ImageView getMmqPlayLog(MainAudioPlayFragment instance) {
        return instance.mmqPlayLog;
    }

    public static TextView getMmqPlayFlag(MainAudioPlayFragment instance) {
        return instance.mmqPlayFlag;
    }

    public static void refreshSampleRate(MainAudioPlayFragment instance) {
        instance.updateSampleRateVisibility();
    }

    public static TextView getSampleRateText(MainAudioPlayFragment instance) {
        return instance.sampleRateText;
    }

    @Override
    public void clearPlayInfo(boolean clearPlayer) {
        if (this.activity != null) {
            // The song name falls back to a fixed string resource, and only when the host activity
            // is known.
            this.songNameText.setText(ResourcesUtil.getInstance().getResources(this.activity).getString(R.string.company));
        }
        SkinManager.getInstance().setTextColor3(this.artistText, R.color.skin_secondary_text);
        this.artistText.setText("");
        this.presenter.updateCover(null);
        AudioPresenter.AudioView audioView = this.bottomPlayBar;
        if (audioView != null) {
            audioView.clearPlayInfo(clearPlayer);
        }
        // The player itself is cleared only on request, after all the displayed info has been
        // reset.
        if (clearPlayer) {
            PlayerManager.getInstance().clear();
        }
    }

    @Override
    public void setPlayBarText(String str) {
        // Null text is ignored, and every play-bar call below is dropped while no bar is attached.
        if (str != null) {
            AudioPlayContract.PlayBarView playBarView = this.bottomPlayBar;
            if (playBarView != null) {
                playBarView.setTitleText(str);
            }
        }
    }

    @Override
    public void setPlayBarSubtitle(String subTitle) {
        if (subTitle != null) {
            AudioPlayContract.PlayBarView playBarView = this.bottomPlayBar;
            if (playBarView != null) {
                playBarView.setSubtitleText(subTitle);
            }
        }
    }

    @Override
    public void setPlayBarMode(int playMode) {
        AudioPlayContract.PlayBarView playBarView = this.bottomPlayBar;
        if (playBarView != null) {
            playBarView.setPlayMode(playMode);
        }
    }

    @Override
    public void setPlayBarPosition(int time) {
        AudioPlayContract.PlayBarView playBarView = this.bottomPlayBar;
        if (playBarView != null) {
            playBarView.setCurrentTime(time);
        }
    }

    @Override
    public void setPlayBarValue(int maxTime) {
        AudioPlayContract.PlayBarView playBarView = this.bottomPlayBar;
        if (playBarView != null) {
            playBarView.setMaxTime(maxTime);
        }
    }

    @Override
    public void onScanningChanged(boolean isScanning) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlayerChanged(IPlayer player, int pos) {
        AudioPlayContract.PlayBarView playBarView = this.bottomPlayBar;
        if (playBarView != null) {
            playBarView.onPlayerChanged(player, pos);
        }
    }

    @Override
    public void setPlayBarTag(boolean isShow) {
        AudioPlayContract.PlayBarView playBarView = this.bottomPlayBar;
        if (playBarView != null) {
            playBarView.setTagVisible(isShow);
        }
    }

    @Override
    public void setFavState(boolean isFavSong) {
        ImageButton imageButton = this.favButton;
        if (imageButton != null) {
            // The selected state sets the drawable directly, while the unselected one goes through
            // SkinManager so the skin supplies it.
            if (isFavSong) {
                imageButton.setImageResource(R.drawable.fav_sel);
            } else {
                SkinManager.getInstance().setSrc(this.favButton, R.drawable.fav_nor);
            }
            // The fav button is hidden during TelroTra playback whatever the favourite state is.
            setFavVisible(PlayerManager.getInstance().isTelroTra());
        }
    }

    @Override
    public void setPageNames(List<String> pageNames) {
        this.pageNames = pageNames;
        this.adapter = new AudioPlayPagerAdapter(getChildFragmentManager(), pageNames);
        this.viewPager.setAdapter(this.adapter);
        this.indicator.setViewPager(this.viewPager);
    }

    @Override
    public Bitmap getCoverBitmap() {
        return this.currentCover;
    }

    @Override
    public void updateCover(Bitmap cover, Bitmap coverSmall) {
        // A missing or recycled cover falls back to the skin's default drawable, and that same
        // resource is decoded separately so the background updater still receives a Bitmap.
        if (cover == null || cover.isRecycled()) {
            this.coverView.setImageDrawable(getResources().getDrawable(R.drawable.skin_center_cover));
            updateBackground(BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.skin_center_cover));
            return;
        }
        this.coverView.setImageBitmap(cover);
        updateBackground(cover);
    }

    /**
     * Stores the flag and returns the same value it was given.
     */
    public static boolean setMmqEnabled(MainAudioPlayFragment instance, boolean enabled) {
        instance.mmqEnabled = enabled;
        return enabled;
    }

    /**
     * Visibility is set directly on the UI thread; from any other thread it is posted to the
     * activity's UI thread. A null view is ignored.
     */
    private void setViewVisible(final ImageView imageView, final boolean visible) {
        if (imageView != null) {
            if (com.zalvira.music.sdk.Util.isUiThread()) {
                imageView.setVisibility(visible?View.VISIBLE:View.GONE);
            } else {
                this.activity.runOnUiThread(() -> imageView.setVisibility(visible?View.VISIBLE:View.GONE));
            }
        }
    }

    @Override
    public void setTitleVisible(boolean isShow) {
        // Title and song/artist text are mutually exclusive; INVISIBLE keeps the hidden views'
        // layout space so nothing shifts.
        if (isShow) {
            this.titleText.setVisibility(View.VISIBLE);
            this.artistText.setVisibility(View.INVISIBLE);
            this.songNameText.setVisibility(View.INVISIBLE);
            return;
        }
        this.titleText.setVisibility(View.INVISIBLE);
        this.artistText.setVisibility(View.VISIBLE);
        this.songNameText.setVisibility(View.VISIBLE);
    }

    @Override
    public void setUsbIconVisible(boolean visible) {
        setViewVisible(this.usbIcon, visible);
    }

    @Override
    public void setDsdIconVisible(boolean visible) {
        setViewVisible(this.dsdIcon, visible);
    }

    @Override
    public void setUatIconVisible(boolean visible) {
        setViewVisible(this.uatIcon, visible);
    }

    @Override
    public void setLhdcIconVisible(boolean visible) {
        setViewVisible(this.lhdcIcon, visible);
    }

    @Override
    public void setTelroTraVisible(boolean visible) {
        // Showing the TelroTra icon also hides the favourite button, and hiding the icon shows the
        // button again.
        setViewVisible(this.telroTraIcon, visible);
        setFavVisible(visible);
    }

    @Override
    public void setSongInfo(String title, String artist) {
        // The song line combines both values, e.g. ("Song", "Band") gives "Song-Band"; the artist
        // line is set separately.
        if (title != null) {
            this.songNameText.setText(title + "-" + artist);
        }
        if (artist != null) {
            this.artistText.setText(artist);
        }
    }

    @Override
    public void onPlayModeChanged(PlayMode mode, boolean isChangedFromLocal) {
        // Mode changes may arrive off the UI thread, so the update is posted as a runnable that
        // holds this fragment.
        this.activity.runOnUiThread(new PlayModeRunnable(this, mode));
    }

    @Override
    public void refreshPlayState() {
        AudioPresenter.AudioView audioView = this.bottomPlayBar;
        if (audioView != null) {
            audioView.refreshPlayState();
        }
        updateSampleRateVisibility();
    }

    @Override
    public void onErrorMessage(String msg) {
    }

    @Override
    public void onLocalStateChanged(boolean isLocal) {
        // Like onPlayModeChanged, the local-state change is posted to the UI thread.
        this.activity.runOnUiThread(new VisibilityRunnable(this, isLocal));
    }

    /**
     * These unit strings match the literals that updateOutputInfo builds its text from.
     */
    public static final String KBPS_UNIT = "Kbps";
    public static final String BITS_UNIT = "bits";
    public static final String KHZ_UNIT = "KHz";
    public static final String BIT_UNIT = "bit";
    public static final String SEPARATOR = " | ";

    /**
     * Turns raw decoder values into the three output labels. For example, a rate of 48000 gives
     * "48.0KHz", a depth of 24 gives "24bits" and a bitrate of 320 gives "320Kbps".
     */
    @Override
    public void updateOutputInfo(int decoderRate, int decoderBit, long decoderBitrate) {
        // Retrieve the current audio information from the player
        AudioInfo currentAudio = PlayerManager.getInstance().currentPlayingAudio();

        // Update the sample rate display
        if (decoderRate == 0) {
            this.sampleRateText.setText(getString(R.string.unknow));
        } else if (currentAudio instanceof SonyAudioInfo) {
            this.sampleRateText.setText((decoderRate / 1000.0) + "KHz");
        } else if (SydaVik.getInstance().isRoonFocusAudio()) {
            this.sampleRateText.setText((decoderRate / 1000.0) + "KHz");
        } else {
            // Other sources store the rate for updateSampleRateVisibility and write it only when
            // the mmq log is not visible, so an mmq rate already on screen is not overwritten.
            this.ssrLastTxtVal = (float) (decoderRate / 1000.0);
            if (this.mmqPlayLog == null || this.mmqPlayLog.getVisibility() != View.VISIBLE) {
                this.sampleRateText.setText(this.ssrLastTxtVal + "KHz");
            }
            updateSampleRateVisibility();
        }

        // Update the bit depth display
        if (decoderBit == 1) {
            this.sampleBitText.setText(decoderBit + "bit");
        } else {
            this.sampleBitText.setText(decoderBit + "bits");
        }

        // Update the bitrate display
        if (decoderBitrate == 0) {
            this.bitrateText.setText(getString(R.string.unknow));
            if (SydaVik.getInstance().isRoonFocusAudio()) {
                this.bitrateText.setVisibility(View.GONE);
            }
        } else if (currentAudio != null && (currentAudio instanceof SonyAudioInfo || currentAudio.uuid().startsWith("[sony]"))) {
            this.bitrateText.setVisibility(View.VISIBLE);
            this.bitrateText.setText((decoderBitrate / 1000) + "Kbps");
        } else {
            this.bitrateText.setVisibility(View.VISIBLE);
            this.bitrateText.setText(decoderBitrate + "Kbps");
        }
    }


    @Override
    public void onFragmentsChanged(List<Fragment> list) {
    }

    @Override
    public void setPendingPage(int page) {
        this.pendingPage = page;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-zero pending page is applied once and then reset to 0.
        int i = this.pendingPage;
        if (!(i == 0 || i == 0)) {
            this.viewPager.setCurrentItem(this.pendingPage);
            this.pendingPage = 0;
        }

        // The visible page is told it is shown, because the page that was current when the
        // fragment resumed receives no page-change event.
        List<Fragment> fragments = this.adapter.getFragments();
        if (!(this.viewPager == null || this.adapter == null || fragments == null || fragments.size() == 0)) {
            int currentItem = this.viewPager.getCurrentItem();
            if (fragments.size() > currentItem) {
                Fragment fragment = fragments.get(currentItem);
                if (fragment != null) {
                    fragment.onHiddenChanged(false);
                }
            }
        }
        // The USB, UAT and LHDC icons follow the current render; the UAT and LHDC icons each match
        // one device value.
        setUsbIconVisible(MediaPlayer.getInstance().isUsbRender());
        setUatIconVisible(MediaPlayer.getInstance().getCurrentRender().devices() == 232);
        setLhdcIconVisible(MediaPlayer.getInstance().getCurrentRender().devices() == 231);

        // Resuming the helper here is paired with the pause in onPause; drive mode is applied
        // last, after the icons are set.
        SamplerateDateGetHelper.getInstance().getCurrentHelper().onActivityResume();
        applyDriveMode();
    }

    @Override
    public void onPause() {
        SamplerateDateGetHelper.getInstance().getCurrentHelper().onActivityPause();
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT: the fragment removes itself from
        // the back stack and stops the presenter and the sample-rate helper before the framework
        // handles the change.
        if (configuration.orientation == 1) {
            getFragmentManager().popBackStack();
            this.presenter.onActivityStop();
            SamplerateDateGetHelper.getInstance().getCurrentHelper().onActivityPause();
        }
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void restart() {
        // Calls onStart directly, which starts the presenter again and rebinds the mmq views and
        // listener.
        onStart();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is cached here because onCreateView and initUI use it before the view
        // exists.
        this.activity = getActivity();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Picks the small layout when the screen check requests it, builds the UI, creates the
        // presenter only if none was set, binds it to this view and then attaches the horizontal
        // play bar.
        if (Util.checkIsUserLandScreenSmallLayout(this.activity)) {
            this.mView = View.inflate(this.activity, R.layout.main_audio_paly_fragment_small_layout, null);
        } else {
            this.mView = View.inflate(this.activity, R.layout.main_audio_paly_fragment_layout, null);
        }
        initUI(this.mView);
        if (this.presenter == null) {
            this.presenter = new AudioPlayActivityPresenter();
        }
        this.presenter.getView(this, getActivity());
        switchBottomPlayBar(1);
        return this.mView;
    }

    @Override
    public void onDestroy() {
        // Besides notifying the presenter, the sample-rate listener is unregistered and dropped so
        // the helper no longer holds this fragment.
        this.presenter.onFragmentDestroy();
        SamplerateDateGetHelper.getInstance().getCurrentHelper().removeOnMmqUIUpdateListener(this.sampleRateListener);
        this.sampleRateListener = null;
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The mmq views are looked up on every start and the listener is registered again,
        // matching the helper that is current at that time.
        this.presenter.onActivityStart();
        bindMmqViews(this.mView);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The presenter is stopped and the cover page stops updating while the screen is out of
        // view.
        this.presenter.onActivityStop();
        refreshCoverFragment();
    }

    @Override
    public void onClick(View v) {
        // Each known button id maps to one presenter action, and the play bar switch toggles the
        // style locally; unknown ids are ignored.
        switch (v.getId()) {
            case R.id.imgb_audio_play_back:
                this.presenter.onClickBackButton();
                return;
            case R.id.imgb_audio_play_fav:
                this.presenter.onClickFavButton();
                return;
            case R.id.imgb_audio_play_more:
                this.presenter.onClickMoreButton();
                return;
            case R.id.imgb_audio_play_play_mode:
                this.presenter.onClickPlayModeButton();
                return;
            case R.id.imgb_audio_play_songlist:
                this.presenter.onClickSonglistButton();
                return;
            case R.id.imgb_audioplay_playbar_next:
                this.presenter.onClickNextSongButton();
                return;
            case R.id.imgb_audioplay_playbar_play:
                this.presenter.onClickPlayButton();
                return;
            case R.id.imgb_audioplay_playbar_previous:
                this.presenter.onClickPrevSongButton();
                return;
            case R.id.imgb_playbar_change:
                togglePlayBarStyle();
                return;
            default:
                return;
        }
    }

    private void bindMmqViews(View view) {
        this.mmqPlayFlag = view.findViewById(R.id.mmq_play_flag);
        this.mmqPlayLog = view.findViewById(R.id.mmq_play_log);
        bindSampleRateListener();
    }

    private void bindPlaybarContainer(View view) {
        this.playbarContainer = view.findViewById(R.id.container_audio_play_bottom_playbar);
    }

    private void bindViewPager(View view) {
        this.viewPager = view.findViewById(R.id.viewpager);
        // Keeps up to three pages on each side of the current one alive, so their fragments stay
        // in the adapter's list for selectPage and onResume.
        this.viewPager.setOffscreenPageLimit(3);
        this.viewPager.addOnPageChangeListener(new PageChangeListener2(this));
        this.indicator = view.findViewById(R.id.indicator);
    }

    /**
     * Without a background listener set, cover changes update only the cover view.
     */
    public void setBackgroundListener(BackgroundUpdater backgroundListener) {
        this.backgroundListener = backgroundListener;
    }

    private void updateBackground(Bitmap bitmap) {
        // The bitmap is passed on unchanged; when no listener is set, the update is dropped.
        BackgroundUpdater backgroundUpdater = this.backgroundListener;
        if (backgroundUpdater != null) {
            backgroundUpdater.updataBackground(bitmap);
        }
    }
}
