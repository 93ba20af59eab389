/*
 * Shows the cover of the currently playing track. refreshCurrentCover sends every Glide load to
 * one shared target, and that target hands the result to showCoverBitmap. showCoverBitmap either
 * reveals coverImage with a scaled bitmap or falls back to secondaryCoverImage. Refreshes come
 * from onStart, from an UPDATE_COVER EventBus broadcast, and from the player listener's metadata
 * callback while coverEnabled is true. Roon icon bytes are decoded off the main thread and fed to
 * the same display path. onCreateView registers the EventBus, player, provider and Roon listeners,
 * and onDestroyView and onDestroy remove them, so the view must exist before any callback touches
 * the image views.
 */
package app.cover2;

import app.event.BroadcastActions;

import app.musicdb.MusicInfoStore;

import com.bumptech.glide.BitmapRequestBuilder;

import app.event.EmptyPlayerStateListener;

import app.media.MusicUtils2;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.zalvira.music.R;
import com.zalvira.music.Activity.ChooseCoverAndLrcActivity;
import com.zalvira.music.Activity.DAP17CoverShowActivity;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.roon.RoonServer;
import com.zalvira.music.roon.util.RoonOutPutCallBack;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.TelroTraPlayer;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.xmodule.IXModule;
import com.zalvira.music.tools.NotchScreenUtils;
import com.zalvira.music.tools.Util;

import androidx.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.lang.ref.WeakReference;

import io.reactivex.disposables.Disposable;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bumptech.glide.request.RequestListener;

public class AudioCoverFragment extends Fragment implements View.OnLongClickListener,View.OnTouchListener {

    public Logger logger = Logger.getLogger(AudioCoverFragment.class);
    /**
     * Host set in onAttach. It is the Glide context and the thread target for the event handler,
     * so it must be set before onCreateView runs.
     */
    public Activity activity;
    /**
     * Main cover view. It is visible only while a real bitmap is shown; showFallbackCover hides
     * it.
     */
    public ImageView coverImage;
    /**
     * Fallback view behind the main cover. It is shown whenever no usable bitmap exists and hidden
     * once a cover is shown, unless checkAppIsProductCAYIN is true.
     */
    public ImageView secondaryCoverImage;
    /**
     * Bound to the looper of the thread that constructs the fragment. It posts UI work from
     * listener callbacks and runs the DAP17 hold and double-tap timers.
     */
    public Handler handler = new Handler();
    /**
     * Created lazily by getCoverTarget and reused for every load. Because of this, each new Glide
     * load into it replaces the request previously attached to that target.
     */
    public com.bumptech.glide.request.target.SimpleTarget coverTarget;
    /**
     * Cached lookup for the current track. refreshCurrentCover reuses it while its music id equals
     * the item path, and the request listener's error path replaces it with the failed model.
     */
    public MusicInfo musicInfo;
    public long lastActionTime = 0;
    /**
     * When false, metadata callbacks from the player do not trigger a refresh. pauseCoverUpdates
     * and resumeCoverUpdates toggle it.
     */
    public boolean coverEnabled = true;
    /**
     * Cached by getDeviceWidth; 0 means not resolved yet.
     */
    public int deviceWidth = 0;
    /**
     * Built once in initCoverRequest and reused by refreshCurrentCover for every local cover load.
     */
    public BitmapRequestBuilder<MusicInfo, Bitmap> coverRequest;
    /**
     * Selects how covers are loaded and drawn. 1 loads without transformation and crops to fill, 2
     * draws with FIT_CENTER, and any other value loads at device width and crops to fill.
     */
    public int coverScaleMode = 0;

    public MediaProviderManager.MediaProviderEventListener providerListener;
    /**
     * Null whenever no listener is registered. onConfigurationChanged uses that null check to
     * decide whether to register again.
     */
    public PlayerStateListener playerStateListener;
    /**
     * -1 never equals a real orientation value, so the first configuration change always replaces
     * the player listener.
     */
    public int lastOrientation = -1;
    /**
     * Latest Roon decode subscription. setDisposable stores it and disposeSubscription disposes
     * it.
     */
    public Disposable disposable;

