/*
 * Floating play bar that the user can drag inside its parent, showing the current track's rounded
 * cover art, its title and a play/pause button. Touch events move the bar with layout() and clamp
 * it to limits read from the parent on each press. They store its edges in shared preferences
 * under "float_position". A global-layout listener reads that string back after each layout pass,
 * or places the bar near the bottom-right corner when nothing is stored. showBar() registers a
 * player-state listener whose callbacks go through updateCurrentItem() into updateCover(), which
 * reloads cover, title and button icon; hideBar() removes both listeners.
 */
package com.zalvira.music.ui.view;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.zalvira.music.Activity.AudioPlayActivity;
import com.zalvira.music.R;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.SystemBarTintManager;

import app.media.MusicUtils2;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

public class FloatingPlayBarView extends LinearLayout implements View.OnClickListener {
    public static final String TAG = "FloatingPlayBarView";

    /**
     * Context passed to the constructor; updateCover() returns at once while it is null, and
     * openPlayerActivity() starts the player screen with it.
     */
    public Context context=null;

    /**
     * Inflating with this view as root and attaching makes LayoutInflater return this view itself,
     * so rootView's position and parent are the bar's own.
     */
    public View rootView=null;
    public ImageView albumArt=null;
    public TextView titleView=null;
    public ImageButton playButton=null;
    public PlayerStateListener playerListener=null;

    /**
     * Non-null only while registered, so initViews() and showBar() add the listener at most once
     * and hideBar() can remove it and clear the field.
     */
    public PositionRestoreListener layoutListener;

    /**
     * Pointer position and time of the last ACTION_DOWN, in this view's own coordinates; move
     * events measure their offset from this point.
     */
    public int touchDownX;
    public int touchDownY;
    public long touchDownTime;
    /**
     * Set on any move whose pointer differs from the down point, even by one pixel, which stops
     * ACTION_UP from treating the gesture as a tap.
     */
    public boolean dragged=false;
    /**
     * Drag limits in the parent's layout coordinates; captureParentBounds() replaces them on every
     * touch down and in resetPosition().
     */
    public int topLimit=0;
    public int leftLimit=0;
    /**
     * Field initializers run after the LinearLayout constructor, so getContext() already returns
     * the context here.
     */
    public int rightLimit=getScreenWidth();
    public int bottomLimit=getScreenHeight();
    /**
     * Created on the first updateCover() and reused; it sends every bitmap it receives through
     * setRoundedBitmap() instead of showing it unrounded.
     */
    public BitmapImageViewTarget glideTarget;
    public RequestListener<MusicInfo,Bitmap> coverListener;

    /**
     * Reads the status bar height from a SystemBarTintManager built for the top activity; any
     * throwable is printed and the result stays 0.
     */
    private int getStatusBarHeight(){
           int statusHeight = 0;

        try {
            statusHeight =  new SystemBarTintManager(SydaVikApplication.getTopActivity()).getConfig().getStatusBarHeight();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return statusHeight ;
    }


    public FloatingPlayBarView(Context context) {
        this(context, null);
    }

    public FloatingPlayBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //构造函数
    public FloatingPlayBarView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public FloatingPlayBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initViews();
    }

    /**
     * Inflates the bar into itself and binds the three child views. When no listener exists yet,
     * it registers the position-restoring layout listener so the saved position applies on the
     * first layout pass.
     */
    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        rootView = inflater.inflate(R.layout.layout_floating_play_bar, this);

        // 初始化UI组件
        albumArt = rootView.findViewById(R.id.album_art);
        titleView = rootView.findViewById(R.id.title);
        playButton = rootView.findViewById(R.id.play_pause);

