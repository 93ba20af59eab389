/*
 * Drives a TV-oriented now-playing screen as the passive view of a NowPlayingPresenter. The
 * presenter pushes track text, cover, format details, play mode and dial progress into the
 * widgets, while button clicks, seek gestures and lifecycle events are passed back to it. The
 * layout is a preloaded view added to the content frame in onCreate, before any findViewById
 * lookup. A Timer polls PlayerManager every 500 ms and posts position and duration through a
 * main-thread Handler to the linear seek bar; moveProgressBarHander pauses that flow while the
 * user drags. A plugin ViewPager, built once the presenter supplies page names, tells its
 * fragments when they become hidden or visible.
 */
package com.zalvira.music.Activity;

import app.cover2.AudioPlayCoverFragment;
import app.cover2.PluginMenuFragment;

import app.dialog.PlaylistPanel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalvira.music.R;
import com.zalvira.music.Presenter.AudioPlayActivityPresenter;
import com.zalvira.music.helpers.AdvanceLoadTool;
import com.zalvira.music.helpers.lastfm.MusicUtils;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.adapters3.PlaylistAdapter;
import com.zalvira.music.ui.adapters3.PluginPagerAdapter;
import com.zalvira.music.ui.widgets.CircleIndicator;
import com.zalvira.music.ui.widgets.CircularSeekBar3;
import com.zalvira.music.ui.widgets.SlidingFinishFrameLayout;
import com.zalvira.music.ui.widgets.dragsortlistview.DragSortListView;

import java.math.BigInteger;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.contract.NowPlayingPresenter;

public class AudioPlayTVActivity extends BaseActivity implements NowPlayingPresenter.NowPlayingView, View.OnClickListener{



    /**
     * Unit suffixes appended to the raw numbers in showPlaybackProgress; the singular one is used
     * only for a depth of exactly 1.
     */
    public static final String SUFFIX_BITS = " bits";

    public static final String SUFFIX_BIT = " bit";

    public static final String SUFFIX_KHZ = " kHz";

    public static final String SUFFIX_KBPS = " kbps";

    public static final String SEPARATOR = " | ";

    public View outputInfoBtn;

    public FrameLayout frameLayout;
    /**
     * Returned as-is by getCoverBitmap.
     */
    public Bitmap bitmap = null;
    /**
     * Index of the selected plugin page; showSleepTimer also writes into it, and onResume moves
     * the pager there and then resets it to 0.
     */
    public int page;
    /**
     * Placeholder written into both time labels when setFavorite resets the screen.
     */
    public String lastTime = "00:00";
    /**
     * Page index last made visible by showPage; -1 means none yet, so on the first selection no
     * fragment is told it became hidden.
     */
    public int pos = -1;
    /**
     * True while the user drags the linear seek bar; both the timer task and the handler skip
     * progress updates then, so the thumb is not pulled back under the finger.
     */
    public boolean moveProgressBarHander = false;
    /**
     * Read from shared preferences in onCreate; it makes the play button start with the pause icon
     * and turns Back into a delayed exit of the whole app.
     */
    public boolean isExternalPlay;

    public PlaylistAdapter songListAdapter;
    public NowPlayingPresenter presenter;

    public ImageView ivCover;

    public ImageButton btnBack, btnMore, btnPlayMode, btnSonglist;
    public ImageButton btnPrev, btnNext, btnPlay;
    public TextView tvTitle, tvArtist;
    public TextView tvSampleRate, tvBitDepth, tvBitrate;
    public TextView tvElapsedTime, tvDuration;

    public ImageView imageEqu, imageHD, imageRender;

    public ViewPager viewPager;


    public CircleIndicator indicator;

    public CircularSeekBar3 dial;
    public SeekBar seekBar;


    public Timer timer;
    public TimerTask task;


    public List<String> pageList;
    public SlidingFinishFrameLayout slidingFinishFrameLayout;
    public DragSortListView dragSortListView;

    public PluginPagerAdapter pluginPagerAdapter;
    public TextView zanWeiText;
    public PlaylistPanel playlistPanel;


    @Override
    public void setSeekBarEnabled(boolean enabled) {

    }