    /**
     * Y position of the last ACTION_DOWN. onTouch compares it with the ACTION_UP position to
     * detect an upward swipe.
     */
    public float touchStartY ;
    /**
     * Set only when touch handling is enabled in onCreateView; it feeds the upward-swipe
     * threshold.
     */
    public int touchSlop ;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host context that is not an Activity would throw ClassCastException here.
        activity = (Activity)context;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only an orientation change replaces the player listener; other configuration changes keep
        // it. A listener that was registered is registered again right away.
        if(lastOrientation != newConfig.orientation){
            lastOrientation = newConfig.orientation;
            boolean wasRegistered = playerStateListener != null;
            // Unregistering first keeps the old listener from staying attached beside the new one.
            unregisterPlayerListener();
            if(wasRegistered){
                registerPlayerListener();
            }
            // Empties Glide's memory cache, so later loads decode again instead of reusing cached
            // bitmaps.
            com.bumptech.glide.Glide.get(activity).clearMemory();
        }

        super.onConfigurationChanged(newConfig);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the XML root's layout parameters are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.cover_layout,null);

        coverImage = (ImageView) view.findViewById(R.id.top_cover);
        secondaryCoverImage = (ImageView)view.findViewById(R.id.secondary_top_cover);
        ImageView thridCoverImage = (ImageView)view.findViewById(R.id.top_cover_two);

        // These registrations run each time a view is created. onDestroyView removes the player,
        // provider and Roon ones, while the EventBus registration lasts until onDestroy; the
        // isRegistered guard stops a second registration.
        registerEventBus();
        registerPlayerListener();
        //registe provider listener
        registerProviderListener();
        // Needs the activity field, which onAttach has already set.
        initCoverRequest();
        registerRoonCallback2();

        IXModule iXModule = PlayerManager.getInstance().currentPlayer();
        // Touch handling needs either a current player that is not the TelroTraPlayer or
        // checkSupportSendFileByHB returning true, and additionally requires online matching to be
        // enabled.
        boolean canHandleOnlineMatch = (iXModule != null && !iXModule.myId().equals(TelroTraPlayer.MY_ID)) || com.zalvira.music.sydavik.utils.Util.checkSupportSendFileByHB();
        if(canHandleOnlineMatch && com.zalvira.music.sydavik.utils.Util.checkIsEnableMatchLyricAndCoverOnline()) {
            ViewConfiguration configuration = new ViewConfiguration();
            touchSlop = configuration.getScaledTouchSlop();
            // onTouch returns true for every event, so these views get no click handling of their
            // own.
            coverImage.setOnTouchListener(this);
            secondaryCoverImage.setOnTouchListener(this);
            thridCoverImage.setOnTouchListener(this);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        unregisterEventBus();
        super.onDestroy();
    }

