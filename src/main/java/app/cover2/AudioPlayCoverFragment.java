/*
 * Shows the current track's cover art, title, artist and album inside a playback screen, and turns
 * taps and swipes on the cover into navigation. onCreateView picks a layout and wires the views.
 * It registers with the player manager, the media provider manager, EventBus and, where supported,
 * the Roon server, and builds the Glide request for MusicInfo models; onDestroyView and onDestroy
 * undo those registrations. Cover bitmaps arrive from refreshCoverContent, the player's cover
 * callback, Roon artwork bytes decoded off the main thread and Glide targets, and they go through
 * applyCover. applyCover shows the placeholder or empty view, or posts a crop, scale and corner
 * rounding sized to the measured cover view. coverSetting, read from preferences before the first
 * refresh, chooses between centre-crop, fit-center and portrait square modes.
 */
package app.cover2;

import app.event.BroadcastActions;

import app.event.EmptyPlayerStateListener;

import app.musicdb.MusicInfoStore;

import com.bumptech.glide.BitmapRequestBuilder;

import com.bumptech.glide.Glide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvira.music.R;
import com.zalvira.music.Activity.AudioPlayActivity;
import com.zalvira.music.Activity.AudioPlayN6Activity;
import com.zalvira.music.Activity.ChooseCoverAndLrcActivity;
import com.zalvira.music.Activity.Main3Activity;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.roon.RoonServer;
import com.zalvira.music.roon.util.RoonOutPutCallBack;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.TelroTraPlayer;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.JiShiHouBo;
import com.zalvira.music.sydavik.player.LocalPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.xmodule.IXModule;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;

import androidx.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.lang.ref.WeakReference;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.animation.GlideAnimation;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.media.MusicUtils2;

/**
 * Acts as its own touch and long-click listener. Touch events reach onTouch only on the views it
 * attaches to in onCreateView.
 */
public class AudioPlayCoverFragment extends Fragment  implements View.OnLongClickListener, View.OnTouchListener{
    public PlayerStateListener playerStateListener;
    public MediaProviderManager.MediaProviderEventListener mediaProviderListener;
    /**
     * Built once per view in loadMusicInfoCover with source disk caching and an exception
     * listener. refreshCoverContent reuses it for each MusicInfo load. It is not built while the
     * host activity is finishing or destroyed.
     */
    public BitmapRequestBuilder<MusicInfo, Bitmap> coverRequest;
    public Activity activity;
    public ImageView coverView, placeholderView;
    public View emptyView;
    /**
     * Decoded lazily by getDefaultCover and kept for reuse.
     */
    public Bitmap defaultCover;
    /**
     * Subscription of the newest Roon artwork decode. It is set from onSubscribe, so a later
     * decode replaces the reference.
     */
    public Disposable pendingCover;
    public static final String TAG ="AudioPlayCoverFragment";
    /**
     * Created lazily by getCoverTarget and shared by every Glide cover load.
     */
    public com.bumptech.glide.request.target.SimpleTarget coverTarget;
    public long lastUpdateTime = 0;
    /**
     * Constructed with no looper argument, so posted work runs on the looper of the thread that
     * created the fragment.
     */
    public Handler handler = new Handler();
    /**
     * Cleared by pauseUpdates and set by resumeUpdates. It only gates the cover refresh in
     * onMetaAvailable; the text fields still update.
     */
    public boolean updatesEnabled = true;
    public static final String VUMETER_ENABLED_KEY = "audio_vumeter_enabled";
    /**
     * 0 means not yet resolved; see getDeviceWidthOrDefault.
     */
    public int deviceWidthCache = 0;
    /**
     * -1 matches no Configuration orientation constant, so the first onConfigurationChanged always
     * counts as a change.
     */
    public int lastOrientation = -1;
    /**
     * Model for the last resolved track. It is reused while its music id equals the playing item's
     * path, and it is replaced by the listener's model when a Glide load fails.
     */
    public MusicInfo musicInfo;
    /**
     * From the ALBUM_COVER_SET preference. 0 in portrait orientation selects the square mode, 2
     * the fit-center mode, and any other case the centre-crop path.
     */
    public int coverSetting;
    /**
     * Holds the fragment only through a weak reference, so the Roon server's registration does not
     * keep the fragment reachable.
     */
    public RoonOutPutCallBack roonCallback = new RoonCoverCallback(new WeakReference<>(this));