    /**
     * Every lookup here depends on addAudioPlayLayout having already put the preloaded layout into
     * the content frame. slidingFinishFrameLayout is assigned first because initControlButtons and
     * initViewPager hand it the pass view and the pager. The listeners read presenter only when
     * they fire, so it may still be null here as long as none fires before onCreate assigns it.
     */
    private void initUI(){
        slidingFinishFrameLayout = findViewById(R.id.hiby_audio_play_activity_layout_sliding_layout);
        slidingFinishFrameLayout.setOnSlidingFinish(flag->presenter.onClickBackButton());
        outputInfoBtn = findViewById(R.id.audio_play_more_btn);
        outputInfoBtn.setOnClickListener(v -> presenter.showOutputInfoDialog());
        zanWeiText = findViewById(R.id.artist_layer);

        imageEqu  = (ImageView)findViewById(R.id.now_playing_ivInformationEqualizer);
        imageHD = (ImageView) findViewById(R.id.now_playing_ivInformationHD);
        imageRender = (ImageView) findViewById(R.id.now_playing_ivInformationRender);
        ivCover = (ImageView)findViewById(R.id.now_playing_cover);
        btnBack = (ImageButton)findViewById(R.id.hiby_audio_play_activity_title_btn_back);

        //更多
        btnMore = (ImageButton)findViewById(R.id.hiby_audio_play_activity_bottom_btn_more);
        //播放模式
        btnPlayMode = (ImageButton)findViewById(R.id.hiby_audio_play_activity_bottom_btn_play_mode);
        //播放列表
        btnSonglist = (ImageButton)findViewById(R.id.hiby_audio_play_activity_bottom_btn_songlist);
        //歌名
        tvTitle = (TextView)findViewById(R.id.now_playing_title);
        tvArtist = (TextView)findViewById(R.id.now_playing_artist);

        tvSampleRate = (TextView)findViewById(R.id.now_playing_play_state_txtSRRate);
        tvBitDepth = (TextView)findViewById(R.id.now_playing_play_state_txtBitRate);
        tvBitrate = (TextView)findViewById(R.id.now_playing_play_state_txtDecoder);

        seekBar = findViewById(R.id.now_playing_seekbar);
        seekBar.setProgress(0);
        RelativeLayout layout = findViewById(R.id.hiby_audio_play_activity_layout_content);
        resizeLayoutToScreenWidth(layout);


        btnBack.setOnClickListener(this);
        btnMore.setOnClickListener(this);
        btnPlayMode.setOnClickListener(this);
        btnSonglist.setOnClickListener(this);


        initControlButtons();

        initViewPager();
        initSeekBar();

    }



    @Override
    public void setProgressVisible(boolean visible) {
        // While visible, a placeholder text layer replaces title and artist; INVISIBLE rather than
        // GONE keeps their space, so the layout does not shift.
        if (visible) {
            zanWeiText.setVisibility(View.VISIBLE);
            tvArtist.setVisibility(View.INVISIBLE);
            tvTitle.setVisibility(View.INVISIBLE);
        } else {
            zanWeiText.setVisibility(View.INVISIBLE);
            tvArtist.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Created with the no-argument constructor while the activity is constructed on the main
     * thread, so it is bound to the main looper and its messages run on the UI thread; the timer
     * thread uses it to reach the widgets. The drag flag is checked again here because a drag may
     * begin after a message was posted.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            Bundle bundle = message.getData();
            int position = bundle.getInt("position");
            int duration = bundle.getInt("duration");
            if (!moveProgressBarHander) {
                setProgressAndDuration(position, duration);
            }
        }
    };