    /**
     * Builds the shared Glide request for local covers. MusicInfo models are decoded as bitmaps
     * with the source data cached on disk. Both listener callbacks return false, so the target
     * still receives onLoadFailed or onResourceReady.
     */
    public final void initCoverRequest(){
        coverRequest = com.bumptech.glide.Glide.with(activity)
                .from(MusicInfo.class)
                .asBitmap()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<MusicInfo, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, MusicInfo model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
                        // A failure reported without an exception is passed on untouched.
                        if(e == null){
                            return false;
                        }
                        HibyMusicSdk.printStackTrace(e);

                        if(model == null){
                            return false;
                        }

                        // A failed load that has a model merges that model into MusicInfoStore and
                        // makes it the cached musicInfo, so the next refresh for the same path
                        // reuses it.
                        MusicInfoStore.getInstance().mergeAndSave(model);
                        musicInfo = model;
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, MusicInfo model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean dataSource, boolean isFirstResource) {
                        return false;
                    }
                });
    }

    private void registerEventBus(){
        // EventBus throws when the same subscriber registers twice, so registration happens only
        // if it is not already registered.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus(){
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions broadcastActions){
        // Only UPDATE_COVER broadcasts with code -1 cause a refresh; every other broadcast is
        // ignored.
        if (broadcastActions.code == -1 && broadcastActions.label == BroadcastActions.UPDATE_COVER){
            // ThreadMode.MAIN already delivers on the main thread, so both nested runOnUiThread
            // calls run their bodies immediately.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getHostActivity(AudioCoverFragment.this).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            requestCoverRefresh();
                        }
                    });
                }
            });
        }
    }

    /**
     * Each call creates and registers a new listener and overwrites the field, so it must be
     * paired with unregisterPlayerListener.
     */
    private void registerPlayerListener(){
        playerStateListener = new PlayerStateListener();
        PlayerManager.getInstance().registerStateListener(playerStateListener);
    }

    private void unregisterPlayerListener(){
        // Does nothing when no listener is held. Afterwards the field is null, which
        // onConfigurationChanged reads as not registered.
        if(playerStateListener == null){
            return;
        }
        PlayerManager.getInstance().unregisterStateListener(playerStateListener);
        playerStateListener = null;
    }

    /**
     * On a provider switch, the fallback cover is posted through the handler. The very first
     * assignment, where oldProvider is null, is ignored.
     */
    public final void registerProviderListener(){
        providerListener = new MediaProviderManager.MediaProviderEventListener() {
            private void showFallback(){
                showFallbackCover();
            }

            @Override
            public void onProviderChanged(MediaProvider oldProvider, MediaProvider newProvider) {
                if(oldProvider == null){
                    return;
                }
                handler.post(()->{
                    showFallback();
                });
            }
        };

        MediaProviderManager.getInstance().registerMediaProviderEventListener(providerListener);
    }

    public final void unregisterProviderListener(){
        if(providerListener != null){
            MediaProviderManager.getInstance().removeMediaProviderEventListener(providerListener);
        }
    }

    @Override
    public void onResume() {
        // Notch margins are applied only when checkIsLanShow is false.
        if(!Util.checkIsLanShow(getActivity())){
            updateCoverLayout();
        }
        super.onResume();
    }

    private static final int INTERVAL = 1000;//点击间隔时间
    private static final int DOUNUMBER = 2; //点击次数
    /**
     * Number of counted tap-ups in the current double-tap window. resetCountTask sets it back to
     * 0, and so does opening the cover show.
     */
    public int tapCount = 0;
    public int     lastTouchTime;                          // 封面触摸按下时间
    /**
     * Clears tapCount half an INTERVAL (500 ms) after the first tap-up. handleTapUp removes it
     * when the second tap arrives in time.
     */
    public Runnable resetCountTask;
    public Runnable openCoverShowTask = new Runnable() {//封面连点双击或者单点保持1秒,打开CoverShowActivity
        @Override
        public void run() {
            openCoverShowActivity();
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // prepareCover has an empty body. updateUI posts the player's own cover during smart link,
        // and requestCoverRefresh then loads the cover for the current track.
        prepareCover();
        updateUI();
        requestCoverRefresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the pending hold timer so the cover show cannot open after the fragment has
        // stopped.
        cancelTapTimer();
    }

    private void updateUI() {
        if (!ContentProvider.checkIsSmartLinking()) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                showCoverBitmap(PlayerManager.getInstance().currentPlayer().getCurrentCover());
            }
        });
    }

    public final void prepareCover() {
    }

    /**
     * Opens DAP17CoverShowActivity unless the isOpenDAP17CoverShowActivity preference is true.
     * tapCount is reset either way.
     */
    public final void openCoverShowActivity() {
        tapCount = 0;
        if (!ShareprefenceTool.getInstance().getBooleanShareprefence("isOpenDAP17CoverShowActivity", activity, false)) {
            Intent intent = new Intent(activity, DAP17CoverShowActivity.class);
            activity.startActivity(intent);
        }

    }

    /**
     * Only on the DAP17 model, records the press time and schedules openCoverShowTask. Holding for
     * 1000 ms therefore opens the cover show unless handleTapUp or cancelTapTimer removes the task
     * first.
     */
    public final void startTapTimer() {
        String mModel = android.os.Build.MODEL;
        if ("DAP17".equals(mModel)){
            // The millisecond clock is cut to int. Only differences between two cut values are
            // used, and int subtraction wraps the same way, so a short press still gives the true
            // gap.
            lastTouchTime = (int) System.currentTimeMillis();
            handler.postDelayed(openCoverShowTask, 1000);
        }

    }

    /**
     * On DAP17, a release within INTERVAL (1000 ms) of the press cancels the hold timer, and a
     * press longer than 20 ms counts as a tap. For example, a first tap-up 120 ms after press
     * makes tapCount 1 and schedules a reset in 500 ms. If a second tap-up comes before that
     * reset, tapCount reaches 2 and the cover show opens.
     */
    public final void handleTapUp() {
        String mModel = android.os.Build.MODEL;
        if ("DAP17".equals(mModel)){
            int mCurrentTimeMillis = (int) System.currentTimeMillis();
            if (mCurrentTimeMillis - lastTouchTime < INTERVAL) {
                cancelTapTimer();//取消计时器
            }
            if (mCurrentTimeMillis - lastTouchTime > 20) {
                tapCount++;
                if (tapCount == DOUNUMBER) {//双击tap_up时
                    handler.removeCallbacks(resetCountTask);//移除重置
                    openCoverShowActivity();
                } else if (tapCount == 1) {//双击起始tap_up时
                    resetCountTask = new Runnable() {
                        @Override
                        public void run() {
                            tapCount = 0;
                        }
                    };
                    // INTERVAL >> 1 is 500 ms, the time allowed for the second tap.
                    handler.postDelayed(resetCountTask, INTERVAL >> 1);
                }
            }
        }
    }

    public final void cancelTapTimer() {
        String mModel = android.os.Build.MODEL;
        if ("DAP17".equals(mModel)){
            handler.removeCallbacks(openCoverShowTask);//封面手势抬起取消计时器
        }
    }

    /**
     * Opens the cover-and-lyrics chooser for the playing track when online matching is on and the
     * track is not cloud playback. Returning false reports the long press as not consumed.
     */
    @Override
    public boolean onLongClick(View view) {
        AudioInfo info = PlayerManager.getInstance().currentPlayingAudio();
        if (info == null) {
            return false;
        }

        if(com.zalvira.music.sydavik.utils.Util.checkIsEnableMatchLyricAndCoverOnline() && !Util.checkIsCloudPlay(info)){
            ItemModel itemModel = new ItemModel(info);
            MusicInfo musicInfo = MusicUtils2.resolveMusicInfoIndexed(itemModel);
            ChooseCoverAndLrcActivity.launch(getActivity(),musicInfo);
        }

        return false;
    }

    /**
     * ACTION_DOWN arms the DAP17 hold timer, ACTION_UP is treated as either an upward swipe or a
     * tap, and ACTION_CANCEL only disarms the timer. Returning true, including for ACTION_DOWN, is
     * what keeps the rest of the gesture arriving here.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://封面手势按下
                touchStartY = event.getY();
                startTapTimer();
                break;
            case MotionEvent.ACTION_UP://封面手势抬起
                float ystop = event.getY();
                // dy is positive when the finger moved upward.
                float dy = touchStartY - ystop;
                // The distance is divided by 30 before being compared with touchSlop. With a slop
                // of 8 px, for example, the finger must travel more than 240 px upward.
                if((dy/30) >  touchSlop && com.zalvira.music.sydavik.utils.Util.checkIsEnableMatchLyricAndCoverOnline()){//向上移动
                    AudioInfo info = PlayerManager.getInstance().currentPlayingAudio();
                    if(info != null && !Util.checkIsCloudPlay(info)){
                        ItemModel itemModel = new ItemModel(info);
                        MusicInfo musicInfo = MusicUtils2.resolveMusicInfoIndexed(itemModel);
                        ChooseCoverAndLrcActivity.launch(getActivity(),musicInfo);
                    }
                }else{
                    handleTapUp();
                }
                break;
            case MotionEvent.ACTION_CANCEL://取消事件
                cancelTapTimer();
                break;
        }
        return true;
    }

    public void requestCoverRefresh() {
        // Returns while detached. Otherwise it runs refreshCurrentCover on the UI thread,
        // immediately if this call is already on that thread.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(()->{
            refreshCurrentCover();
        });
    }

    /**
     * Picks the cover source. No playing audio shows the fallback, the TelroTraPlayer supplies a
     * ready bitmap, online items load their image URL, and everything else loads through
     * coverRequest keyed by MusicInfo. Every Glide load ends in getCoverTarget.
     */
    public final void refreshCurrentCover() {
        IPlayer player = PlayerManager.getInstance().currentPlayer();
        AudioInfo audioInfo = player.currentPlayingAudio();
        if (audioInfo == null) {
            showCoverBitmap(null);
            return;
        }

        if (player.myId().equals(TelroTraPlayer.MY_ID)) {//smartlink 保持原样
            showCoverBitmap(player.getCurrentCover());
        } else {
            ItemModel itemModel = new ItemModel(audioInfo,true);

            // Online images bypass coverRequest, so neither its listener nor the cached musicInfo
            // takes part.
            if(com.zalvira.music.sydavik.utils.Util.isLoadOnlineImage(itemModel)){
                com.bumptech.glide.Glide.with(activity)
                        .load(itemModel.mImageUrl)
                        .asBitmap()
                        .dontAnimate()
                        .override(getDeviceWidth(), getDeviceWidth())//设置保存图片大小，防止outmemory
                        .into(getCoverTarget());
                return;
            }

            // Resolves MusicInfo only when the cache is empty or belongs to another path, which
            // avoids a lookup on each refresh of the same track.
            if(musicInfo == null || !musicInfo.getMusicId().equals(itemModel.mPath)){
                musicInfo = MusicUtils2.resolveMusicInfoIndexed(itemModel);
            }

            // Anything thrown while building the request is printed, and the image currently on
            // screen stays.
            try {
                // Mode 1 loads the untransformed source size; showCoverBitmap later scales and
                // crops it to the view.
                if(coverScaleMode == 1){
                    coverRequest
                            .dontTransform()
                            .load(musicInfo)
                            .into(getCoverTarget());
                }else{
                    coverRequest
                            .dontAnimate()
                            .load(musicInfo)
                            .override(getDeviceWidth(), getDeviceWidth())//设置保存图片大小，防止outmemory
                            .into(getCoverTarget());
                }
            }catch (Throwable th){
                th.printStackTrace();
            }
        }
    }

    /**
     * A null or recycled bitmap shows the fallback. Otherwise the main view is shown; modes other
     * than 2 scale and crop the bitmap later, while mode 2 sets it directly with FIT_CENTER. Any
     * throwable is printed, so a bad bitmap does not escape into a Glide or Rx callback.
     */
    private void showCoverBitmap(Bitmap bitmap) {
        try {
            if (bitmap == null || bitmap.isRecycled()) {
                showFallbackCover();
            } else {
                if (!com.zalvira.music.sydavik.utils.Util.checkAppIsProductCAYIN()) {// 彩蛋APP不隐藏后面的封面
                    secondaryCoverImage.setVisibility(View.INVISIBLE);
                }
                coverImage.setVisibility(View.VISIBLE);

                if(coverScaleMode == 1){//对封面进行放大处理
                    postFitBitmap(coverImage, bitmap);
                }else if(coverScaleMode == 2){
                    coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    coverImage.setImageBitmap(bitmap);
                }else{
                    postFitBitmap(coverImage, bitmap);
                }
            }
        }catch (Throwable th){
            th.printStackTrace();
        }
    }

    /**
     * The reverse of a successful showCoverBitmap: the fallback is made visible and the main cover
     * hidden.
     */
    public final void showFallbackCover(){
        secondaryCoverImage.setVisibility(View.VISIBLE);
        coverImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Defers the fit through the view's message queue, so the view's size is read after the
     * current call has returned. A recycled or zero-sized bitmap shows the fallback instead.
     */
    public final void postFitBitmap(ImageView imageView, Bitmap bitmap) {
        if (!bitmap.isRecycled() && bitmap.getWidth() != 0 && bitmap.getHeight() != 0){
            imageView .post(()->{
                applyFittedBitmap(imageView, bitmap);
            });
        }else{
            showFallbackCover();
        }
    }

    public final void applyFittedBitmap(ImageView imageView, Bitmap bitmap) {
        fitBitmapToView(imageView,bitmap);
    }

    /**
     * Scales the bitmap by the larger of the width and height ratios, so it covers the view. It
     * then crops a view-sized window centred horizontally and anchored at the top. For example, a
     * 500x400 bitmap in a 1000x1000 view gives ratios 2.0 and 2.5; scale 2.5 yields 1250x1000, and
     * the left margin is (1250-1000)/2 = 125.
     */
    public final void fitBitmapToView(ImageView imageView, Bitmap bitmap) {
        float scale = imageView.getMeasuredWidth() * 1.0f / bitmap.getWidth();
        float scaleActual = imageView.getMeasuredHeight() * 1.0f / bitmap.getHeight();
        if (!(scale > scaleActual)) {
            scale = scaleActual;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        int needLeftMargin = 0;

        // The scale comes from the measured size, but the crop uses the laid-out width and height.
        // When the scaled width already equals the view width, the margin stays 0, and any extra
        // height is cut from the bottom.
        if ((int) (bitmap.getWidth() * scale) != imageView.getWidth()) {
            needLeftMargin = ((int) (bitmap.getWidth() * scale) - imageView.getWidth()) / 2;
        }

        logger.info("updateAdjustBitmap2() bitmap width:" + bitmap.getWidth() + " - height:" + bitmap.getHeight());

        // An out-of-range crop, such as a view of width 0, throws and is printed, leaving the
        // previous image. An OutOfMemoryError is logged and a collection is requested instead of
        // letting the error propagate.
        try {
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            newBitmap = Bitmap.createBitmap(newBitmap, needLeftMargin, 0, imageView.getWidth(), imageView.getHeight());
            imageView.setImageBitmap(newBitmap);
        }catch (Exception e){
            e.printStackTrace();
        }catch (OutOfMemoryError error){
            Log.e("AudioPlayCover", "updateAdjustBitmap: OutOfMemory");
            System.gc();
            System.runFinalization();
        }
    }

    /**
     * Resolves the width once and caches it. A result of 0 falls back to 1000 px, so Glide never
     * receives a zero override.
     */
    private int getDeviceWidth() {
        if (deviceWidth == 0) {
            deviceWidth = Util.getDeviceWidth(getContext());
        }
        if (deviceWidth == 0) {
            deviceWidth = 1000;
        }
        return deviceWidth;
    }

    private com.bumptech.glide.request.target.SimpleTarget getCoverTarget(){
        if(coverTarget == null){
            coverTarget = new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    // Every failed load ends in the fallback cover through showCoverBitmap(null).
                    showCoverBitmap(null);
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                }

                @Override
                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                    showCoverBitmap(resource);
                }
            };
        }
        return coverTarget;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registrations made in onCreateView, so a recreated view registers them
        // afresh. The Roon callback is removed only on devices where it was registered.
        unregisterPlayerListener();
        unregisterProviderListener();
        if (com.zalvira.music.sydavik.utils.Util.checkIsSupportRoonDevice()) {
            if(roonCallback != null){
                RoonServer.getInstance().unregisterRoonCallback(roonCallback);
            }
        }
    }

    private void registerRoonCallback2(){
        // Registers the same roonCallback instance on each view creation, and only when
        // checkIsSupportRoonDevice is true.
        if(com.zalvira.music.sydavik.utils.Util.checkIsSupportRoonDevice()){
            RoonServer.getInstance().registerRoonCallback(roonCallback);
        }
    }

    /**
     * Created once with the fragment and shared by every registration, so the removal in
     * onDestroyView matches the registered instance.
     */
    public RoonOutPutCallBack roonCallback = new RoonCoverCallback(new WeakReference<>(this));

    /**
     * Only updataCurrentPlayingMusicIcon does any work; every other callback has an empty body.
     */
    public static  class RoonCoverCallback implements RoonOutPutCallBack {//持有Fragment的弱引用，避免callback持有Fragment造成内存泄漏
        public WeakReference<AudioCoverFragment> fragmentRef;
        public RoonCoverCallback(WeakReference<AudioCoverFragment> fragmentRef){
            this.fragmentRef = fragmentRef;
        }
        @Override
        public void outputStart() {

        }

        @Override
        public void outputStop() {

        }

        @Override
        public void updataCurrentPlayingMusicIcon(byte[] icon, int iconLenth, String imageKey) {
            // The fragment may already have been collected; in that case nothing happens.
            if(fragmentRef == null || fragmentRef.get() == null){
                return;
            }

            // A missing key or missing bytes switch straight to the fallback cover.
            if(imageKey  == null || icon== null){//条件不充足
                updateCoverBitmap(fragmentRef.get(),null);
                return;
            }

            byte[] iconCopy = icon;
            // Decoding runs on an io thread and the result is shown on the main thread. RxJava
            // rejects a null from map, so bytes that BitmapFactory cannot decode end in onError,
            // which only disposes the subscription and leaves the current cover on screen.
            Observable.just(iconCopy)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .map(original -> decodeCoverBytes(icon,iconLenth,original))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Bitmap>(){
                        private Disposable own;

                        @Override
                        public void onSubscribe(Disposable d) {
                            // Only the latest subscription is kept, and completion or error
                            // disposes it only while it is still the latest.
                            own = d;
                            setDisposable(fragmentRef.get(),d);
                        }

                        @Override
                        public void onNext(Bitmap bitmap) {
                            // The weak reference is read again because the fragment may have been
                            // collected during decoding.
                            AudioCoverFragment fragment = fragmentRef.get();
                            if(fragment != null){
                                updateCoverBitmap(fragment,bitmap);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            AudioCoverFragment fragment = fragmentRef.get();
                            if(fragment != null && fragment.disposable == own){
                                releaseSubscription(fragment);
                            }
                        }

                        @Override
                        public void onComplete() {
                            AudioCoverFragment fragment = fragmentRef.get();
                            if(fragment != null && fragment.disposable == own){
                                releaseSubscription(fragment);
                            }
                        }
                    });
        }

        /**
         * Decodes bytes 0 to iconLenth-1 of icon. An iconLenth beyond the array length makes
         * BitmapFactory throw, and that error reaches onError.
         */
        private static Bitmap decodeCoverBytes(byte[] icon,int iconLenth,byte[] copy) throws Exception {
            return BitmapFactory.decodeByteArray(icon, 0, iconLenth);
        }

        @Override
        public void updataPlaySeiingsInfomation(String codeInfo, String ipinfo, boolean isConnection) {

        }

        @Override
        public void updataCurrentPlayingMusicMessage(String title, String album, String atrist, int durationMs) {

        }

        @Override
        public void notifyPosiiotn(int currentPosition) {

        }

        @Override
        public void updataStreamFomatInfomation(String format, int channel, int bitWidth, int samplerate) {

        }
    };

    private static void updateCoverBitmap(AudioCoverFragment fragment,Bitmap bitmap){
        fragment.showCoverBitmap(bitmap);
    }

    private static boolean isCoverEnabled(AudioCoverFragment fragment){
        return fragment.coverEnabled;
    }

    private static void releaseSubscription(AudioCoverFragment fragment) {
        fragment.disposeSubscription();
    }

    /**
     * Returns the activity captured in onAttach rather than getActivity(), so it is not null after
     * the fragment detaches.
     */
    private static Activity getHostActivity(AudioCoverFragment fragment){
        return fragment.activity;
    }

    /**
     * Disposes only a subscription that is still live. The field keeps its value, so the Roon
     * observer's identity checks still compare against it.
     */
    private void disposeSubscription(){
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
    }

    /**
     * Only onMetaAvailable reads this flag; direct calls to requestCoverRefresh still refresh.
     */
    public void pauseCoverUpdates(){
        coverEnabled = false;
    }

    public void resumeCoverUpdates(){
        coverEnabled = true;
    }

    /**
     * Preloads the cache read by refreshCurrentCover. It is used only while its music id equals
     * the playing item's path.
     */
    public void setMusicInfo(MusicInfo musicInfo){
        this.musicInfo = musicInfo;
    }

    //封面顶部内边距动画
    public final void animateCoverPadding(float from, float to){
        // Values are in dp and the animation runs for 300 ms; updateCoverPadding converts each
        // frame's value to px.
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> updateCoverPadding(animation));
        animator.start();
    }

    public final void updateCoverPadding(ValueAnimator animation){
        // The cover's parent must be a FrameLayout or the cast throws. Left, right and bottom
        // padding are reset to 0 on every frame.
        float paddingTop = (Float) animation.getAnimatedValue();
        ((FrameLayout) coverImage.getParent()).setPadding(0, GetSize.dip2px(getActivity(), paddingTop), 0, 0);
    }

    /**
     * Declared as an inner class so the callbacks can reach the fragment's handler and views. Only
     * the cover and metadata callbacks do anything.
     */
    public class PlayerStateListener extends EmptyPlayerStateListener {
        @Override
        public void onAudioStarted(IPlayer player, AudioInfo info) {

        }

        @Override
        public void onCoverAvailable(IPlayer player, final Bitmap cover) {
            // Only covers pushed by the TelroTraPlayer are shown here. They are posted through the
            // handler so the view work runs on its looper.
            if (player.myId() == TelroTraPlayer.MY_ID) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showCoverBitmap(cover);
                    }
                });
            }
        }

        @Override
        public void onMetaAvailable(IPlayer player, AudioInfo info) {
            if(isCoverEnabled(AudioCoverFragment.this)){
                AudioCoverFragment.this.requestCoverRefresh();
            }
        }

        @Override
        public void onStop(IPlayer player) {

        }
    }

    private static void setDisposable(AudioCoverFragment fragment,Disposable d) {
        fragment.disposable = d;
    }

    //兼容刘海屏
    @SuppressLint("ResourceType")
    private void updateCoverLayout(){
        ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
        // For example, 72 dp becomes 216 px at density 3.0.
        int paddingMarginTop = dpToPx(getActivity(), 72);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ((RelativeLayout.LayoutParams) layoutParams).setMargins(0,NotchScreenUtils.getStatusBarHeight(getActivity()) + paddingMarginTop,0,0);
        } else {
            layoutParams = applyNotchMargins((RelativeLayout.LayoutParams)layoutParams, paddingMarginTop);
        }

        RelativeLayout.LayoutParams lp_v = (RelativeLayout.LayoutParams)layoutParams;
        lp_v = applyNotchMargins(lp_v, paddingMarginTop);
        coverImage.setLayoutParams(lp_v);
    }
    /**
     * Checks Huawei, then Xiaomi with the MIUI notch property equal to 1, then OPPO, Vivo and
     * finally the PH-1 model. The first match sets only the top margin; with no match, p is
     * returned unchanged.
     */
    public RelativeLayout.LayoutParams applyNotchMargins(RelativeLayout.LayoutParams p, int paddingMarginTop) {

        String model = android.os.Build.MODEL;
        String manufacturer = android.os.Build.MANUFACTURER;
        if ("HUAWEI".equals(manufacturer) && NotchScreenUtils.hasNotchAtHuawei(getActivity())) {
            int[] hwNotchSize = NotchScreenUtils.getHuaWeiNotchSize(getActivity());
            p.setMargins(0,hwNotchSize[1] +paddingMarginTop,0,0);
        } else if ("Xiaomi".equals(manufacturer) && NotchScreenUtils.getInt("ro.miui.notch", getActivity()) == 1) {
            p.setMargins(0,NotchScreenUtils.getNotchHeight(getActivity()) + paddingMarginTop,0,0);
        } else if (NotchScreenUtils.hasNotchAtOPPO(getActivity())) {
            int oppoNotchH = NotchScreenUtils.getNotchHeight(getActivity());
            if (oppoNotchH == 0) {
                p.setMargins(0,NotchScreenUtils.getStatusBarHeight(getActivity()) + paddingMarginTop,0,0);
            } else {
                // A non-zero OPPO notch height is used on its own, without the 72 dp offset.
                p.setMargins(0,oppoNotchH,0,0);
            }
        } else if (NotchScreenUtils.hasNotchAtVivo(getActivity())) {
            int viewStatusBarH = NotchScreenUtils.getStatusBarHeight(getActivity()) + paddingMarginTop;
            if (viewStatusBarH == 0) {
                p.setMargins(0,NotchScreenUtils.getStatusBarHeight(getActivity()) + paddingMarginTop,0,0);
            } else {
                p.setMargins(0,viewStatusBarH,0,0);
            }
        } else if ("PH-1".equals(model)) {
            p.setMargins(0,NotchScreenUtils.getStatusBarHeight(getActivity()) + paddingMarginTop,0,0);
        }
        return p;
    }

    public final int dpToPx(Context context, int dp) {
        // Converts with the display density and truncates toward zero; for example, 72 dp at
        // density 2.75 gives 198 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

}
