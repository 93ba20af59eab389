/*
 * Drives a now-playing screen. It adds a pre-built layout to the content frame, wires the header
 * views and a ViewPager of plugin pages, and hosts one of three playback fragments chosen by a
 * stored style index. The presenter calls the NowPlayingView methods. Most of them forward to
 * presenterCallback, which is whichever fragment switchFragment installed last. Sample-rate
 * updates from the sampler helper are cached in fields so that a newly switched-in fragment can be
 * refilled. onCreate must install a fragment before any forwarding call arrives, and a page
 * requested while away is applied on the next onResume.
 */
package com.zalvira.music.Activity;

import app.cover2.AudioPlayCoverFragment;
import app.cover2.NowPlayingFragment;
import app.cover2.PlayBarFragment3;
import app.cover2.PlaybackViewBase;
import app.cover2.PlayerFragment;
import app.cover2.PluginMenuFragment;

import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.zalvira.music.R;
import com.zalvira.music.Presenter.AudioPlayActivityPresenter;
import com.zalvira.music.helpers.AdvanceLoadTool;
import com.zalvira.music.helpers.SamplerateDateGetHelper;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.ui.adapters3.PluginPagerAdapter;
import com.zalvira.music.ui.widgets.CircleIndicator;
import com.zalvira.music.ui.widgets.SlidingFinishFrameLayout;

import java.util.List;

import app.contract.NowPlayingPresenter;

/**
 * Implements NowPlayingView so the presenter can push state into it, and OnClickListener for the
 * back, more and style-switch views.
 */
public class AudioPlayN6Activity extends BaseActivity implements NowPlayingPresenter.NowPlayingView, View.OnClickListener {

    public static final String TAG = "AudioPlayN6Activity";

    /**
     * Created in onCreate after initUI; the swipe-to-finish lambda reads it only when it fires, so
     * the later assignment is fine.
     */
    public NowPlayingPresenter presenter;

    //region common
    public SlidingFinishFrameLayout slidingFinishLayout;
    public View contentView;
    public ImageButton backButton;
    public ImageButton moreButton;
    //endregion

    //region album art
    public Bitmap coverBitmap = null;
    public TextView emptyTextView;
    public TextView titleText;
    public TextView artistText;
    public ImageView coverImage;
    //endregion

    //region viewpager
    public List<String> fragmentTitles;
    public ViewPager viewPager;
    public PluginPagerAdapter pagerAdapter;
    public CircleIndicator pageIndicator;
    /**
     * Starts at -1, meaning no page has been selected yet, so selectPage skips hiding a previous
     * page on the first selection.
     */
    public int currentPosition = -1;
    /**
     * Page to jump to on the next onResume. Zero means nothing is pending, so page 0 can never be
     * requested this way.
     */
    public int pendingPage;
    //endregion

    //region play bar
    public FrameLayout rootLayout;
    //endregion

    public ServiceConnection serviceConnection;
    public PlayBarFragment3 styleZeroFragment;
    public PlayerFragment styleOneFragment;
    public NowPlayingFragment styleTwoFragment;
    public ImageView switchStyleImage;
    public String stylePrefKey = "n6_skin";
    /**
     * Values 0, 1 and 2 map to the three fragments in getFragmentForStyle; any other value falls
     * through to style 0.
     */
    public int styleIndex = 0;
    /**
     * Set only by switchFragment, so it stays null until onCreate installs the first fragment.
     * Only some forwarders below guard against null.
     */
    public NowPlayingPresenter.NowPlayingExtView presenterCallback;

    /**
     * Replaces the container content with the cached fragment for the index. commitNow runs the
     * transaction at once, so the fragment is attached before switchPlayStyle pushes cached
     * sample-rate data into it.
     */
    private void switchFragment(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        PlaybackViewBase fragment = getFragmentForStyle(index);
        transaction.replace(R.id.fragment_layout, fragment);
        transaction.commitNow();
        presenterCallback = fragment;
    }

    //region lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Runs before initUI so that its findViewById lookups happen after the pre-built layout
        // sits in the content frame.
        attachPlayLayout();