    /**
     * Each tick reads duration and position from PlayerManager on the Timer's own thread and posts
     * them through the handler; the first tick comes after 100 ms and later ones every 500 ms, so
     * at 100, 600, 1100 ms and so on. The duration is narrowed from long to int before it goes
     * into the bundle.
     */
    public final void startProgressTimer() {
        timer = new Timer();
        task = new TimerTask() {
            Bundle bundle;
            @Override
            public void run() {
                long dur = PlayerManager.getInstance().currentPlayer().currentAudioDuration();
                int currentDuration = PlayerManager.getInstance().currentPosition();
                if (!moveProgressBarHander) {
                    Message message = Message.obtain();
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    bundle.putInt("position", (int) currentDuration);
                    bundle.putInt("duration", (int) dur);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            }
        };
        timer.schedule(task, 100, 500);
    }

    @Override
    public void showLyricsLines(List<String> pages) {
        // Rebuilds the pager adapter from the page names on every call and rebinds the indicator;
        // onBackPressed and showPage rely on pluginPagerAdapter and pageList being set here.
        pageList = pages;
        pluginPagerAdapter = new PluginPagerAdapter(getSupportFragmentManager(), pageList);
        viewPager.setAdapter(pluginPagerAdapter);
        indicator.setViewPager(viewPager);
    }

    @Override
    public long getPlayPosition() {
        return 0L;
    }

    /**
     * 初始化进度条改变监听
     */
    public final void initSeekBar(){
        // This max is only the duration at setup time; setProgressAndDuration overwrites it on
        // every tick.
        final long totalProgress = PlayerManager.getInstance().currentPlayer().currentAudioDuration();
        seekBar.setMax((int)totalProgress);
        seekBar.setProgress(0);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                int progress = bar.getProgress();
                seekBar.setProgress(progress);
                presenter.onChangeSeekBarProgress(progress);
                moveProgressBarHander = false;
            }
            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                presenter.closeTimingUpdate();
                moveProgressBarHander = true;
            }
            @Override
            public void onProgressChanged(SeekBar bar, int progress,
                                          boolean fromUser) {
                // Only user moves set the flag; progress set by the handler leaves it unchanged.
                if (fromUser) {
                    moveProgressBarHander = fromUser;
                }
            }
        });
        // The Timer creates its own thread for the ticks; this worker thread only runs the setup.
        new Thread() {
            @Override
            public void run() {
                startProgressTimer();
                super.run();
            }
        }.start();
    }

    /**
     * 将 layout 宽度设为屏幕高度
     */
    public final void resizeLayoutToScreenWidth(RelativeLayout layout) {
        // The width becomes the full physical screen height as reported by getRealSize, system
        // bars included; on a 1920 by 1080 landscape display the content area is 1080 pixels wide.
        // The cast requires the layout to sit inside a LinearLayout, otherwise it throws
        // ClassCastException. A null layout is ignored.
        if (layout != null) {
            WindowManager windowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            Point screenSize = new Point();
            display.getRealSize(screenSize);
            int screenHeight = screenSize.y;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
            layoutParams.width = screenHeight;
            layout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Called from onCreate and again from every onStart, so each start gets a fresh adapter and
     * PlaylistPanel; onStart attaches the new panel and onStop detaches it. Tapping a row hands
     * its position to the panel.
     */
    public final void initSongList(){
        dragSortListView = (DragSortListView) findViewById(R.id.main_now_playing_song_list);
        songListAdapter = new PlaylistAdapter(this);
        dragSortListView.setAdapter(songListAdapter);
        playlistPanel = new PlaylistPanel(this);
        playlistPanel.bind(dragSortListView, songListAdapter, null);
        dragSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playlistPanel.playItem(position);
            }
        });
    }

    @Override
    public void setBlurredCover(Bitmap cover, Bitmap blurred) {

        // A recycled bitmap cannot be drawn, so it falls back to the bundled default cover just
        // like a null one.
        if (null != cover && !cover.isRecycled()) {
            ivCover.setImageBitmap(cover);
        } else {
            Drawable coverDrawable = getResources().getDrawable(R.drawable.album_art_304);
            ivCover.setImageDrawable(coverDrawable);
        }
    }




    @Override
    public void setPagerFragments(List<Fragment> fragments) {

    }


    /**
     * GONE rather than INVISIBLE lets the neighbouring status icons close the gap.
     */
    public final void setRenderIconVisible(boolean visible) {
        if (visible) {
            imageRender.setVisibility(View.VISIBLE);
        } else {
            imageRender.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMoreMenuVisible(boolean visible) {

    }

    /**
     * Runs on the UI thread from the handler. The max is set after the progress, and polling stops
     * once progress equals duration, for example at the end of a track when both read the same
     * value; the dial is redrawn on every call.
     */
    public final void setProgressAndDuration(int progress, int dur) {
        seekBar.setProgress(progress);
        seekBar.setMax(dur);
        if (progress == dur) {
            timer.cancel();
            task.cancel();
        }
        dial.refresh();
    }

    @Override
    public void setVisualizerVisible(boolean visible) {
        if (visible) {
            imageHD.setVisibility(View.VISIBLE);
        } else {
            imageHD.setVisibility(View.GONE);
        }
    }

    @Override
    public void showArtistTitle(String title) {

    }

    @Override
    public void showAlbumName(String albumName) {

    }


    @Override
    public void showPlaybackProgress(int sampleRate, int bitDepth, long bitrate) {
        // A zero sample rate or bitrate shows the localized unknown text; other values are printed
        // as given with their unit, so 44 becomes "44 kHz" and 320 becomes "320 kbps". A depth of
        // 1 reads "1 bit", and every other depth, 0 included, reads with "bits".
        if (sampleRate == 0) {
            tvSampleRate.setText(getString(R.string.unknown));
        } else {
            tvSampleRate.setText(sampleRate + SUFFIX_KHZ);
        }
        if (bitDepth == 1) {
            tvBitDepth.setText(bitDepth + SUFFIX_BIT);
        } else {
            tvBitDepth.setText(bitDepth + SUFFIX_BITS);
        }
        if (bitrate == 0) {
            tvBitrate.setText(getString(R.string.unknown));
        } else {
            tvBitrate.setText(bitrate + SUFFIX_KBPS);
        }
    }

    public void updatePlayButtonIcon(boolean playing) {
        if (playing) {
            btnPlay.setImageResource(R.drawable.maincard_button_listening_pause);
        } else {
            btnPlay.setImageResource(R.drawable.maincard_button_listening_play);
        }

    }

    @Override
    public void setEqualizerVisible(boolean visible) {
        if (visible) {
            imageEqu.setVisibility(View.VISIBLE);
        } else {
            imageEqu.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a dial value to an elapsed time as duration times dial value divided by dial max.
     * BigInteger keeps the product from overflowing: duration 240000, value 250 and max 1000 give
     * 60000, which makeTimeString formats. A dial max of 0 would make divide throw
     * ArithmeticException.
     */
    @Override
    public void onPlayerChanged(IPlayer player, int time) {
        BigInteger counts = new BigInteger("" + player.currentAudioDuration());
        BigInteger progress = new BigInteger("" + time);
        BigInteger total = new BigInteger("" + counts.multiply(progress));
        BigInteger max = new BigInteger("" + dial.getMax());
        String string = MusicUtils.makeTimeString(new BigInteger("" + total.divide(max)));
        showElapsedTime(string);
    }

    @Override
    public void setRepeatEnabled(boolean enabled) {

    }

    @Override
    public void showArtistName(String name) {
        // A null name leaves the current text; the value is written into the duration label.
        if (null == name) {
            return;
        }
        tvDuration.setText(name);
    }

    @Override
    public void showProgress(int progress) {
        // A value above 1000 is set and then at once replaced with 0, so for 1200 the dial ends at
        // 0; the dial is redrawn afterwards.
        dial.setProgress(progress);
        if (progress > 1000) {
            dial.setProgress(0);
        }
        dial.refresh();
    }

    @Override
    public void setLyricsVisible(boolean visible) {
        // The caller may not be on the main thread, so the icon change is posted to the UI thread.
        runOnUiThread(() -> setRenderIconVisible(visible));
    }

    public void showElapsedTime(String time) {
        if (null == time) {
            return;
        }
        tvElapsedTime.setText(time);
    }

    @Override
    public void setShuffleEnabled(boolean enabled) {
        // Passes the flag to updatePlayButtonIcon, so true shows the pause icon and false the play
        // icon.
        updatePlayButtonIcon(enabled);
    }

    @Override
    public void showDuration(int time) {
        // Sets the dial position directly; unlike showProgress it neither clamps nor redraws.
        dial.setProgress(time);
    }

    @Override
    public void setBuffering(boolean flag) {

    }

    @Override
    public void onPlaybackStopped() {

    }

    @Override
    public Bitmap getCoverBitmap() {
        return bitmap;
    }

    @Override
    public void setPlayModeIcon(PlayMode mode, boolean popup) {
        // Posted to the UI thread because the presenter may call from another thread; a mode
        // without a case leaves the icon unchanged.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (mode) {
                    case LIST_LOOP:
                        btnPlayMode.setImageResource(R.drawable.maincard_button_listening_listloop);
                        break;
                    case RANDOM:
                        btnPlayMode.setImageResource(R.drawable.maincard_button_listening_random);
                        break;
                    case ORDER:
                        btnPlayMode.setImageResource(R.drawable.maincard_button_listening_order);
                        break;
                    case SINGLE:
                        btnPlayMode.setImageResource(R.drawable.maincard_button_listening_singleloop);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void setFavorite(boolean active) {

        // Puts the screen into its idle state: placeholder title, empty artist, default cover
        // through the presenter, both time labels at lastTime and a stopped dial at 0. The
        // PlayerManager is cleared as well only when active is true.
        tvTitle.setText(getResources().getString(R.string.not_audio_playing));
        tvArtist.setTextColor(-1);
        tvArtist.setText("");
        presenter.updateCover(null);
        tvElapsedTime.setText(lastTime);
        tvDuration.setText(lastTime);
        dial.setStart(false);
        dial.setProgress(0);
        if (active) {
            PlayerManager.getInstance().clear();
        }
    }

    @Override
    public void showTrackIndex(int numSongs) {
        dial.setMax(numSongs);

    }

    @Override
    public void setBackEnabled(boolean enabled) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The play-mode button is enabled exactly when the argument is false; the change
                // is posted to the UI thread.
                btnPlayMode.setEnabled(!enabled);
            }
        });

    }

    @Override
    public void showPlayQueue() {
        // Closing here goes through the overridden finish, so the custom exit animation plays.
        finish();
    }

    @Override
    public void refreshPlayState() {
        // Asks the live player rather than cached state, so onResume shows the right icon after
        // the screen was away.
        updatePlayButtonIcon(PlayerManager.getInstance().currentPlayer().isPlaying());
    }

    @Override
    public void setPlaying(boolean playing) {
        dial.setStart(playing);
    }

    @Override
    public void finish() {
        // The transition override has to follow super.finish() to replace the default closing
        // animation.
        super.finish();
        overridePendingTransition(R.anim.exit_bottom2top, R.anim.stay);
    }

    @Override
    public void showTrackInfo(String artist, String title) {
        // A null argument leaves the existing text; the first argument goes into the title view
        // and the second into the artist view.
        if (artist != null) {
            tvTitle.setText(artist);
        }
        if (title != null) {
            tvArtist.setText(title);
        }
    }

    @Override
    public void resetTimer() {

    }



    @Override
    public void onBackPressed(){
        // Without a pager adapter there is no plugin fragment to ask. Otherwise the fragment on
        // the last page gets the event first, and a true result from its handler ends processing;
        // pageList is set here because showLyricsLines sets it together with the adapter.
        if(pluginPagerAdapter == null){
            super.onBackPressed();
            return;
        }
        int last = pageList.size() -1 ;
        Fragment fragment = pluginPagerAdapter.getFragmentByPosition(last);
        if(fragment instanceof PluginMenuFragment){
            PluginMenuFragment pluginMenuFragment = (PluginMenuFragment)fragment;
            if(pluginMenuFragment.handleBackPressed()){
                return;
            }
        }


        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {

        // One listener serves the four buttons wired in initUI and the three transport buttons
        // wired in initControlButtons, told apart by view id; other ids are ignored.
        switch (view.getId()) {
            case R.id.hiby_audio_play_activity_title_btn_back:
                presenter.onClickBackButton();

                break;
            case R.id.hiby_audio_play_activity_bottom_btn_more:
                presenter.onClickMoreButton();

                break;
            case R.id.hiby_audio_play_activity_bottom_btn_play_mode:
                presenter.onClickPlayModeButton();

                break;
            case R.id.hiby_audio_play_activity_bottom_btn_songlist:

                presenter.onClickSonglistButton();
                break;
            case R.id.hiby_audio_play_activity_bottom_play_control_btn_prev_song:
                presenter.onClickPrevSongButton();

                break;
            case R.id.hiby_audio_play_activity_bottom_play_control_btn_play:
                presenter.onClickPlayButton();

                break;
            case R.id.hiby_audio_play_activity_bottom_play_control_btn_next_song:
                presenter.onClickNextSongButton();

                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The preference is read before the UI is built because initControlButtons uses it for the
        // first play icon. The layout must be added before initUI, the presenter is created once
        // the views exist and gets this activity as its view, and initFoucsMove comes last since
        // it needs every button found.
        super.onCreate(savedInstanceState);
        isExternalPlay = ShareprefenceTool.getInstance().getBooleanShareprefence("isExternalPlay",this,false);

        addAudioPlayLayout();
        initUI();
        initSongList();
        presenter = new AudioPlayActivityPresenter();
        presenter.getView(this,this);
        initFoucsMove();
    }

    private void addAudioPlayLayout(){
        frameLayout = findViewById(android.R.id.content);
        View audioPlayActivityLayout = AdvanceLoadTool.getInstance().getAudioPlayActivityLayout(this);
        // The preloaded view may still hang on a frame from an earlier activity; a View can have
        // only one parent, so addView would throw IllegalStateException unless it is removed
        // first. Index 0 places it beneath any other children of the content frame.
        if(audioPlayActivityLayout.getParent() != null && audioPlayActivityLayout.getParent() instanceof FrameLayout){
            FrameLayout parent = (FrameLayout)audioPlayActivityLayout.getParent();
            parent.removeView(audioPlayActivityLayout);
        }
        frameLayout.addView(AdvanceLoadTool.getInstance().getAudioPlayActivityLayout(this),0);
    }



    private void updateRenderIcon() {
        // The render icon is shown only when the current render reports the device value 227.
        if (MediaPlayer.getInstance().getCurrentRender().devices() == 227) {

            imageRender.setVisibility(View.VISIBLE);

        } else {

            imageRender.setVisibility(View.GONE);
        }
    }

    private void initControlButtons() {
        View passView = findViewById(R.id.container_audio_play_bottom_playbar);

        //播放控制
        //上一首
        btnPrev = (ImageButton)findViewById(R.id.hiby_audio_play_activity_bottom_play_control_btn_prev_song);
        //下一首
        btnNext = (ImageButton)findViewById(R.id.hiby_audio_play_activity_bottom_play_control_btn_next_song);
        //播放
        btnPlay = (ImageButton)findViewById(R.id.hiby_audio_play_activity_bottom_play_control_btn_play);
        //已播放时间
        tvElapsedTime = (TextView)findViewById(R.id.hiby_audio_play_activity_bottom_time_elapsed);
        //歌曲总时长
        tvDuration = (TextView)findViewById(R.id.hiby_audio_play_activity_bottom_time_duration);

        // Default max of 1000 is the divisor in onPlayerChanged and onStopTrackingTouch. showTrackIndex
        // replaces it with the song count.
        dial = (CircularSeekBar3)findViewById(R.id.dialseekbar);
        dial.setStart(true);
        dial.setMax(1000);

        btnPrev.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnPlay.setOnClickListener(this);

        dial.setOnSeekBarChangeListener(new DialSeekListener());
        slidingFinishFrameLayout.setPassView(passView);
        updateRenderIcon();
        // An external-play launch shows the pause icon before the presenter reports the real
        // state.
        if (isExternalPlay) {
            btnPlay.setImageResource(R.drawable.maincard_button_listening_pause);
        }
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps up to three pages on each side of the current one alive instead of the default
        // one.
        viewPager.setOffscreenPageLimit(3);
        slidingFinishFrameLayout.setViewPager(viewPager);
        viewPager.setFocusable(false);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        });
        // The indicator is bound to the pager only later, in showLyricsLines, once an adapter
        // exists.
        indicator = (CircleIndicator) findViewById(R.id.indicator);
    }




    /**
     * Tells the previously shown fragment it is hidden and the newly selected one it is visible
     * through onHiddenChanged, then remembers the new index. It requires pluginPagerAdapter to be
     * set.
     */
    private void showPage(int page1) {
        page = page1;
        if (pos >= 0) {
            Fragment fragment = (Fragment) pluginPagerAdapter.getFragments().get(pos);
            if (fragment != null) {
                fragment.onHiddenChanged(true);
            }

        }
        Fragment fragment = (Fragment) pluginPagerAdapter.getFragments().get(page);
        if (fragment != null) {
            fragment.onHiddenChanged(false);
        }
        pos = page1;
    }

    private void initFoucsMove(){
        setFoucsMove(btnBack,0);
        setFoucsMove(btnPlayMode,0);
        setFoucsMove(btnSonglist,0);
        setFoucsMove(btnNext,0);
        setFoucsMove(dial,0);
        setFoucsMove(btnPlay,0);
        setFoucsMove(btnPrev,0);
    }

    @Override
    public void refreshCover() {
        // Calls onStart directly, which re-runs presenter.onActivityStart, builds a new song list
        // and attaches the new panel.
        this.onStart();
    }


    @Override
    public void onDestroy() {
        // Listeners and the presenter are torn down before super.onDestroy; the polling timer is
        // cancelled only if it was started.
        slidingFinishFrameLayout.unregisterEventBus();
        presenter.onFragmentDestroy();
        if (timer != null && task != null) {
            timer.cancel();
            task.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu key presses are consumed and do nothing.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        // In external-play mode Back shows a quit toast and, 500 ms later, exits the whole
        // application on the UI thread instead of just closing this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && isExternalPlay) {
            Timer timerr = new Timer();
            TimerTask count = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SydaVikApplication.exitApp();
                        }
                    });
                }
            };
            ToastTool.showToast(this, R.string.is_quit);
            timerr.schedule(count, 500);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    public void onResume() {
        super.onResume();
        // A nonzero page saved earlier, also possibly by showSleepTimer, is applied once and then
        // cleared.
        if (page != 0) {
            viewPager.setCurrentItem(page);
            page = 0;
        }


        // The current fragment is told it is visible again, since it may have been marked hidden
        // while the screen was away; the checks skip this before any pages exist.
        if (null != viewPager && null != pluginPagerAdapter && null != pluginPagerAdapter.getFragments() && pluginPagerAdapter.getFragments().size() != 0) {
            int position = viewPager.getCurrentItem();
            Fragment fragment = (Fragment) pluginPagerAdapter.getFragments().get(position);
            if (fragment != null) {
                fragment.onHiddenChanged(false);
            }

        }
        updateRenderIcon();
        refreshPlayState();
    }


    @Override
    public void onStart(){
        super.onStart();

        // The song list is rebuilt before the panel is attached, and onStop detaches that same
        // panel.
        presenter.onActivityStart();
        initSongList();
        playlistPanel.attach();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onActivityStop();
        onFragmentStopped();
        playlistPanel.detach();
    }

    /**
     * Only the fragment at position 0, when it is the cover fragment, is told to pause its
     * updates; nothing happens before pages exist.
     */
    private void onFragmentStopped() {
        if (pluginPagerAdapter == null) {
            return;
        }
        Fragment fragment = (Fragment) pluginPagerAdapter.getFragmentByPosition(0);
        if (fragment != null && fragment instanceof AudioPlayCoverFragment) {
            AudioPlayCoverFragment coverFragment = (AudioPlayCoverFragment) fragment;
            coverFragment.pauseUpdates();
        }
    }

    @Override
    public void showSleepTimer(int minutes) {
        // Stores the value in page, which onResume then applies as a pager index.
        page = minutes;
    }


    /**
     * Turning the dial only updates the elapsed-time label and remembers the position; the seek is
     * issued in onStopTrackingTouch.
     */
    public class DialSeekListener implements CircularSeekBar3.SeekListener {
        /**
         * Last dial value set by the user, separate from the activity's pos; onStopTrackingTouch
         * seeks to it, so a release with no user move since this listener was created seeks to 0.
         */
        public int pos = 0;

        @Override
        public void onStartTrackingTouch(CircularSeekBar3 bar) {
            // Suspends presenter-driven progress updates while the dial is being turned.
            presenter.closeTimingUpdate();
        }

        @Override
        public void onProgressChanged(CircularSeekBar3 bar, int p, boolean fromUser) {
            // Changes made by code rather than the user leave the label and the remembered value
            // alone.
            if (!fromUser) {
                return;
            }
            IPlayer player = PlayerManager.getInstance().currentPlayer();

            onPlayerChanged(player,p);
            pos = p;
        }

        @Override
        public void onStopTrackingTouch(CircularSeekBar3 bar) {
            // Converts the dial value to a position in long arithmetic: duration 200000, value 500
            // and max 1000 give 100000, which the presenter seeks to.
            long count = PlayerManager.getInstance().currentPlayer().currentAudioDuration();
            int ms = (int) ((count * pos) / dial.getMax());
            presenter.onChangeSeekBarProgress((int) ms);
        }
    }



}