    /**
     * Starts true. It gates the lookup of the text views and the small-landscape empty-view mode.
     */
    public boolean smallLayoutEnabled = true;
    /**
     * Posted for 1000 ms by onTouchDown. It is removed by cancelLongPress on a quick release, a
     * cancel or onStop; if it fires, the play screen opens.
     */
    public Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            openAudioPlay();
        }
    };

    /**
     * Press time in milliseconds, truncated to int. onTouchUp subtracts it from the release time,
     * truncated the same way.
     */
    public int touchDownTime = 0;

    //判断双击的变量
    public int tapCount = 0;                    //点击次数
    public Runnable tapResetRunnable;            //重设点击次数的线程

    public TextView titleView,artistView,albumView;
    /**
     * When set and visible, applyCover keeps the cover view invisible.
     */
    public View anchorView;
    /**
     * Y of the last ACTION_DOWN. ACTION_UP compares against it to detect an upward swipe.
     */
    public float touchStartY;

    /**
     * Assigned only when the touch listeners are attached, which is also the only case in which
     * onTouch runs.
     */
    public int touchSlop;

    /**
     * Invoked from onTouch on a release that is not a long upward swipe. onTouch consumes every
     * event, so this is the cover's click path.
     */
    public View.OnClickListener clickListener = (v)->{
        onCoverClicked(v);
    };

    /**
     * Receives Roon output callbacks. Only the artwork callback does anything here; the rest are
     * empty.
     */
    public static class RoonCoverCallback implements RoonOutPutCallBack {

        public WeakReference<AudioPlayCoverFragment> fragmentRef;

        public RoonCoverCallback(WeakReference<AudioPlayCoverFragment> ref) {
            fragmentRef = ref;
        }

        @Override
        public void outputStart() {

        }

        @Override
        public void outputStop() {

        }

        @Override
        public void updataCurrentPlayingMusicMessage(String trackName, String artistName, String albumName, final int totalTime) {

        }

        @Override
        public void updataStreamFomatInfomation(String streamCodec, int sampleRate, int bioDepth, int bitRate) {

        }

        @Override
        public void updataPlaySeiingsInfomation(String playMode, String repeateMode, boolean isShuffle) {

        }

        @Override
        public void notifyPosiiotn(int position) {
        }

        /**
         * When the url or the bytes are missing, the cover falls to the placeholder path.
         * Otherwise the bytes are decoded on the io scheduler and the bitmap is delivered on the
         * main thread. Each step re-reads the weak reference because the fragment may be gone by
         * then.
         */
        @Override
        public void updataCurrentPlayingMusicIcon(byte[] buf, int coverIndex, final String url) {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            if (url != null && buf != null) {
                Observable.just(buf)
                        .subscribeOn(Schedulers.io())
                        .map((data) -> decodeCover(buf, coverIndex, data))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Bitmap>() {
                            private Disposable own;

                            @Override
                            public void onSubscribe(Disposable disposable) {
                                // The disposable is kept in pendingCover so cancelPendingCover can
                                // drop it. Completion and error dispose it only while it is still
                                // the latest.
                                own = disposable;
                                AudioPlayCoverFragment fragment = fragmentRef.get();
                                if (fragment != null) {
                                    setPendingCover(fragment, disposable);
                                }
                            }

                            @Override
                            public void onNext(Bitmap bitmap) {
                                AudioPlayCoverFragment fragment = fragmentRef.get();
                                if (fragment != null) {
                                    updateCover(fragment, bitmap);
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                AudioPlayCoverFragment fragment = fragmentRef.get();
                                if (fragment != null && fragment.pendingCover == own) {
                                    disposePendingCover(fragment);
                                }
                            }

                            @Override
                            public void onComplete() {
                                AudioPlayCoverFragment fragment = fragmentRef.get();
                                if (fragment != null && fragment.pendingCover == own) {
                                    disposePendingCover(fragment);
                                }
                            }
                        });
            } else {
                updateCover(fragmentRef.get(), null);
            }
        }

        /**
         * Decodes the first coverIndex bytes of buf from offset 0, so coverIndex acts as the image
         * length. A null decode result makes RxJava's map signal onError instead of onNext.
         */
        private static Bitmap decodeCover(byte[] buf, int coverIndex, byte[] data) throws Exception {
            return BitmapFactory.decodeByteArray(buf, 0, coverIndex);
        }
    }

    /**
     * Returns quietly when detached. Otherwise it runs refreshCoverContent on the UI thread;
     * Activity.runOnUiThread runs it inline when already there.
     */
    public void refreshCover() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(()->{
            refreshCoverContent();
        });

    }

    public static void showAudioInfo(AudioPlayCoverFragment fragment, AudioInfo audioInfo) {
        fragment.displayAudioInfo(audioInfo);
    }

    /**
     * Registered with PlayerManager from onCreateView until onDestroyView, and re-registered after
     * each orientation change while the view exists.
     */
    public class PlayerStateListener extends EmptyPlayerStateListener {

        @Override
        public void onAudioStarted(IPlayer player, AudioInfo audio) {

        }

        @Override
        public void onMetaAvailable(IPlayer player, final AudioInfo audio) {
            // Text is updated on the UI thread regardless of updatesEnabled. refreshCover moves to
            // the UI thread itself.
            SydaVikApplication.runOnUiThread(()->{
                notifyInfoOnUi(audio);
            });
            if (updatesEnabled)
                refreshCover();
        }

        public final void notifyInfoOnUi(final AudioInfo audio) {
            showAudioInfo(AudioPlayCoverFragment.this, audio);
        }

        @Override
        public void onCoverAvailable(IPlayer player, final Bitmap cover) {
            // Only the TelroTraPlayer's pushed bitmaps are applied; cover callbacks from other
            // players are ignored here.
            if (player.myId()== TelroTraPlayer.MY_ID) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateCover(AudioPlayCoverFragment.this, cover);
                    }
                });
            }
        }

        @Override
        public void onStop(IPlayer player) {

        }
    }

    private void registerStateListener2() {
        playerStateListener = new PlayerStateListener();
        PlayerManager.getInstance().registerStateListener(playerStateListener);
    }

    private void registerProviderListener() {
        mediaProviderListener = new MediaProviderManager.MediaProviderEventListener() {
            @Override
            public void onProviderChanged(MediaProvider oldProvider, MediaProvider newProvider) {
                // A change with no previous provider leaves the cover alone. A switch between
                // providers blanks it to the placeholder until a new cover arrives.
                if (oldProvider == null) {
                    return;
                }

                handler.post(()-> refreshOnUi());
            }

            private void refreshOnUi() {
                showPlaceholder();
            }
        };
        MediaProviderManager.getInstance().registerMediaProviderEventListener(mediaProviderListener);
    }

    public static void disposePendingCover(AudioPlayCoverFragment fragment) {
        fragment.cancelPendingCover();
    }

    public static Disposable setPendingCover(AudioPlayCoverFragment fragment, Disposable disposable) {
        fragment.pendingCover = disposable;
        return disposable;
    }

    /**
     * Disposing stops a decode that has not delivered yet. The field keeps pointing at the
     * disposed subscription.
     */
    private void cancelPendingCover() {
        if (pendingCover != null && !pendingCover.isDisposed()) {
            pendingCover.dispose();
        }
    }

    /**
     * Shared entry for Roon, player and Glide results. Everything goes to applyCover, which may
     * post its real work to the cover view.
     */
    public static void updateCover(AudioPlayCoverFragment fragment, Bitmap bitmap) {
        fragment.applyCover(bitmap);
    }

    /**
     * Only on one device model: it records the press time and arms the one-second long press.
     */
    private void onTouchDown() {
        if ("DAP17".equals(Build.MODEL)) {
            touchDownTime = (int) System.currentTimeMillis();
            handler.postDelayed(longPressRunnable, 1000);
        }
    }

    /**
     * Resets the tap counter first, so the next tap starts a fresh double-tap. The play screen
     * opens only while the isOpenDAP17CoverShowActivity preference is false; its default is false.
     */
    private void openAudioPlay() {
        tapCount = 0;
        if (!ShareprefenceTool.getInstance().getBooleanShareprefence("isOpenDAP17CoverShowActivity", activity, false)) {
            Intent intent = new Intent(activity, AudioPlayActivity.class);
            activity.startActivity(intent);
        }
    }

    private void cancelLongPress() {
        if ("DAP17".equals(Build.MODEL)) {
            handler.removeCallbacks(longPressRunnable);
        }
    }

    /**
     * Example: a release 300 ms after the press is under 1000, so the long press is cancelled. It
     * is also over 20, so tapCount becomes 1 and a 500 ms reset is posted. A second release of
     * over 20 ms inside that window makes tapCount 2, removes the reset and opens the play screen.
     * Releases of 20 ms or less are not counted.
     */
    private void onTouchUp() {
        if ("DAP17".equals(Build.MODEL)) {
            int timeTaken = (int) System.currentTimeMillis() - touchDownTime;
            if (timeTaken < 1000f) {
                cancelLongPress();
            }
            if (timeTaken > 20) {
                tapCount++;
                if (tapCount == 2) {
                    handler.removeCallbacks(tapResetRunnable);
                    openAudioPlay();
                } else if (tapCount == 1) {
                    tapResetRunnable = new Runnable() {
                        @Override
                        public void run() {
                            tapCount = 0;
                        }
                    };
                    handler.postDelayed(tapResetRunnable, 500); //提交半秒倒计时，若半秒内未点击下一次则重设点击次数
                }
            }
        }
    }
    private void emptyHook() {
        // 空实现
    }


    /**
     * Converts using the display density and truncates toward zero. For example, 100 dp at density
     * 2.0 gives 200 px.
     */
    private int dpToPx(Context context, int dp) {
        Resources r = context.getResources();
        int px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return px;
    }

    public static void showPlaceholder(AudioPlayCoverFragment fragment) {
        fragment.showPlaceholder();
    }

    /**
     * Caches the first nonzero width reported by Util. If Util reports 0, it settles on 1000, and
     * any nonzero cache is returned without querying again.
     */
    private int getDeviceWidthOrDefault() {
        if (deviceWidthCache == 0)
            deviceWidthCache = Util.getDeviceWidth(getContext());
        if (deviceWidthCache == 0)
            deviceWidthCache = 1000;
        return deviceWidthCache;
    }

    /**
     * One lazily built target serves every load, so a new into() on it replaces the request still
     * pending on it. A failed load passes null to updateCover, which leads to the placeholder or
     * default cover.
     */
    private com.bumptech.glide.request.target.SimpleTarget getCoverTarget() {
        if (coverTarget == null) {
            coverTarget = new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    updateCover(AudioPlayCoverFragment.this, null);
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                }

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                    updateCover(AudioPlayCoverFragment.this, resource);
                }
            };

        }
        return coverTarget;
    }

    /**
     * Only builds the request; loading starts in refreshCoverContent with
     * load(musicInfo).into(...). It is skipped while the activity is finishing or destroyed, which
     * leaves coverRequest as it was.
     */
    private void loadMusicInfoCover() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        coverRequest = Glide
                .with(activity)
                .from(MusicInfo.class)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<MusicInfo, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, MusicInfo model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
                        // Every branch returns false, so Glide goes on to the target's
                        // onLoadFailed and the placeholder path. On a real failure with a model,
                        // the model is merged into MusicInfoStore and becomes the cached
                        // musicInfo.
                        if (e== null){
                            return false;
                        }
                        HibyMusicSdk.printStackTrace(e);
                        if (model== null) {
                            return false;
                        }
                        MusicInfoStore.getInstance().mergeAndSave(model);
                        setMusicInfo(AudioPlayCoverFragment.this,model);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, MusicInfo model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                });
    }

    /**
     * Read in onCreateView, so a changed preference takes effect when the view is next created.
     */
    private void loadCoverSetting() {
        coverSetting = ShareprefenceTool.getInstance().getIntShareprefence("ALBUM_COVER_SET", getContext(), 0);
    }

    /**
     * Registered only on Roon-capable devices. onDestroyView checks the same condition before
     * unregistering.
     */
    private void registerRoonCallback3() {
        if (com.zalvira.music.sydavik.utils.Util.checkIsSupportRoonDevice()) {
            RoonServer.getInstance().registerRoonCallback(roonCallback);
        }
    }

    /**
     * Guarded so a recreated view does not register twice. The registration lasts until onDestroy,
     * past onDestroyView.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * In small landscape, the empty view replaces both images. Elsewhere, the placeholder replaces
     * the cover, which is made INVISIBLE rather than GONE, so it keeps its layout space.
     */
    private void showPlaceholder() {
        if (isSmallLandscape()) {
            showEmptyView();
        } else {
            placeholderView.setVisibility(View.VISIBLE);
            coverView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Nulls the field so a second call does nothing, as happens when onDestroyView follows an
     * orientation change.
     */
    private void unregisterStateListener2() {
        if (playerStateListener == null) {
            return;
        }
        PlayerManager.getInstance().unregisterStateListener(playerStateListener);
        playerStateListener = null;
    }

    private void unregisterProviderListener() {
        if (mediaProviderListener != null) {
            MediaProviderManager.getInstance().removeMediaProviderEventListener(mediaProviderListener);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Acts only in smart-linking mode and posts the current player's cover through updateCover.
     * When onStart is on the UI thread, refreshCover runs inline first, so this posted cover is
     * applied after it.
     */
    private void updateUI() {
        boolean isLinking = ContentProvider.checkIsSmartLinking();
        if(!isLinking){
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap mLrcImage = PlayerManager.getInstance().currentPlayer().getCurrentCover();
                updateCover(AudioPlayCoverFragment.this, mLrcImage);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException unless the host context is an Activity. Later code uses this
        // field rather than getActivity().
        activity = (Activity) context;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only orientation changes count; other configuration changes pass straight to super. On
        // an orientation change, Glide's memory cache is also cleared.
        if (lastOrientation != newConfig.orientation) {
            lastOrientation = newConfig.orientation;
            // The state listener is registered again at once while the view still exists.
            unregisterStateListener2();
            if (getView() != null) {
                registerStateListener2();
            }
            Glide.get(activity).clearMemory();
        }

        super.onConfigurationChanged(newConfig);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;

        // Chooses among five layouts: a small-landscape pair or a full set. In the full set, the
        // product check is tested before the theme check.
        if (Util.checkIsUserLandScreenSmallLayout(activity)){
            if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductCAYIN()){
                view = inflater.inflate(R.layout.advance_play_cover_layout_land_small_cayin, null);
            } else {
                view = inflater.inflate(R.layout.advance_play_cover_layout_land_small, null);
            }
        } else {
            if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductCAYIN()){
                view = inflater.inflate(R.layout.advance_play_cover_layout_cayin, null);
            } else {
                if(SkinManager.getInstance().isMikuTheme()){
                    view = inflater.inflate(R.layout.advance_play_cover_layout_miku, null);
                } else {
                    view = inflater.inflate(R.layout.advance_play_cover_layout, null);
                }
            }
        }

        coverView        = (ImageView) view.findViewById(R.id.image_view);
        placeholderView  = (ImageView) view.findViewById(R.id.placeholder);
        ImageView vumeterButton = (ImageView) view.findViewById(R.id.vu);
        emptyView  = view.findViewById(R.id.list_empty);

        // Looked up only while smallLayoutEnabled. displayAudioInfo null-checks each view, so the
        // text stays empty when they are absent.
        if (smallLayoutEnabled){
            titleView       = (TextView) view.findViewById(R.id.music_title);
            artistView      = (TextView) view.findViewById(R.id.music_artist);
            albumView      = (TextView) view.findViewById(R.id.music_album);
            displayAudioInfo(PlayerManager.getInstance().currentPlayingAudio());
        }
        // With this theme, applyCover(null) puts the default cover or placeholder up before any
        // track cover loads.
        if (SkinManager.getInstance().isMikuTheme()){
            applyCover(null);
        }

        if (isSmallLandscape()){
            showEmptyView();
        } else {
            hideEmptyView();
        }

        // coverRequest must exist before onStart's refreshCover calls refreshCoverContent, which
        // loads through it.
        registerEventBus();
        registerStateListener2();
        registerProviderListener();
        loadMusicInfoCover();
        registerRoonCallback3();


        IXModule iXModule = PlayerManager.getInstance().currentPlayer();
        // Touch handling is attached only when online matching is enabled and either the current
        // player is not the TelroTraPlayer or file sending is supported. The inner parentheses
        // group those two alternatives.
        if ((iXModule != null && !iXModule.myId().equals(TelroTraPlayer.MY_ID)
                || com.zalvira.music.sydavik.utils.Util.checkSupportSendFileByHB())
                && com.zalvira.music.sydavik.utils.Util.checkIsEnableMatchLyricAndCoverOnline()) {
            // Any place that can be click or touched
            touchSlop = new ViewConfiguration().getScaledTouchSlop();
            coverView.setOnTouchListener(this);
            placeholderView.setOnTouchListener(this);
            vumeterButton.setOnTouchListener(this);
        }

        // The status bar's height is known only after layout, so the margin is set in a post on
        // the anchor.
        View anchor = null;

        if (activity instanceof AudioPlayActivity) {
            anchor = ((AudioPlayActivity)activity).getStatusBarView();
        } else if (activity instanceof AudioPlayN6Activity) {
            anchor = ((AudioPlayN6Activity)activity).getStatusBarView();
        }

        if (anchor != null) {
            final View finalAnchor = anchor;
            anchor.post(()->{
                adjustTopMargin(finalAnchor);
            });
        }

        loadCoverSetting();
        // Example: a 1080 px wide device gives 108 px of padding on each side, with the cover
        // centred horizontally and 100 dp free below it. CENTER_INSIDE keeps the whole image
        // visible.
        if (isPortraitLayout(activity)) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)coverView.getLayoutParams();
            int screenWidth = Util.getDeviceWidth(activity);

            screenWidth = screenWidth/10;
            lp.setMargins(0,0,0,dpToPx(activity, 100));
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            coverView.setPadding(screenWidth,0,screenWidth,0);
            coverView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            coverView.setLayoutParams(lp);
        }

        return view;

    }

    /**
     * Mutates the existing params in place. Passing the same object back to setLayoutParams
     * requests the relayout.
     */
    public final void adjustTopMargin(View anchor) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)coverView.getLayoutParams();

        lp.topMargin = anchor.getMeasuredHeight();
        coverView.setLayoutParams(coverView.getLayoutParams());
    }

    /**
     * True only when the flag is set, the configuration is landscape and the host is
     * AudioPlayActivity. In that case applyCover does nothing and the empty view replaces both
     * images.
     */
    public final boolean isSmallLandscape() {
        return smallLayoutEnabled && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && activity instanceof AudioPlayActivity;
    }

    public final void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    public final void showEmptyView() {
        placeholderView.setVisibility(View.INVISIBLE);
        coverView.setVisibility(View.INVISIBLE);
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    public void pauseUpdates() {
        updatesEnabled = false;
    }

    public void resumeUpdates() {
        updatesEnabled = true;
    }

    /**
     * Picks the first matching source. No track gives applyCover(null), and the TelroTraPlayer
     * supplies its own cover. Items for which isLoadOnlineImage holds load mImageUrl through Glide
     * as a device-width square. Everything else loads the resolved MusicInfo through coverRequest.
     * Glide results reach applyCover through the shared target.
     */
    public final void refreshCoverContent(){
        final IPlayer currentPlayer = PlayerManager.getInstance().currentPlayer();
        AudioInfo audioInfo = currentPlayer.currentPlayingAudio();
        if (audioInfo == null){
            applyCover(null);
            return;
        }

        if (currentPlayer.myId().equals(TelroTraPlayer.MY_ID)){
            applyCover(currentPlayer.getCurrentCover());
            return;
        }
        ItemModel item = new ItemModel(audioInfo,true);

        if (com.zalvira.music.sydavik.utils.Util.isLoadOnlineImage(item)){
            if (getActivity()!=null&&!getActivity().isDestroyed()&&!getActivity().isFinishing()){
                Glide.with(getActivity())
                        .load(item.mImageUrl)
                        .asBitmap()
                        .dontAnimate()
                        .override(getDeviceWidthOrDefault(), getDeviceWidthOrDefault())
                        .into(getCoverTarget());
            }
            return;
        }

        // Resolves the model again only when the track changed, comparing the cached music id with
        // the item path.
        if (musicInfo == null || !musicInfo.getMusicId().equals(item.mPath))
            musicInfo = MusicUtils2.resolveMusicInfoIndexed(item);

        try{
            // Setting 2 drops the transformation and the size override, so adjustBitmapToView's
            // fit-center branch gets the full-size image. Other settings request a device-width
            // square, for example 1080 x 1080.
            if (coverSetting == 2)
                coverRequest
                        .dontTransform()
                        .load(musicInfo)
                        .into(getCoverTarget());
            else
                coverRequest
                        .dontAnimate()
                        .load(musicInfo)
                        .override(getDeviceWidthOrDefault(), getDeviceWidthOrDefault())
                        .into(getCoverTarget());
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * A null audio keeps the previous text. Each view is null-checked because it may not have been
     * looked up.
     */
    public final void displayAudioInfo(AudioInfo player) {
        if (player == null) {
            return;
        }
        ItemModel item = new ItemModel(player,true);
        if (titleView!=null){
            titleView.setText(item.mName);
        }

        if(artistView!=null){
            artistView.setText(item.mArtist);
        }

        if(albumView!=null){
            albumView.setText(item.mAlbum);
        }

    }

    public void setMusicInfoValue(MusicInfo key){
        musicInfo = key;
    }

    public static MusicInfo setMusicInfo(AudioPlayCoverFragment fragment, MusicInfo info) {
        fragment.musicInfo = info;
        return info;
    }

    /**
     * Scales so the shorter side equals width, centres horizontally and crops from the top.
     * Example: width 500 and a 800x400 bitmap give rate max(0.625, 1.25) = 1.25, a 1000x500 scale
     * and offX (1000-500)/2 = 250. A 400x800 bitmap gives 500x1000 with offX 0, keeping the top
     * 500x500.
     */
    public final Bitmap cropToSquare(int width,Bitmap bitmap){
        Bitmap bitmap2 = null;

        float rate = Math.max(width * 1.0f / bitmap.getWidth(),width *1.0f / bitmap.getHeight());

        Matrix matrix = new Matrix();
        matrix.postScale(rate,rate);
        int offX =  ((int)(bitmap.getWidth() * rate) == width ) ?0:((int) (bitmap.getWidth() * rate) - width) / 2;
        int offY = 0;
        try {
            bitmap2 = Bitmap.createBitmap(bitmap,0,0, bitmap.getWidth(),  bitmap.getHeight(), matrix, true);
            bitmap2 = Bitmap.createBitmap(bitmap2,offX, offY, width, width);

        } catch (Exception e) {
            e.printStackTrace();
        }
        catch (OutOfMemoryError e) {
            // Either failure returns null, or the scaled but uncropped bitmap if only the second
            // step failed. The caller null-checks the result.
            Log.e("AudioPlayCover","updateAdjustBitmap: OutOfMemory");
            System.gc();
            System.runFinalization();
        }

        return bitmap2;
    }

    /**
     * Bails out in small landscape, where the empty view is shown. The view work is posted to
     * coverView so it runs after layout, when getWidth() reflects the measured size.
     */
    private void applyCover(final Bitmap bitmap) {

        if (isSmallLandscape()) {
            return;
        }
        try{
            Bitmap finalBitmap = bitmap;
            // A null, recycled or zero-sized bitmap counts as no cover. Only theme id 4 falls back
            // to the bundled default cover; any other theme shows the placeholder and returns.
            if (finalBitmap == null || finalBitmap.isRecycled() || finalBitmap.getWidth() == 0 || finalBitmap.getHeight() == 0) {

                int themeId = SkinManager.getInstance().getThemeId();
                if(themeId != 4){
                    showPlaceholder(this);
                    return;
                }
                finalBitmap = getDefaultCover();
            }
            placeholderView.setVisibility(View.INVISIBLE);
            coverView.setVisibility(View.VISIBLE);
            if(anchorView!=null){
                // A visible anchor view hides the cover.
                coverView.setVisibility(anchorView.getVisibility()==View.VISIBLE?View.INVISIBLE:View.VISIBLE);
            }

            final Bitmap bmp = finalBitmap;
            coverView.post(new Runnable() {
                @Override
                public void run() {
                    // Portrait square mode crops to a square as wide as the view unless the widths
                    // already match, then rounds the corners. Otherwise adjustBitmapToView fits or
                    // crops the bitmap to the view.
                    if (isPortraitLayout(getHostActivity(AudioPlayCoverFragment.this))) {
                        if (bmp.getWidth() != getCoverView(AudioPlayCoverFragment.this).getWidth()) {
                            Bitmap b2 = cropToWidth(AudioPlayCoverFragment.this, getCoverView(AudioPlayCoverFragment.this).getWidth(), bmp);
                            if (b2 != null) {
                                getCoverView(AudioPlayCoverFragment.this).setImageBitmap(roundCornersFor(AudioPlayCoverFragment.this,b2));
                            }
                        }
                        else {
                            getCoverView(AudioPlayCoverFragment.this).setImageBitmap(roundCornersFor(AudioPlayCoverFragment.this,bmp));
                        }

                    } else {
                        adjustBitmapFor(AudioPlayCoverFragment.this, getCoverView(AudioPlayCoverFragment.this), bmp, getCoverSetting(AudioPlayCoverFragment.this));
                    }
                }
            });
        }
        catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Crop mode example: for a 600x600 view and a 1200x800 bitmap, scale = max(0.5, 0.75) = 0.75,
     * giving 900x600. Then offX = (900-600)/2 = 150, and a 600x600 region is cut at (150, 0). In
     * setting 2, FIT_CENTER lets the view scale the image; a scale below 1 downsamples it first,
     * and larger scales pass the original.
     */
    public final void adjustBitmapToView(ImageView imageView,Bitmap bitmap,int coverSetting) {
        float scaleWidth = imageView.getMeasuredWidth() * 1.0f/bitmap.getWidth();
        float scaleHeight = imageView.getMeasuredHeight()*1.0f /bitmap.getHeight();
        float scale = Math.max(scaleWidth,scaleHeight);
        Matrix matrix = new Matrix();
        matrix.postScale(scale,scale);
        int offX = ((int)(bitmap.getWidth() * scale) == imageView.getWidth() ) ?0:((int) (bitmap.getWidth() * scale) - imageView.getWidth()) / 2;
        int offY = 0;
        Bitmap bitmap2 = null;
        try {
            int width = imageView.getWidth();
            int height = imageView.getHeight();

            if(coverSetting==2){
                scale = Math.max(scaleWidth,scaleHeight);
                matrix.postScale(scale,scale);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);// 表示在原图的基础上根据width，height等比放大或缩小直到宽或高的一边和设置的宽高相同为止；

                if(scale<1.0f){
                    bitmap2 = scaleBitmap(bitmap,(int)(bitmap.getWidth()*scale),(int)(bitmap.getHeight()*scale));
                    imageView.setImageBitmap(bitmap2);
                }else {
                    imageView.setImageBitmap(bitmap);
                }


            }else {
                bitmap2 = Bitmap.createBitmap(bitmap,0,0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                bitmap2 = Bitmap.createBitmap(bitmap2,offX, offY, width, height);
                imageView.setImageBitmap(bitmap2);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        catch (OutOfMemoryError e) {
            Log.e("AudioPlayCover","updateAdjustBitmap: OutOfMemory");
            System.gc();
            System.runFinalization();
        }
    }

    /**
     * Draws into a fresh ARGB_8888 bitmap of exactly the target size, scaling about the origin.
     * For example, 1200x800 to 900x600 uses factors 0.75 and 0.75.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(newWidth * 1.0f / width, newHeight * 1.0f / height, 0f, 0f);
        Bitmap scaled = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        new Canvas(scaled).drawBitmap(bitmap, matrix, new Paint());
        return scaled;
    }

    /**
     * Decoded on first use and cached. It needs the attached activity for resources.
     */
    public final Bitmap getDefaultCover() {
        if (defaultCover == null) {
            defaultCover = BitmapFactory.decodeResource(activity.getResources(), R.drawable.viv_average_cover_circle);

        }
        return defaultCover;
    }

    public static boolean isUpdatesEnabled(AudioPlayCoverFragment fragment) {
        return fragment.updatesEnabled;
    }

    /**
     * EventBus stays registered across view recreation and is removed only here.
     */
    @Override
    public void onDestroy() {
        unregisterEventBus();
        super.onDestroy();
    }

    /**
     * Undoes the listener registrations made in onCreateView, so a recreated view can register
     * afresh.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterStateListener2();
        unregisterProviderListener();
        if (com.zalvira.music.sydavik.utils.Util.checkIsSupportRoonDevice() && roonCallback != null) {
            RoonServer.getInstance().unregisterRoonCallback(roonCallback);
        }
    }

    /**
     * Only code -1 with the UPDATE_COVER label acts. The subscription already runs on the main
     * thread, so the nested runOnUiThread calls execute inline.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions event) {
        if (event.code == -1) {
            if (event.label == BroadcastActions.UPDATE_COVER) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getHostActivity(AudioPlayCoverFragment.this).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshCover();
                            }
                        });
                    }
                });
            }
        }
    }

    public static boolean shouldShowPortraitCover(AudioPlayCoverFragment fragment,Context context) {
        return fragment.isPortraitLayout(context);
    }

    public static Bitmap cropToWidth(AudioPlayCoverFragment fragment, int width, Bitmap bmp) {
        return fragment.cropToSquare(width, bmp);
    }

    public static ImageView getCoverView(AudioPlayCoverFragment fragment) {
        return fragment.coverView;
    }

    public static int getCoverSetting(AudioPlayCoverFragment fragment) {
        return fragment.coverSetting;
    }

    /**
     * Returns false in every branch, so the event is not consumed. The chooser opens only with
     * online matching enabled and for a track that is not played from the cloud.
     */
    @Override
    public boolean onLongClick(View v) {
        AudioInfo player = PlayerManager.getInstance().currentPlayingAudio();
        if (player==null) {
            return false;
        }

        if (com.zalvira.music.sydavik.utils.Util.checkIsEnableMatchLyricAndCoverOnline()&&!Util.checkIsCloudPlay(player)) {
            ChooseCoverAndLrcActivity.launch(getActivity(), MusicUtils2.resolveMusicInfoIndexed(new ItemModel(player)));
        }
        return false;
    }

    public static Bitmap roundCornersFor(AudioPlayCoverFragment fragment, Bitmap bitmap) {
        return fragment.roundCorners(bitmap);
    }

    public static void adjustBitmapFor(AudioPlayCoverFragment fragment, ImageView coverView, Bitmap bmp, int coverSetting) {
        fragment.adjustBitmapToView(coverView, bmp, coverSetting);
    }

    public static Activity getHostActivity(AudioPlayCoverFragment fragment) {
        return fragment.activity;
    }

    public static void openAudioPlayStatic(AudioPlayCoverFragment fragment) {
        fragment.openAudioPlay();
    }

    /**
     * Draws an opaque rounded rectangle, then the source with SRC_IN, so only source pixels inside
     * the rounded shape survive. The radius is the device width divided by 15 in integer
     * arithmetic; 1080 gives 72 and 1000 gives 66.
     */
    public final Bitmap roundCorners(Bitmap source) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        final RectF rectF = new RectF(rect);
        float roundPx = getDeviceWidthOrDefault() / 15;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.RED);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, rect, rect, paint);

        return output;
    }

    ////////////////////// 封面原有尺寸之处理代码 //////////////////

    public final boolean isPortraitLayout(Context context) {
        // Requires coverSetting 0 and a portrait configuration. It selects the rounded square path
        // in applyCover and the padded layout in onCreateView.
        return coverSetting == 0 && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int setTapCount(AudioPlayCoverFragment fragment, int value) {
        fragment.tapCount = value;
        return fragment.tapCount;
    }

    //生命周期函数

    @Override
    public void onResume() {
        if(!Util.checkIsLanShow(activity)) {
            emptyHook();
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        // updateUI posts its cover, while refreshCover runs inline on the UI thread, so a
        // smart-linking cover is applied after the regular refresh.
        super.onStart();

        updateUI();
        refreshCover();
    }

    @Override
    public void onStop() {
        // Removes a pending long press so it cannot open the play screen after the fragment stops.
        super.onStop();

        cancelLongPress();
    }

    ////////////////////// 点击封面跳转到播放界面及播放列表为空提示逻辑 //////////////////

    public final boolean isPlayerQueueEmpty() {
        // A local player is empty when JiShiHouBo holds no items, and the TelroTraPlayer is empty
        // when it has no playlist name. Any other player is reported as empty.
        IPlayer iPlayer = PlayerManager.getInstance().currentPlayer();
        boolean isPlaylistEmpty = true;
        if(iPlayer.myId().equals(LocalPlayer.MY_ID)){
            isPlaylistEmpty =JiShiHouBo.get().size()==0 ;
        }else if(iPlayer.myId().equals(TelroTraPlayer.MY_ID)){
            isPlaylistEmpty = !(!TextUtils.isEmpty(iPlayer.currentPlaylistName()));
        }
        return isPlaylistEmpty;
    }

    /**
     * Acts only when hosted by Main3Activity: an empty queue shows a toast and a non-empty one
     * opens the play screen.
     */
    public final void onCoverClicked(View view) {
        if (activity instanceof Main3Activity) {
            if (isPlayerQueueEmpty()) {
                ToastTool.showToast(activity, activity.getResources().getString(R.string.prompt_player_list_empty));
            } else {
                Intent intent = new Intent(activity, AudioPlayActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getY();
                onTouchDown();
                break;
            case MotionEvent.ACTION_UP:
                float endY = event.getY();
                // True when the finger rose more than 30 times touchSlop. For example, with
                // touchSlop 16, (start - end) / 30 > 16 needs a rise of over 480 px. Downward or
                // shorter moves count as a click.
                Boolean isNotMatching = (touchStartY - endY) / 30 > touchSlop;
                // A long swipe is still treated as a click when online matching is disabled.
                if (!isNotMatching || !com.zalvira.music.sydavik.utils.Util.checkIsEnableMatchLyricAndCoverOnline()) {
                    onTouchUp();
                    if (clickListener != null)clickListener.onClick(view);
                } else {
                    AudioInfo player = PlayerManager.getInstance().currentPlayingAudio();
                    if(player!=null&&!Util.checkIsCloudPlay(player)){
                        ChooseCoverAndLrcActivity.launch(getActivity(), MusicUtils2.resolveMusicInfoIndexed(new ItemModel(player)));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelLongPress();
                break;
        }

        // Consuming every event means the view's own click and long-click handling never runs;
        // clicks go through clickListener instead.
        return true;
    }
}
