/*
 * Runs the full-screen now-playing screen. It inflates the layout, creates a presenter and
 * registers itself as that presenter's view. It then relays the presenter's calls: it draws the
 * track text, format figures, cover and status icons itself, or forwards them to whichever of two
 * child playback fragments is shown in the single-page container. The style button cycles the
 * child between two int styles and saves the choice to preferences, and the cover ViewPager is
 * filled only when the presenter delivers a list of titles. A sample-rate helper listener is
 * registered on start and removed on destroy; it toggles the MQ icon and label and shares the
 * mqActive flag and stored kHz value with the format display.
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

import app.contract.NowPlayingPresenter;
import app.contract.PlayerControlPresenter;
import app.contract.PlayerHomeContract;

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
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.ui.adapters3.SinglePluginPagerAdapter;
import com.zalvira.music.ui.widgets.CircleIndicator;
import com.zalvira.music.ui.widgets.SlidingFinishFrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class PlayBarFragment extends LazyFragment implements NowPlayingPresenter.NowPlayingView, View.OnClickListener {
    private static final String PREF_KEY = "play_bar";
    /**
     * Each suffix begins with a space so that a number plus a suffix reads as, for example, "44.1
     * kHz" or "24 bits" without any extra formatting.
     */
    public static final String BITS_SUFFIX = " bits";
    public static final String BIT_SUFFIX = " bit";
    public static final String KHZ_SUFFIX = " kHz";
    public static final String KBPS_SUFFIX = " kbps";
    public static final String SEPARATOR = " | ";

    // --- Core state ---
    private Bitmap coverBitmap = null;
    private String elapsedTime = "00:00";

    /**
     * Created on first onCreateView and kept for the fragment's life, so a recreated view reuses
     * the same presenter.
     */
    private NowPlayingPresenter presenter;
    /**
     * The child page currently placed in the container. showFragment reassigns it, and most
     * presenter callbacks are forwarded here after a null check.
     */
    private NowPlayingPresenter.NowPlayingExtView currentPageListener;
    private PlayerHomeContract backgroundUpdater;

    /**
     * Starts at 1, so the horizontal child is shown unless togglePlayBarStyle changes it.
     */
    private int playBarStyle = PLAYING_VIEW_V2_STYLE;
    /**
     * A page index waiting to be applied. onResume moves the pager to it and resets it to 0, so 0
     * also means nothing is pending.
     */
    private int pendingPage;
    /**
     * Index of the page last marked visible by selectPage. It stays -1 until the first page
     * change, and selectPage then skips the hide step.
     */
    private int currentPosition = -1;
    private FragmentActivity activity;
    /**
     * Built once by registerSampleRateListener and reused on every start, so the same instance can
     * be removed from the helper in onDestroy.
     */
    private SamplerateDateGetHelper.OnSampleRateUpdateListener sampleRateListener;

    // --- MQ / sample-rate display ---
    private TextView mqLabel;
    private ImageView mqIcon;
    /**
     * Last sample rate in kHz from the default format branch. Zero means none has been received,
     * and updateSampleRateView then leaves the text alone.
     */
    private float sampleRateKhz = 0;
    /**
     * True while the helper reports MQ playback. With isPlaying it decides whether
     * updateSampleRateView shows or hides the MQ views.
     */
    private boolean mqActive = false;

    public PlayBarFragment() {
    }

    // --- Lifecycle ---
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle state) {
        // Uses the activity captured in onCreate, which runs before onCreateView. The view is
        // inflated without a parent and returned to the framework to attach.
        rootView = View.inflate(activity, R.layout.play_bar_fragment, null);
        initUI(rootView);

        if (presenter == null) {
            presenter = new AudioPlayActivityPresenter();
        }
        // Binds this fragment as the presenter's view before the first child is shown, because
        // getFragmentForStyle hands that same presenter to the child it creates.
        presenter.getView(this, getActivity());
        showFragment(playBarStyle);
        return rootView;
    }

    private SlidingFinishFrameLayout slidingLayout;

    private View rootView;
    private View fragmentContainer;
    private View infoButton;
    private TextView primaryLabel;
    private CircularPlayBarFragment styleOneFragment;
    private HorizontalPlayBarFragment styleTwoFragment;

    // --- Bottom navigation ---
    private ImageButton playModeButton;
    private ImageButton songlistButton;
    private ImageButton styleButton;
    private ImageButton favButton;
    private ImageButton backButton;
    private ImageButton moreButton;

    // --- Cover page ---
    private ViewPager pager;
    private CircleIndicator pageIndicator;
    private ImageView coverImage;

    // --- Track info ---
    private TextView titleText;
    private TextView subtitleText;
    private TextView sampleRateText;
    private TextView bitDepthText;
    private TextView bitrateText;

    // --- Status icons ---
    private ImageView dsdIcon;
    private ImageView usbIcon;
    private ImageView linkIcon;
    private ImageView renderIcon;
    private ImageView localIcon;

    private List<String> pageTitles;
    /**
     * Only a value above zero is written by updateSampleRateView while MQ is active. Left at 0,
     * the MQ branch keeps whatever text is already shown.
     */
    private float playbackSampleRate = 0;
    private SinglePluginPagerAdapter pagerAdapter;

    private void initUI(View root) {
        slidingLayout = (SlidingFinishFrameLayout) root.findViewById(R.id.slidingLayout);

        // Info button
        infoButton = root.findViewById(R.id.buttonInfo);
        infoButton.setOnClickListener(v -> onInfoClicked(v));

        primaryLabel = (TextView) root.findViewById(R.id.primary_label);

        // Status icons
        dsdIcon = (ImageView) root.findViewById(R.id.dsd_icon);
        linkIcon = (ImageView) root.findViewById(R.id.telroTra_icon);
        usbIcon = (ImageView) root.findViewById(R.id.usb_icon);
        renderIcon = (ImageView) root.findViewById(R.id.render_icon);
        localIcon = (ImageView) root.findViewById(R.id.local_icon);

        coverImage = (ImageView) root.findViewById(R.id.background_coverimg);

        // Bottom navigation buttons
        backButton = (ImageButton) root.findViewById(R.id.button_back);
        moreButton = (ImageButton) root.findViewById(R.id.button_more);
        favButton = (ImageButton) root.findViewById(R.id.button_fav);
        styleButton = (ImageButton) root.findViewById(R.id.button_porting);
        playModeButton = (ImageButton) root.findViewById(R.id.button_playmode);
        songlistButton = (ImageButton) root.findViewById(R.id.button_songlist);

        // Track info
        titleText = (TextView) root.findViewById(R.id.now_playing_title);
        subtitleText = (TextView) root.findViewById(R.id.now_playing_artist_album);
        sampleRateText = (TextView) root.findViewById(R.id.samplerate);
        bitDepthText = (TextView) root.findViewById(R.id.bit_depth);
        bitrateText = (TextView) root.findViewById(R.id.bit_rate);


        // Back stays invisible but keeps its layout space, so the other buttons in the bottom bar
        // do not shift.
        backButton.setVisibility(View.INVISIBLE);

        moreButton.setOnClickListener(this);
        if (null != favButton) {
            favButton.setOnClickListener(this);
        }
        playModeButton.setOnClickListener(this);
        songlistButton.setOnClickListener(this);
        styleButton.setOnClickListener(this);
        // The listener returns false, so the touch is not consumed and the click still reaches
        // onClick. The rotate animation restarts on each touch event the button receives,
        // including down and up.
        styleButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                styleButton.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.rotate));
                return false;
            }
        });

        // Runs after all views are found, because the sliding layout and the button fields must
        // already be set.
        setupPassViews(root);
        setupPager(root);
    }

    private void onInfoClicked(View view) {
        presenter.showOutputInfoDialog();
    }

    // --- UI helpers ---

    public final void setupPassViews(View root) {
        fragmentContainer = root.findViewById(R.id.single_page_container);
        slidingLayout.setPassView(fragmentContainer);
        slidingLayout.setPassView(pager);
    }

    /**
     * Puts the cover pager under the sliding layout and routes each page selection to selectPage.
     * The adapter is attached later, in showLyricsLines.
     */
    public final void setupPager(View root) {
        pager = (ViewPager) root.findViewById(R.id.vp_cover);
        // Keeps one page on each side of the current one alive, so neighbouring cover pages are
        // not rebuilt on every swipe.
        pager.setOffscreenPageLimit(1);
        pager.setKeepScreenOn(false);

        slidingLayout.setViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        pageIndicator = (CircleIndicator) root.findViewById(R.id.ci_indicator);
    }

    // --- Style toggle ---

    private static final int PLAYING_VIEW_NORMAL_STYLE = 0;
    private static final int PLAYING_VIEW_V2_STYLE = 1;

    /**
     * Cycles the style as 0 to 1, then 1 back to 0; any value of 1 or more returns to 0. The new
     * value is saved to preferences before the child is swapped, and the presenter is told last,
     * once the new child is current.
     */
    public void togglePlayBarStyle() {
        if (playBarStyle < PLAYING_VIEW_V2_STYLE) {
            playBarStyle = playBarStyle + 1;
        } else {
            playBarStyle = PLAYING_VIEW_NORMAL_STYLE;
        }
        ShareprefenceTool.getInstance().setIntSharedPreference(PREF_KEY, playBarStyle, activity.getApplicationContext());
        showFragment(playBarStyle);
        presenter.changePlayBarStyle();
    }

    /**
     * Hides the previously selected page and shows the new one by calling onHiddenChanged on the
     * adapter's fragments. Each index is checked against the list size first, so a stale index or
     * a null slot is skipped rather than thrown.
     */
    private void selectPage(int page) {
        // Recording the page here also lets a later onResume move the pager back to it.
        pendingPage = page;

        if (currentPosition >= 0 && currentPosition < pagerAdapter.getFragments().size()) {
            Fragment oldFragment = pagerAdapter.getFragments().get(currentPosition);
            if (oldFragment != null) {
                oldFragment.onHiddenChanged(true);
            }
        }

        if (pendingPage >= 0 && pendingPage < pagerAdapter.getFragments().size()) {
            Fragment newFragment = pagerAdapter.getFragments().get(pendingPage);
            if (newFragment != null) {
                newFragment.onHiddenChanged(false);
            }
        }

        currentPosition = page;
    }

    /**
     * Replaces the container's content with the child for the given style. A synchronous commit
     * that tolerates saved state means the swap is finished when currentPageListener is updated,
     * even when this runs after the state has been saved.
     */
    private void showFragment(int style) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        PlaybackViewBase targetFragment = getFragmentForStyle(style);
        transaction.replace(R.id.single_page_container, targetFragment);
        transaction.commitNowAllowingStateLoss();

        currentPageListener = targetFragment;
    }

    /**
     * Style 1 gives the horizontal child, and any other value gives the circular one. Each child
     * is created once, given the current presenter as its controller, and then cached, so toggling
     * back and forth reuses the same instances.
     */
    public PlaybackViewBase getFragmentForStyle(int style) {
        switch (style) {
            case 1:
                if (styleTwoFragment == null) {
                    styleTwoFragment = new HorizontalPlayBarFragment();
                    styleTwoFragment.setController(presenter);
                }
                return styleTwoFragment;

            default:
                if (styleOneFragment == null) {
                    styleOneFragment = new CircularPlayBarFragment();
                    styleOneFragment.setController(presenter);
                }
                return styleOneFragment;
        }
    }

    @Override
    public void showTrackIndex(int trackIndex) {
        if (currentPageListener != null) {
            currentPageListener.showTrackIndex(trackIndex);
        }
    }

    @Override
    public void showTrackInfo(String title, String artist) {
        if (title != null) {
            titleText.setText(title + "-" + artist);
        }
        if (artist != null) {
            subtitleText.setText(artist);
        }
    }

    @Override
    public void setBuffering(boolean isBuffering) {
    }

    @Override
    public void refreshPlayState() {
        if (currentPageListener != null) {
            currentPageListener.refreshPlayState();
        }
        updateSampleRateView();
    }

    @Override
    public void showPlayQueue() {
    }

    @Override
    public void showLyricsLines(List<String> lines) {
        pageTitles = lines;

        pagerAdapter = new SinglePluginPagerAdapter(getChildFragmentManager(), lines);

        pager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(pager);
    }

    @Override
    public void showSleepTimer(int index) {
        pendingPage = index;
    }

    @Override
    public void showArtistName(String artist) {
        if (artist != null && currentPageListener != null) {
            currentPageListener.showArtistName(artist);
        }
    }

    @Override
    public long getPlayPosition() {
        return 0;
    }

    @Override
    public void refreshCover() {
        // Restarts the presenter and rebinds the MQ views by calling onStart directly.
        onStart();
    }

    @Override
    public void showAlbumName(String albumName) {
        if (albumName != null && currentPageListener != null) {
            currentPageListener.showAlbumName(albumName);
        }
    }

    @Override
    public void resetTimer() {
    }

    @Override
    public void showArtistTitle(String titleArtist) {
    }

    @Override
    public void showDuration(int duration) {
        if (currentPageListener != null) {
            currentPageListener.showDuration(duration);
        }
    }

    @Override
    public void showProgress(int progress) {
        if (currentPageListener != null) {
            currentPageListener.showProgress(progress);
        }
    }

    @Override
    public void onPlayerChanged(IPlayer player, int state) {
        if (currentPageListener != null) {
            currentPageListener.onPlayerChanged(player, state);
        }
    }

    @Override
    public void showPlaybackProgress(int sampleRate, int bitDepth, long bitrate) {
        AudioInfo maa = PlayerManager.getInstance().currentPlayingAudio();

        if (sampleRate == 0) {
            sampleRateText.setText(getString(R.string.calculation));
        } else {
            // Two cases bypass the stored-rate logic: audio of the SonyAudioInfo subtype, and the
            // focus-audio mode reported by SydaVik. Both write the kHz text directly and never
            // touch sampleRateKhz.
            boolean isSonyMusic = maa instanceof SonyAudioInfo;
            boolean isRoonMode = SydaVik.getInstance().isRoonFocusAudio();
            if (isSonyMusic) {
                sampleRateText.setText((sampleRate / 1000.0) + KHZ_SUFFIX);
            } else if (isRoonMode) {
                sampleRateText.setText((sampleRate / 1000.0) + KHZ_SUFFIX);
            } else {
                // The default path stores the rate for updateSampleRateView. While the MQ icon is
                // visible it leaves the text to that method instead of overwriting it.
                sampleRateKhz = (float) (sampleRate / 1000.0);

                if (mqIcon == null || mqIcon.getVisibility() != View.VISIBLE) {
                    sampleRateText.setText(sampleRateKhz + KHZ_SUFFIX);
                }
                updateSampleRateView();
            }
        }

        // A depth of 1 is singular, giving "1 bit"; every other value, including 0, gets the
        // plural, such as "24 bits".
        if (bitDepth == 1) {
            bitDepthText.setText(bitDepth + BIT_SUFFIX);
        } else {
            bitDepthText.setText(bitDepth + BITS_SUFFIX);
        }

        // A zero bitrate shows the "calculation" text. In focus-audio mode the bitrate view is
        // also hidden, and it becomes visible again only when a non-zero bitrate arrives.
        if (bitrate == 0) {
            bitrateText.setText(getString(R.string.calculation));

            if (SydaVik.getInstance().isRoonFocusAudio()) {
                bitrateText.setVisibility(View.GONE);
            }
        } else {
            boolean isSonyMusic = maa instanceof SonyAudioInfo;
            // For that audio subtype, or a uuid with the matching prefix, the bitrate is divided
            // by 1000 as a long with the remainder dropped, so 320500 shows as "320 kbps". Any
            // other source shows the raw value.
            if (maa != null && (isSonyMusic || maa.uuid().startsWith("[sony]"))) {
                bitrateText.setVisibility(View.VISIBLE);
                bitrateText.setText((bitrate / 1000) + KBPS_SUFFIX);
            } else {
                bitrateText.setVisibility(View.VISIBLE);
                bitrateText.setText(bitrate + KBPS_SUFFIX);
            }
        }
    }

    /**
     * Reconciles the MQ views with playback. MQ counts only while the player is playing and
     * mqActive is set; otherwise both views are hidden and the stored local rate is restored, for
     * example 96.0 gives "96.0 kHz". Each branch rewrites the text only when its rate is above
     * zero.
     */
    private void updateSampleRateView() {
        if (PlayerManager.getInstance().isPlaying() && mqActive) {
            if (mqIcon != null) {
                mqIcon.setVisibility(View.VISIBLE);
            }
            if (mqLabel != null) {
                mqLabel.setVisibility(View.VISIBLE);
            }
            if (null != sampleRateText) {
                if (playbackSampleRate > 0) {
                    sampleRateText.setText((playbackSampleRate / 1000) + KHZ_SUFFIX);
                }
            }
        } else {
            if (mqIcon != null) {
                mqIcon.setVisibility(View.GONE);
            }
            if (mqLabel != null) {
                mqLabel.setVisibility(View.GONE);
            }
            if (null != sampleRateText) {
                if (sampleRateKhz > 0) {
                    sampleRateText.setText(sampleRateKhz + KHZ_SUFFIX);
                }
            }
        }
    }

    // --- Status icon setters ---

    @Override
    public void setEqualizerVisible(boolean visible) {
        setIconVisible(dsdIcon, visible);
    }

    /**
     * Null icons are ignored. Off the UI thread the change is posted through the activity, because
     * views may only be touched on the thread that owns them.
     */
    private void setIconVisible(ImageView icon, boolean visible) {
        if (icon == null) {
            return;
        }
        if (Util.isUiThread()) {
            icon.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else {
            Runnable updateCallback = () -> setViewVisible(icon, visible);
            activity.runOnUiThread(updateCallback);
        }
    }

    public static void setViewVisible(ImageView icon, boolean visible) {
        icon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLyricsVisible(boolean active) {
        setIconVisible(usbIcon, active);
    }

    @Override
    public void setVisualizerVisible(boolean visible) {
        // Toggles the link icon and also hides the fav button while it is shown, through
        // setTelroTraVisible.
        setIconVisible(linkIcon, visible);
        setTelroTraVisible(visible);
    }

    @Override
    public void setMoreMenuVisible(boolean visible) {
        setIconVisible(renderIcon, visible);
    }

    @Override
    public void setSeekBarEnabled(boolean visible) {
        setIconVisible(localIcon, visible);
    }

    // --- Callbacks ---

    @Override
    public void setPlaying(boolean isPlaying) {
    }

    @Override
    public void setPagerFragments(List<Fragment> fragments) {

    }

    @Override
    public void onPlaybackStopped() {

    }

    @Override
    public void setBlurredCover(final Bitmap original, Bitmap blurred) {
        if (original != null && !original.isRecycled()) {
            coverImage.setImageBitmap(original);
            updateBackground(original);
        } else {
            coverImage.setImageDrawable(getResources().getDrawable(R.drawable.default_album));
            updateBackground(BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_album));
        }
    }

    /**
     * Forwards the bitmap to the host set by setBackgroundUpdater. Nothing happens until a host
     * has been set.
     */
    public final void updateBackground(Bitmap original) {
        if (backgroundUpdater != null) {
            backgroundUpdater.updataBackground(original);
        }
    }

    public void setBackgroundUpdater(PlayerHomeContract updater) {
        backgroundUpdater = updater;
    }

    @Override
    public void setPlayModeIcon(PlayMode playMode, boolean supportShuffle) {
        final PlayMode finalPlayMode = playMode;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (finalPlayMode) {
                    case LIST_LOOP:
                        SkinManager.getInstance().setSrc(playModeButton, R.drawable.play_bar_button_repeatall_neworde);
                        break;
                    case RANDOM:
                        SkinManager.getInstance().setSrc(playModeButton, R.drawable.play_bar_button_shuffle_neworde);
                        break;
                    case ORDER:
                        SkinManager.getInstance().setSrc(playModeButton, R.drawable.play_bar_button_order_neworde);
                        break;
                    case SINGLE:
                        SkinManager.getInstance().setSrc(playModeButton, R.drawable.play_bar_button_repeat_neworde);
                        break;
                    default:
                        break;
                }

            }
        });
    }

    @Override
    public void setShuffleEnabled(boolean visible) {
        if (currentPageListener != null) {
            currentPageListener.updateShuffleState(visible);
        }
    }

    @Override
    public void setBackEnabled(final boolean visible) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playModeButton.setEnabled(!visible);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.button_back:
                presenter.onClickBackButton();
                break;
            case R.id.button_more:
                presenter.onClickMoreButton();
                break;
            case R.id.button_fav:
                presenter.onClickFavButton();
                break;
            case R.id.button_porting:
                togglePlayBarStyle();
                break;
            case R.id.button_playmode:
                presenter.onClickPlayModeButton();
                break;
            case R.id.button_songlist:
                presenter.onClickSonglistButton();
                break;
            case R.id.button_prev_song:
                presenter.onClickPrevSongButton();
                break;
            case R.id.button_play:
                presenter.onClickPlayButton();
                break;
            case R.id.button_next_song:
                presenter.onClickNextSongButton();
                break;
            default:
                break;
        }
    }

    /**
     * Visibility is inverted: fav is hidden while the flag is true and shown while it is false.
     */
    public final void setTelroTraVisible(boolean visible) {
        if (null != favButton) {
            favButton.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getFragmentManager().popBackStack();
            presenter.onActivityStop();
            SamplerateDateGetHelper.getInstance().getCurrentHelper().onActivityPause();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Bitmap getCoverBitmap() {
        return coverBitmap;
    }

    @Override
    public void setRepeatEnabled(boolean enabled) {
        if (null != favButton) {
            if (enabled) {
                favButton.setImageResource(R.drawable.circle_artist_heart_selected);
            } else {
                SkinManager.getInstance().setSrc(favButton, R.drawable.play_bar_button_fav_neworde);
            }

            // Changing the fav icon does not change its visibility. The TelroTra rule is reapplied
            // so fav stays hidden while a link is active.
            boolean isTelroTra = PlayerManager.getInstance().isTelroTra();
            setTelroTraVisible(isTelroTra);
        }
    }

    @Override
    public void setFavorite(boolean isFavorite) {
        titleText.setText(getResources().getString(R.string.initialization));
        SkinManager.getInstance().setTextColor3(subtitleText, R.color.neworde_app_color);
        subtitleText.setText("");

        presenter.updateCover(null);

        PlayerControlPresenter.PlayerControlView controlView = currentPageListener;
        if (controlView != null) {
            controlView.setFavorite(isFavorite);
        }

        if (isFavorite) {
            PlayerManager.getInstance().clear();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured here because onCreateView, the UI-thread posts and the preference calls all use
        // this field rather than calling getActivity again.
        activity = getActivity();
    }

    @Override
    public void onPause() {
        // The sample-rate helper is paused before the superclass pause; onResume resumes it.
        SamplerateDateGetHelper.getInstance().getCurrentHelper().onActivityPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restore the pending page
        if (pendingPage != 0) {
            pager.setCurrentItem(pendingPage);
            pendingPage = 0;
        }

        List<Fragment> fragments = pagerAdapter.getFragments();

        // Tells the page now showing that it is visible, but only when the current item falls
        // inside the adapter's fragment list.
        if (pager != null && pagerAdapter != null && fragments != null && fragments.size() != 0) {
            int currentPage = pager.getCurrentItem();

            if (fragments.size() > currentPage) {
                Fragment fragment = fragments.get(currentPage);
                if (fragment != null) {
                    fragment.onHiddenChanged(false);
                }
            }
        }

        // Sync icon state from MediaPlayer
        setLyricsVisible(MediaPlayer.getInstance().isUsbRender());
        // Each icon is shown only when the render device code equals the given value; any other
        // code hides it.
        setMoreMenuVisible(MediaPlayer.getInstance().getCurrentRender().devices() == 232);
        setSeekBarEnabled(MediaPlayer.getInstance().getCurrentRender().devices() == 231);

        // Resume sample rate updates
        SamplerateDateGetHelper.getInstance().getCurrentHelper().onActivityResume();

        // Drive mode: refresh the play state after a short delay
        scheduleDriveModeUpdate();
    }

    /**
     * Reads the DRIVE_MODE preference, which defaults to false. When it is set, refreshPlayState
     * runs once 200 ms later through a Handler created on the calling thread's looper, which is
     * the main thread when called from onResume.
     */
    private void scheduleDriveModeUpdate() {
        boolean isDrive = ShareprefenceTool.getInstance().getBooleanShareprefence("DRIVE_MODE", activity, false);
        if (isDrive) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshPlayState();
                }
            }, 200);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onActivityStart();
        bindViews(rootView);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onActivityStop();
        notifyFragmentStopped();
    }

    private void notifyFragmentStopped() {
        if (pagerAdapter == null) return;
        Fragment coverFragment = pagerAdapter.getFragmentByPosition(0);
        if (coverFragment != null && coverFragment instanceof AudioPlayCoverFragment) {
            ((AudioPlayCoverFragment) coverFragment).pauseUpdates();
        }
    }

    @Override
    public void onDestroy() {
        slidingLayout.unregisterEventBus();
        presenter.onFragmentDestroy();
        SamplerateDateGetHelper.getInstance().getCurrentHelper().removeOnMmqUIUpdateListener(sampleRateListener);
        sampleRateListener = null;
        super.onDestroy();
    }

    /**
     * Looks up the MQ icon and label before registering, because every listener callback checks
     * those two views and does nothing while they are null.
     */
    public final void bindViews(View view) {
        mqLabel = (TextView) view.findViewById(R.id.tv_mq_device);
        mqIcon = (ImageView) view.findViewById(R.id.iv_mq_device);
        registerSampleRateListener();
    }

    private void registerSampleRateListener() {
        // The listener is built only once, but it is handed to the current helper on every call.
        // This way a helper that changed between starts still receives it.
        if (sampleRateListener == null) {
            sampleRateListener = new SamplerateDateGetHelper.OnSampleRateUpdateListener() {
                @Override
                public void isMmqMusic(boolean isMQPlayMusic) {
                    if (mqIcon != null && mqLabel != null) {
                        if (isMQPlayMusic) {
                            mqIcon.setVisibility(View.VISIBLE);
                            mqLabel.setVisibility(View.VISIBLE);
                        } else {
                            mqIcon.setVisibility(View.GONE);
                            mqLabel.setVisibility(View.GONE);
                        }
                        mqActive = isMQPlayMusic;
                        updateSampleRateView();
                    }
                }

                @Override
                public void onMmqUIUpdateForMeta(int modeTransfrom) {
                    if (mqIcon != null && mqLabel != null) {
                        if (modeTransfrom == 1) {
                            mqActive = true;
                            mqIcon.setVisibility(View.VISIBLE);
                            mqLabel.setVisibility(View.VISIBLE);
                            mqLabel.setText(R.string.MQ_label);
                        } else if (modeTransfrom == 2) {
                            mqActive = true;
                            mqIcon.setVisibility(View.VISIBLE);
                            mqLabel.setVisibility(View.VISIBLE);
                            mqLabel.setText(R.string.MQ2_label);
                        } else if (modeTransfrom == 3) {
                            mqActive = true;
                            mqIcon.setVisibility(View.VISIBLE);
                            mqLabel.setVisibility(View.VISIBLE);
                            mqLabel.setText(R.string.MQ3_label);
                        } else {
                            mqActive = false;
                            mqIcon.setVisibility(View.GONE);
                            mqLabel.setVisibility(View.GONE);
                        }
                        updateSampleRateView();
                    }
                }

                @Override
                public void onMmqUIUpdateForPathWhenCurrentMusicNotPlaying() {
                    if (mqIcon != null && mqLabel != null) {
                        mqActive = true;
                        mqIcon.setVisibility(View.VISIBLE);
                        mqLabel.setVisibility(View.VISIBLE);
                        mqLabel.setText(R.string.MQ_label);
                        updateSampleRateView();
                    }
                }

                @Override
                public void onSampleRateUpdate(boolean isLocalOuput, float sampleRate, String sampleRateString) {
                    if (null == sampleRateText) {
                        return;
                    }

                    if (TextUtils.isEmpty(sampleRateString)) {
                        sampleRateText.setText(sampleRate / 1000 + KHZ_SUFFIX);
                    } else {
                        sampleRateText.setText(sampleRateString);
                    }

                    updateSampleRateView();
                }
            };
        }
        SamplerateDateGetHelper.getInstance().getCurrentHelper().setOnMmqUIUpdateListener(sampleRateListener);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        if (visible) {
            primaryLabel.setVisibility(View.VISIBLE);
            subtitleText.setVisibility(View.INVISIBLE);
            titleText.setVisibility(View.INVISIBLE);
        } else {
            primaryLabel.setVisibility(View.INVISIBLE);
            subtitleText.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
        }
    }

}