        // 设置播放/暂停按钮点击监听
        playButton.setOnClickListener(this);
        if (layoutListener == null) {
            layoutListener = new PositionRestoreListener();
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Does nothing while PlayerManager has no current playlist, so a tap cannot open an empty
     * player screen.
     */
    public final void openPlayerActivity() {
        if (PlayerManager.getInstance().currentPlaylist() == null) {
            return;
        }

        Intent intent=new Intent(context,AudioPlayActivity.class);

        context.startActivity(intent);
    }

    /**
     * Consumes every event, so the bar receives the whole gesture and no view underneath sees it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int touchX = (int)event.getX();
        int touchY = (int)event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = touchX;
                touchDownY = touchY;
                touchDownTime = System.currentTimeMillis();
                dragged = false;
                // Limits are refreshed at each press so the drag follows the parent's current
                // bounds.
                captureParentBounds();
                break;

            case MotionEvent.ACTION_MOVE:
                // getX()/getY() are relative to this view, which moves with each layout() call, so
                // the offset from the down point is the distance moved since the previous event.
                // Example: down at x=40, then a move at x=55 shifts the bar 15 px right, after
                // which the pointer sits near x=40 again in view coordinates.
                int dx = touchX - touchDownX;
                int dy = touchY - touchDownY;

                dragged = dx != 0 || dy != 0;

                int top = getTop();
                // Horizontal edges come from getX(), which includes translation, while vertical
                // edges come from the layout top and bottom.
                int left =  (int)rootView.getX();
                int right = (int)rootView.getX() + getWidth();
                int bottom = getBottom();

                // 计算新位置
                int newLeft = left + dx;
                int newTop = top + dy;
                int newRight = right + dx;
                int newBottom = bottom + dy;

                // 边界检测
                if (newTop < topLimit) {
                    newBottom = topLimit + getHeight();
                    dy = topLimit - top;
                    newTop = topLimit;
                }
                if (newBottom > bottomLimit) {
                    newTop = bottomLimit - getHeight();
                    newBottom = bottomLimit;
                    dy = newBottom - bottom;
                }
                if (newLeft < leftLimit) {
                    newRight = getWidth() + leftLimit;
                    dx = leftLimit - left;
                    newLeft = leftLimit;
                }
                if (newRight > rightLimit) {
                    newLeft = rightLimit - getWidth();
                    newRight = rightLimit;
                    dx = newRight - right;
                }

                layout(newLeft, newTop, newRight, newBottom);

                // Saves only when the clamped step exceeds 2 px on either axis, which skips writes
                // for tiny steps and for moves stopped by a limit.
                if (Math.abs(dx)>2||Math.abs(dy)>2){
                    savePositionToPrefs();
                }


                break;

            case MotionEvent.ACTION_UP:
                // A tap is a release with no movement at all, under 300 ms after the down; any
                // other release saves the final position.
                if (!dragged && System.currentTimeMillis() - touchDownTime < 300) {
                    // 处理点击事件
                    openPlayerActivity();
                } else {
                    savePositionToPrefs();
                }
                break;
        }

        return true;
    }

    /**
     * The parent is cast to View, so the bar must be attached when this runs. When
     * Util.checkIsHarmonyCar() is true, the top limit becomes the status bar height instead of the
     * parent's top.
     */
    public final void captureParentBounds() {
        // 获取父组件在窗口中的位置
        View parent = (View) rootView.getParent();
        topLimit = parent.getTop();
        if (Util.checkIsHarmonyCar()){
            topLimit = getStatusBarHeight();
        }
        leftLimit = parent.getLeft();
        rightLimit = parent.getRight();
        bottomLimit = parent.getBottom();
    }

    /**
     * Clears cover and title when the current player has no playing audio, otherwise wraps that
     * audio in an ItemModel for updateCover().
     */
    public void updateCurrentItem(){
        AudioInfo currentAudio = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        if (currentAudio == null) {
            updateCover(null);
        }else{
            updateCover(new ItemModel(currentAudio, true));
        }
    }

    /**
     * The listener field is nulled after removal so a later showBar() registers a fresh one.
     */
    public void hideBar(){
        unregisterPlayerListener();
        setVisibility(View.GONE);
        if (layoutListener != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
    }

    /**
     * Both registrations are guarded, so calling this repeatedly adds no duplicate listener before
     * the current item is drawn.
     */
    public void showBar(){
        registerPlayerListener();
        // 根据播放状态初始化UI
        setVisibility(View.VISIBLE);
        if (layoutListener==null) {
            layoutListener = new PositionRestoreListener();
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
        updateCurrentItem();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // Ignored without a playlist; otherwise playOrPause(false) pauses while playing and play()
        // starts playback.
        if (viewId == R.id.play_pause) {
            if (PlayerManager.getInstance().currentPlaylist()==null){
                return;
            }

            if (PlayerManager.getInstance().isPlaying()){//Pause
                PlayerManager.getInstance().playOrPause(false);
            } else {//Play
                PlayerManager.getInstance().play();
            }
        }
    }

    // 辅助方法
    public float dipToPx(Context context,float dipValue){
        // Returns -1 for a null context; otherwise multiplies by display density, e.g. 10 dp at
        // density 2.0 gives 20 px.
        if (context==null){
            return -1;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return dipValue * scale;
    }

    public float pxToDip(Context context,float pxValue){
        // Divides by density, the inverse of dipToPx(), e.g. 30 px at density 1.5 gives 20 dp; -1
        // for a null context.
        if (context==null){
            return -1;
        }
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return pxValue / scale;
    }

    /**
     * Clears the field after removal so registerPlayerListener() can add a new listener later.
     */
    public final void unregisterPlayerListener() {
        if (playerListener != null) {
            SydaVik.getInstance().removeOnPlayerStateListener(playerListener);
            playerListener = null;
        }
    }

    public  int getScreenHeight(){
        return getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public int getScreenWidth(){
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }



    /**
     * Shows the placeholder cover and the empty-title text when itemModel is null. The work runs
     * inside an Observable subscribed on the Android main thread, where these view and Glide calls
     * belong; it emits nothing.
     */
    public final void updateCover(final ItemModel itemModel) {
        if (context==null){
            return;
        }

        // 初始化UI状态
        Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Object> emitter) {
                        boolean isPlaying = PlayerManager.getInstance().isPlaying();
                        // The icon follows PlayerManager's state at the moment of this refresh.
                        playButton.setImageResource(isPlaying ? R.drawable.play_bar_btn_pause_selector : R.drawable.play_bar_btn_play_selector);

                        if (glideTarget==null){
                            glideTarget = new BitmapImageViewTarget(albumArt){
                                @Override
                                public void setResource(Bitmap resource) {
                                    setRoundedBitmap(albumArt,resource);
                                }
                            };
                        }



                        // The placeholder art also goes through glideTarget, so it is rounded like
                        // real covers.
                        if (itemModel == null) {
                            // 清空封面
                            Glide.with(context)
                                    .load(R.drawable.page_icon_album)
                                    .asBitmap().override(150,150).into(glideTarget);

                            // 清空标题
                            titleView.setText(R.string.text_null);
                            return;
                        }
                        // 设置封面图片
                        String mName=itemModel.mName;
                        // 设置标题
                        if (!mName.equals(titleView.getText().toString())) {
                            // Reached only when the title changed, so identical text is not set
                            // again.
                            titleView.setText(mName);
                        }

                        // Online image loaded from mImageUrl at 150x150. On failure, the start
                        // drawable is loaded through glideTarget and false lets Glide continue its
                        // own failure handling. On success, the listener rounds the bitmap itself
                        // and returns true, so Glide does not also set the unrounded bitmap on
                        // albumArt.
                        if (Util.isLoadOnlineImage(itemModel)) {
                           Glide.with(context)
                                   .load(itemModel.mImageUrl)
                                   .asBitmap()
                                   .override(150,150)                                   .listener(new RequestListener<String, Bitmap>() {
                                        @Override
                                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                            // 清空封面
                                            Glide.with(context)
                                                    .load(R.drawable.start)
                                                    .asBitmap().override(150,150).into(glideTarget);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                            setRoundedBitmap(albumArt,resource);
                                            return true;
                                        }
                                    })
                                   .into(albumArt);
                            return;
                        }

                        // Local track cover is loaded through a Glide model of type MusicInfo
                        // resolved from the item, caching the source on disk; both listener
                        // methods return true, so the listener alone sets the rounded cover or the
                        // start-drawable fallback.
                        MusicInfo musicInfo=MusicUtils2.resolveMusicInfoIndexed(itemModel);

                        Glide.with(context)
                                .from(MusicInfo.class)
                                .asBitmap()
                                .override(150,150)
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .load(musicInfo)
                                .listener(new RequestListener<MusicInfo, Bitmap>() {
                                    @Override
                                    public boolean onException(Exception e, MusicInfo model, Target<Bitmap> target, boolean isFirstResource) {
                                        // 清空封面
                                        Glide.with(context)
                                                .load(R.drawable.start)
                                                .asBitmap().override(150,150).into(glideTarget);
                                        return true;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap resource, MusicInfo model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                        setRoundedBitmap(albumArt,resource);
                                        return true;
                                    }
                                })
                                .into(albumArt);
                    }
                })

                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }
    /**
     * Returns the "left,top,right,bottom" string written by savePositionToPrefs(), or empty when
     * none is stored.
     */
    public final String getSavedPosition() {
        return ShareprefenceTool.getInstance().getStringShareprefence("float_position", context, "");
    }
    /**
     * Moves the bar so its right edge sits 50 dp from the screen's right and its bottom 30 dp from
     * the screen's bottom, then clamps. Example: screen width 1080 at density 3.0 and current
     * right 500 give offsetX = 1080 - 150 - 500 = 430, so the right edge lands at 930.
     */
    public final void resetPosition() {
        captureParentBounds();
        // 获取当前位置
        int currentLeft = rootView.getLeft();
        int currentTop = rootView.getTop();
        int currentRight = rootView.getRight();
        int currentBottom = rootView.getBottom();

        // 计算新位置（距屏幕右边50dp、底边30dp）
        int offsetX = getScreenWidth() - (int)dipToPx(context,50) - currentRight;
        int offsetY = getScreenHeight() - (int)dipToPx(context,30) - currentBottom;


        currentLeft += offsetX;
        currentTop += offsetY;
        currentRight += offsetX;
        currentBottom += offsetY;

        layoutClamped(currentLeft,currentTop,currentRight,currentBottom);
    }
    /**
     * When an edge is clamped, the opposite edge is taken from the current width or height, not
     * from the given edges. Top is checked before bottom and left before right, so bottom and
     * right win when the bar does not fit.
     */
    public final void layoutClamped(int l, int t, int r, int b) {
        int left = l;
        int top = t;
        int right = r;
        int bottom = b;

        // 边界检测
        if (top < topLimit) {
            top = topLimit;
            bottom = top + getHeight();
        }
        if (bottom > bottomLimit) {
            top = bottomLimit - getHeight();
            bottom = bottomLimit;
        }
        if (left < leftLimit) {
            left = leftLimit;
            right = left + getWidth();
        }
        if (right > rightLimit) {
            left = rightLimit - getWidth();
            right = rightLimit;
        }

        layout(left, top, right, bottom);
    }

    /**
     * Stores the current edges, e.g. "100,200,400,260", which PositionRestoreListener splits back
     * into four integers.
     */
    public final void savePositionToPrefs() {
        ShareprefenceTool.getInstance().setStringSharedPreference("float_position",
                rootView.getLeft()+","+rootView.getTop()+","+rootView.getRight()+","+rootView.getBottom(), context);
    }

    /**
     * Adds a listener only if none is registered, so repeated showBar() calls keep a single
     * subscription.
     */
    public final void registerPlayerListener() {
        if (playerListener == null) {
            playerListener = new PlayerStateListener();
            SydaVik.getInstance().addOnPlayerStateListener(playerListener);
        }
    }

    /**
     * Wraps the bitmap in a RoundedBitmapDrawable with a 10 dp corner radius and shows it in the
     * given ImageView.
     */
    public final void setRoundedBitmap(ImageView appCompatImageView,Bitmap resource){

        RoundedBitmapDrawable circularDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
        float radius = dipToPx(context,10);  // 圆角半径（dp转px）
        circularDrawable.setCornerRadius(radius);
        appCompatImageView.setImageDrawable(circularDrawable);

    }
    // 圆角位图变换
    public class RoundedCornerTransform extends BitmapTransformation {

        public Context context;
        public RoundedCornerTransform(Context context) {
            super(context);
            this.context=context;
        }



        /**
         * Paints a 15 dp rounded rectangle into an ARGB_8888 bitmap of the source's size, taken
         * from the pool or newly created. It then draws the source with SRC_IN, so only pixels
         * inside the rectangle remain.
         */
        public final Bitmap roundCorners(BitmapPool pool,Bitmap source) {

            int width = source.getWidth();
            int height = source.getHeight();
            // 2. 创建画笔
            Paint paint = new Paint();
            paint.setAntiAlias(true); // 抗锯齿

            // 3.创建目标位图（3个参数：宽高、图片配置）
            Bitmap output = pool.get(width, height, Bitmap.Config.ARGB_8888);
            if (output==null){
                output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(output);

            RectF rectF = new RectF(0, 0, width, height);
            canvas.drawRoundRect(rectF, dipToPx(context,15), dipToPx(context,15), paint);

            // 5. 设置图片的填充模式为 SRC_IN，即图片会取上一层画的范围(即圆角矩形)和这一层画的范围(即Bitmap)的交集
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(source, 0, 0, paint);
            return output;


        }

        /**
         * Glide uses this id in its cache keys; the class name gives every instance the same key.
         */
        @Override
        public String getId() {
            return this.getClass().getName();
        }

        @Override
        public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

            // A null bitmap or null context yields null instead of a rounded copy.
            if (toTransform == null||context==null) {
                return null;
            }
            return roundCorners(pool,toTransform);
        }
    }
    /**
     * Each of the four playback callbacks refreshes the bar through updateCurrentItem() after the
     * base handling.
     */
    public class PlayerStateListener extends SydaVik.SimplePlayerStateListener {

        @Override
        public void onPause() {
            super.onPause();
            updateCurrentItem();
        }

        @Override
        public void onResume() {
            super.onResume();
            updateCurrentItem();
        }

        @Override
        public void onStop() {
            super.onStop();
            updateCurrentItem();
        }

        @Override
        public void onAudioStarted(String path) {
            super.onAudioStarted(path);
            updateCurrentItem();
        }
    }

    /**
     * Runs after every layout pass of the view tree. A parent layout pass places the bar back by
     * its layout params, so the stored position is reapplied, clamped, whenever the bar's left or
     * top differs from it. Strings without exactly four parts are ignored. With nothing stored,
     * the bar goes near the bottom-right corner and that spot is saved, so later passes take the
     * first branch.
     */
    public class PositionRestoreListener implements ViewTreeObserver.OnGlobalLayoutListener{
        @Override
        public void onGlobalLayout() {
            String position = FloatingPlayBarView.this.getSavedPosition();
            if (!TextUtils.isEmpty(position)) {
                String[] coords = position.split(",");
                if (coords.length == 4) {
                    int left = Integer.parseInt(coords[0]);
                    int top = Integer.parseInt(coords[1]);

                    if (rootView.getLeft()!=left||rootView.getTop()!=top){
                        FloatingPlayBarView.this.layoutClamped(Integer.parseInt(coords[0]), Integer.parseInt(coords[1]), Integer.parseInt(coords[2]), Integer.parseInt(coords[3]));
                    }

                }
            } else {
                FloatingPlayBarView.this.resetPosition();
                FloatingPlayBarView.this.savePositionToPrefs();
            }
        }
    }

}