        initUI();

        presenter = new AudioPlayActivityPresenter();
        presenter.getView(this, this);

        // Reads the saved style with a default of 0. The product check then forces style 1 without
        // saving it, and hides the switcher so it cannot be cycled away.
        styleIndex = ShareprefenceTool.getInstance().getIntShareprefence(stylePrefKey, this, 0);
        if (Util.checkIsProductAppRoonCayin()) {
            styleIndex = 1;
            switchStyleImage.setVisibility(View.GONE);
        }
        // Must happen before setStatusBarHeight and before any presenter callback, because most
        // NowPlayingView methods dereference presenterCallback.
        switchFragment(styleIndex);

        setStatusBarHeight(getStatusBarView());
    }

    @Override
    public void onDestroy() {
        slidingFinishLayout.unregisterEventBus();
        presenter.onFragmentDestroy();

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Applies a page requested by showSleepTimer or selectPage while the activity was not
        // resumed, then clears the request.
        if (pendingPage != 0) {
            viewPager.setCurrentItem(pendingPage);
            pendingPage = 0;
        }

        // Pager pages are not hidden by the fragment manager, so the activity uses
        // onHiddenChanged(false) as the visible signal for the current page on every resume.
        if (viewPager != null && pagerAdapter != null) {
            if (pagerAdapter.getFragments() != null) {
                if (pagerAdapter.getFragments().size() != 0) {

                    int position = viewPager.getCurrentItem();

                    Fragment item = pagerAdapter.getFragments().get(position);
                    if (item != null) {
                        item.onHiddenChanged(false);
                    }
                }
            }
        }
        updateUsbRender();

        // Paired with onActivityPause in onPause, so the helper knows whether this screen is in
        // front.
        SamplerateDateGetHelper.getInstance().getCurrentHelper().onActivityResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        SamplerateDateGetHelper.getInstance().getCurrentHelper().onActivityPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        presenter.onActivityStop();

        // Only the cover fragment at page 0 is paused; other pages get no stop signal here.
        stopFragmentPlayback();
    }

    @Override
    public void onStart() {
        super.onStart();

        presenter.onActivityStart();

        // Runs on every start, including the extra starts from refreshCover, and replaces the
        // sampler listener each time.
        registerMmqListener();
    }
    //endregion

    private void selectPage(int position) {
        // Records the page so that a later onResume re-selects it.
        pendingPage = position;

        // Hides the old page and then shows the new one. For example, going from page 0 to 2 calls
        // onHiddenChanged(true) on page 0, then onHiddenChanged(false) on page 2, and leaves
        // currentPosition at 2.
        if (currentPosition >= 0) {
            Fragment item = pagerAdapter.getFragments().get(currentPosition);
            if (item != null) {
                item.onHiddenChanged(true);
            }
        }

        Fragment item = pagerAdapter.getFragments().get(pendingPage);
        if (item != null) {
            item.onHiddenChanged(false);
        }

        currentPosition = position;
    }

    public View getStatusBarView() {
        return findViewById(R.id.headerBackGround);
    }

    private void initViewPager() {

        viewPager = (ViewPager)findViewById(R.id.pager_overlay);
        // Keeps up to three pages on each side of the current one alive, so their fragments stay
        // in the adapter list used above.
        viewPager.setOffscreenPageLimit(3);

        slidingFinishLayout.setViewPager(viewPager);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                selectPage(  position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        pageIndicator = (CircleIndicator)findViewById(R.id.indicator);
    }

    private void initUI() {

        slidingFinishLayout = (SlidingFinishFrameLayout)findViewById(R.id.sfl);
        // A finishing swipe goes through the same presenter path as the back button.
        slidingFinishLayout.setOnSlidingFinish(finished -> presenter.onClickBackButton());

        emptyTextView = (TextView)findViewById(R.id.title_empty);
        coverImage = (ImageView)findViewById(R.id.album_art);
        backButton = (ImageButton)findViewById(R.id.button_back);
        moreButton = (ImageButton)findViewById(R.id.button_more);
        titleText = (TextView)findViewById(R.id.title_text);
        artistText = (TextView)findViewById(R.id.artist_text);
        switchStyleImage = (ImageView)findViewById(R.id.iv_switch_style);

        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        switchStyleImage.setOnClickListener(this);

        bindPassView();
        initViewPager();
    }

    public final void bindPassView() {
        // Hands the playback fragment container to the sliding layout through setPassView.
        View viewById = findViewById(R.id.fragment_layout);
        slidingFinishLayout.setPassView(viewById);
    }

    private void registerMmqListener() {

        SamplerateDateGetHelper.getInstance().getCurrentHelper().setOnMmqUIUpdateListener(new SamplerateDateGetHelper.OnSampleRateUpdateListener() {

            @Override
            public void onSampleRateUpdate(boolean show, float sampleRate, String mmqQuailty) {
                // Caches the values so that switchPlayStyle can replay them into a newly installed
                // fragment.
                AudioPlayN6Activity.this.sampleRate = sampleRate;
                sampleRateText = mmqQuailty;
                // Not null-checked. This works because the listener is registered in onStart,
                // which comes after onCreate installed a fragment.
                presenterCallback.onSampleRateUpdate(show, sampleRate, mmqQuailty);
            }

            @Override
            public void onMmqUIUpdateForMeta(int meta) {
                sampleRateMeta = meta;
                presenterCallback.onMmqUIUpdateForMeta(meta);
            }

            @Override
            public void onMmqUIUpdateForPathWhenCurrentMusicNotPlaying() {
                presenterCallback.onMmqUIUpdateForPathWhenCurrentMusicNotPlaying();
            }

            @Override
            public void isMmqMusic(boolean mmqMusic) {
                presenterCallback.isMmqMusic(mmqMusic);
            }
        });
    }

    private void stopFragmentPlayback() {

        if (pagerAdapter == null) {
            return;
        }

        // Only page 0 is inspected, and only an AudioPlayCoverFragment there is paused.
        Fragment fragment = pagerAdapter.getFragmentByPosition(0);
        if (fragment instanceof AudioPlayCoverFragment) {
            ((AudioPlayCoverFragment)fragment).pauseUpdates();
        }
    }

    public final void updateUsbRender() {
        // Ties lyrics visibility to whether the player reports USB rendering, re-evaluated on each
        // resume.
        presenterCallback.setLyricsVisible(MediaPlayer.getInstance().isUsbRender());
    }

    private void attachPlayLayout() {
        rootLayout = (FrameLayout)findViewById(android.R.id.content);
        View audioPlayLayout = AdvanceLoadTool.getInstance().getAudioPlayActivityLayout(this);
        // The layout object comes from a shared loader and may still be attached to an earlier
        // parent. A View can have only one parent, so it is detached first to keep addView from
        // throwing.
        if (audioPlayLayout.getParent() != null && audioPlayLayout.getParent() instanceof FrameLayout) {
            ((FrameLayout)audioPlayLayout.getParent()).removeView(audioPlayLayout);
        }
        // Index 0 puts the layout beneath any other children of the content frame.
        rootLayout.addView(AdvanceLoadTool.getInstance().getAudioPlayActivityLayout(this), 0);
    }

    //region implementation of NowPlayingView
    @Override
    public void setVisualizerVisible(boolean visible) {
        presenterCallback.setVisualizerVisible(visible);
    }

    @Override
    public void setMoreMenuVisible(boolean enabled) {

    }

    @Override
    public void setSeekBarEnabled(boolean enabled) {

    }

    @Override
    public void setLyricsVisible(boolean visible) {
        presenterCallback.setLyricsVisible(visible);
    }

    @Override
    public void setEqualizerVisible(boolean visible) {
        presenterCallback.setEqualizerVisible(visible);
    }

    @Override
    public void setShuffleEnabled(boolean enabled) {
        if (presenterCallback == null) {
            return;
        }
        presenterCallback.setBackEnabled(enabled);
    }

    @Override
    public void setBackEnabled(boolean enabled) {
        if (presenterCallback == null) {
            return;
        }
        presenterCallback.setBackEnabled(enabled);
    }

    @Override
    public void setRepeatEnabled(boolean enabled) {

    }

    public void setVisualizerEnabled(boolean enabled) {

    }

    @Override
    public void setFavorite(boolean favorite) {
        // Puts the header into its empty state: placeholder title, blank white artist text and a
        // cleared cover. The player manager is cleared only when the flag is true.
        titleText.setText(getResources().getString(R.string.noapp));
        artistText.setTextColor(Color.WHITE);
        artistText.setText("");
        presenter.updateCover(null);
        if (favorite) {
            PlayerManager.getInstance().clear();
        }
    }

    @Override
    public void setPlaying(boolean playing) {
        presenterCallback.setPlaying(playing);
    }

    @Override
    public void setBuffering(boolean buffering) {

    }

    @Override
    public void setPlayModeIcon(PlayMode playMode, boolean silent) {
        presenterCallback.setPlayModeIcon(playMode, silent);
    }

    @Override
    public void setProgressVisible(boolean visible) {

        // INVISIBLE rather than GONE keeps the title and artist space reserved, so toggling does
        // not shift the layout.
        if (visible) {
            emptyTextView.setVisibility(View.VISIBLE);
            artistText.setVisibility(View.INVISIBLE);
            titleText.setVisibility(View.INVISIBLE);
        } else {
            emptyTextView.setVisibility(View.INVISIBLE);
            artistText.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void resetTimer() {

    }

    @Override
    public void setBlurredCover(Bitmap defaultCover, Bitmap blurredCover) {
        // Drawing a recycled bitmap throws, so a recycled or null cover falls back to the default
        // drawable. Only defaultCover is shown.
        if (defaultCover != null  && !defaultCover.isRecycled()) {
            coverImage.setImageBitmap(defaultCover);
        } else {
            coverImage.setImageDrawable(getResources().getDrawable(R.drawable.nowplaying_cover));
        }
    }

    @Override
    public void setPagerFragments(List<Fragment> fragments) {

    }

    @Override
    public void showTrackInfo(String title, String artist) {

        if (title != null) {
            titleText.setText(title);
        }

        if (artist != null) {
            artistText.setText(artist);
        }
    }

    @Override
    public void showTrackIndex(int position) {
        if (presenterCallback == null) {
            return;
        }
        presenterCallback.showTrackIndex(position);
    }

    @Override
    public void showAlbumName(String albumTitle) {
        presenterCallback.showAlbumName(albumTitle);
    }

    @Override
    public void showArtistName(String artistName) {
        presenterCallback.showArtistName(artistName);
    }

    @Override
    public void showArtistTitle(String artistTitle) {

    }

    @Override
    public void showLyricsLines(List<String> fragmentTitles) {

        this.fragmentTitles = fragmentTitles;

        // A new adapter is built each time titles arrive. onBackPressed later uses the title count
        // to find the last page.
        pagerAdapter = new  PluginPagerAdapter(getSupportFragmentManager(), fragmentTitles);
        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(viewPager);
    }

    @Override
    public void showSleepTimer(int position) {
        // Stores the page without moving the pager; onResume applies it.
        pendingPage = position;
    }

    @Override
    public void showProgress(int progress) {
        presenterCallback.showProgress( progress);
    }

    @Override
    public void showDuration(int duration) {
        if (presenterCallback == null) {
            return;
        }
        presenterCallback.showDuration(duration);
    }

    @Override
    public void showPlaybackProgress(int kbps, int bps, long progress) {

        // In Roon focus mode the rate is divided by 1000 before forwarding. For example, 1411200
        // becomes 1411.2; otherwise the int is passed unchanged.
        if(SydaVik.getInstance().isRoonFocusAudio()){
            double kbps1 = ((double) kbps) / 1000.f;
            presenterCallback.showPlaybackRate(kbps1, bps, progress);
        }else {
            presenterCallback.showPlaybackRate(kbps, bps, progress);
        }
    }

    @Override
    public void refreshPlayState() {
        presenterCallback.refreshPlayState();
    }

    @Override
    public Bitmap getCoverBitmap() {
        return coverBitmap;
    }

    @Override
    public void refreshCover() {
        // Re-runs the whole onStart path, which restarts the presenter and re-registers the
        // sampler listener.
        onStart();
    }

    @Override
    public void showPlayQueue() {
        // Closes the screen, with the slide-out animation from finish.
        finish();
    }

    @Override
    public long getPlayPosition() {
        return 0;
    }

    @Override
    public void onPlaybackStopped() {
        if (presenterCallback != null) {
            presenterCallback.onPlaybackStopped();
        }
    }

    @Override
    public void onPlayerChanged(IPlayer player, int position) {
        presenterCallback.onPlayerChanged( player, position);
    }
    //endregion

    //region implementations of onClickListener
    @Override
    public void onClick(View v) {

        // Dispatches by view id. Ids without a case are ignored.
        switch (v.getId()) {
            case R.id.button_back:
                presenter.onClickBackButton();
                break;

            case R.id.button_song_list:
                presenter.onClickSonglistButton();
                break;

            case R.id.button_more:
                presenter.onClickMoreButton();
                break;

            case R.id.button_play_mode:
                presenter.onClickPlayModeButton();
                break;

            case R.id.iv_switch_style:
                switchPlayStyle();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The adapter exists only after showLyricsLines, so before that back behaves as normal.
        if (pagerAdapter == null) {
            super.onBackPressed();
            return;
        }
        // The last page gets the first chance at back. If it is a PluginMenuFragment and reports
        // the event handled, the activity stays open.
        Fragment fragment = pagerAdapter.getFragmentByPosition((fragmentTitles.size() - 1));
        if (fragment instanceof PluginMenuFragment) {

            if(((PluginMenuFragment)fragment).handleBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    public void switchPlayStyle() {
        // The empty state is read from the outgoing fragment before switching, because the replay
        // below depends on it.
        boolean emptyState = getFragmentForStyle(styleIndex).isEmptyState();
        // Cycles 0 → 1 → 2 → 0 and saves the new index so the next onCreate restores it.
        if (styleIndex < 2) {
            styleIndex++;
        } else {
            styleIndex = 0;
        }
        ShareprefenceTool.getInstance().setIntSharedPreference(stylePrefKey, styleIndex, this);
        switchFragment(styleIndex);
        presenter.changePlayBarStyle();
        // When the outgoing fragment was empty, the cached meta and sample rate are pushed into
        // the new fragment so it does not start blank.
        if (emptyState) {
            presenterCallback.onMmqUIUpdateForMeta(sampleRateMeta);
            presenterCallback.onSampleRateUpdate(true, sampleRate, sampleRateText);
        }
    }

    /**
     * Creates each style's fragment lazily and keeps it, so cycling back reuses the same instance
     * and its state. Index 1 gives PlayerFragment, index 2 gives NowPlayingFragment, and anything
     * else gives PlayBarFragment3.
     */
    public PlaybackViewBase getFragmentForStyle(int styleIndex) {
        if (styleIndex == 1) {
            if (styleOneFragment == null) {
                styleOneFragment = new PlayerFragment(presenter);
            }
            return styleOneFragment;
        } else if (styleIndex == 2) {
            if (styleTwoFragment == null) {
                styleTwoFragment = new NowPlayingFragment(presenter);
            }
            return styleTwoFragment;
        }
        if (styleZeroFragment == null) {
            styleZeroFragment = new PlayBarFragment3(presenter);
        }
        return styleZeroFragment;
    }
    //endregion

    //region override methods

    @Override
    public void finish() {
        super.finish();
        // Applies the slide-bottom animation to every finish, including swipe-to-finish and
        // showPlayQueue.
        overridePendingTransition(R.anim.activity_slide_bottom_in, R.anim.activity_slide_bottom_out);
    }
    //endregion

    public float sampleRate;
    public String sampleRateText;
    public int sampleRateMeta;
}
