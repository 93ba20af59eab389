/*
 * Draws a stereo VU meter as a custom Android view, with two needles swinging over decorative
 * scale paths taken from SVG resources. onLayout derives the scale factors from the view height,
 * and the first onDraw fixes the pivot and end points and collects the SVG paths through a canvas
 * that forwards only drawPath calls. Every onDraw reads VU frames from VUTools, keeping them in
 * step with the player position from SydaVik, seeking when they drift, then smooths the levels,
 * draws paths, needles and caps, and calls invalidate to redraw continuously. A player listener is
 * registered only while attached, and touches are turned into clicks by hand.
 */
package com.zalvira.music.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.util.LogPlus;
import com.zalvira.music.sdk.vieweffect.vu.VUData;
import com.zalvira.music.sdk.vieweffect.vu.VUTools;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

public class PointerTable extends View {
    public static final String TAG = "PointerTable";
    
    public View.OnClickListener clickListener;
    
    /**--------vu 的一堆参数 start---------*/
    //平滑权重
    public int smoothing = 8;
    /**
     * Cleared when the track's sample size is 1; this is set by the metadata callback and again at
     * the end of every onDraw.
     */
    public boolean vuEnabled = true;
    public VUData currentVuData;
    /**
     * Raw left and right levels for the current frame, index 0 left and 1 right; set to 0 when
     * there is no data or playback is not running.
     */
    public int[] vuValues = new int[2];
    
    /**
     * Filtered levels that actually drive the needles; they keep their value between draws, which
     * gives the needles their inertia.
     */
    public int smoothedLeft = 0;
    public int smoothedRight = 0;
    
    public int angleRange = 220;
    
    // 设计基准尺寸
    public float designWidth = 600f;
    /**
     * Reference height that the layout scale and the SVG path scale are measured against.
     */
    public float designHeight = 996f;
    public float canvasLimit = 1440f;
    
    /**
     * Set after the first draw has collected the SVG paths; nothing clears it, so the paths are
     * not rebuilt when the size changes.
     */
    public boolean pathsBuilt = false;
    public List<PathEntry> leftPaths = new ArrayList<>();
    public List<PathEntry> rightPaths = new ArrayList<>();
    // 右侧 SVG 文档宽度
    public float rightPathOffset = 0f;
    /**
     * View height divided by designHeight, written in onLayout before the first draw uses it.
     */
    public float heightScale = 1.0f;
    /**
     * Pixel scale applied to the needle, base and end cap bitmaps.
     */
    public float bitmapScale = 1.0f;
    /**
     * Scale applied to the SVG paths, taken from the SVG document height.
     */
    public float pathScale = 1.0f;
    
    /**
     * Total needle swing in degrees, split evenly either side of the resting direction.
     */
    public float sweepAngle = 114f;
    public Bitmap needleBitmap;
    public Bitmap baseBitmap;
    public Bitmap endCapBitmap;
    
    /**
     * Where the left needle and the base bitmap are anchored, (0, h/2); the mirrored canvas places
     * the right needle at (w, h/2).
     */
    public float[] pivot = new float[2];
    public float[] endPoint = new float[2];
    public Paint linePaint;
    public Paint circlePaint;
    
    /**
     * Where and when the last ACTION_DOWN happened, read on ACTION_UP to decide whether the
     * gesture was a tap.
     */
    public int downX, downY;
    public long downTime;
    
    /**
     * Player position seen on the previous draw; a change starts a search for the matching frame
     * instead of stepping to the next one.
     */
    public int lastPosition = 0;
    /**
     * Position of the last seek request, so a new seek is only sent once position has moved more
     * than 3000 past it.
     */
    public int lastSeekTime = 0;
    
    public class PlayerStateHandler extends SydaVik.SimplePlayerStateListener {
        @Override
        public void onAudioStarted(String audioPath) {
        }

        @Override
        public void onAudioComplete() {
        }

        @Override
        public void onMetaAvailable(AudioItem audioItem) {
            // Lossy compare against 1: a sample size of 1 turns the meter off until metadata or
            // onDraw enables it again.
            vuEnabled = (audioItem.sampleSize != 1);
        }

        @Override
        public void onError(int what) {
        }
    }

    public PointerTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        linePaint = new Paint();
        linePaint.setColor(0xFFEB6100);
        linePaint.setStrokeWidth(2f);
        linePaint.setAntiAlias(true);
        
        circlePaint = new Paint();
        circlePaint.setColor(0xFFFFFFFF);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setAntiAlias(true);
        
        // The drawables are turned into bitmaps once here, and every draw reuses them.
        needleBitmap = toBitmap(getContext().getDrawable(R.drawable.ic_meters_needle));
        baseBitmap = toBitmap(getContext().getDrawable(R.drawable.ic_meters_handle_left));
        endCapBitmap = toBitmap(getContext().getDrawable(R.drawable.ic_meters_handle_right));
    }
    
    private final PlayerStateHandler playerStateHandler = new PlayerStateHandler();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered only while the view is attached.
        SydaVik.getInstance().addOnPlayerStateListener(playerStateHandler);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistered before super so no callback arrives on a detached view.
        SydaVik.getInstance().removeOnPlayerStateListener(playerStateHandler);
        super.onDetachedFromWindow();
    }
    
    /**
     * Returns the drawable's own bitmap for a BitmapDrawable; any other drawable is painted into a
     * new ARGB_8888 bitmap at its intrinsic size. Null in, null out.
     */
    public final Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        }
        
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        
        return bitmap;
    }
    
    /**
     * Holds one collected SVG path with its own Paint, its arc length, and integer bounds worked
     * out when it is built.
     */
    public static class PathEntry {
        public final Path path;
        public final Paint paint;
        public final float length;
        public final Rect bounds;
        /**
         * One region shared by every entry, so entries must be built on one thread at a time.
         */
        public static final Region scratchRegion = new Region();
        public static final Region maxRegion = new Region(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);

        public PathEntry(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
            
            // forceClosed is false, so length covers only the drawn contours and not a closing
            // segment.
            PathMeasure measure = new PathMeasure(path, false);
            this.length = measure.getLength();
            
            // Clipping against the largest integer region turns the path into a region without
            // cropping it, and its bounds become the path's integer bounding box.
            Region r = scratchRegion;
            r.setPath(path, maxRegion);
            this.bounds = r.getBounds();
        }
    }

    public interface PathDrawer {
        void drawPath2(Path path, Paint paint);
    }

    /**
     * The paint is copied so that later changes to the caller's Paint do not reach the stored
     * entry; the path is kept by reference.
     */
    public final void addLeftPath(Path path, Paint paint) {
        leftPaths.add(new PathEntry(path, new Paint(paint)));
    }

    public final void addRightPath(Path path, Paint paint) {
        rightPaths.add(new PathEntry(path, new Paint(paint)));
    }

    /**
     * Renders the SVG into a canvas with no bitmap whose only job is to pass each drawPath call to
     * drawer; a parse failure is logged and nothing is collected.
     */
    public final void loadSvgPaths(final int width, final int height, int resId, final PathDrawer drawer) {
        SVG svg = null;
        try {
            svg = SVG.getFromResource(getContext(), resId);
        } catch(SVGParseException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        if (svg == null) {
            LogPlus.e(TAG, "load svg failed.");
            return;
        }
        
        // 只转发路径绘制的 Canvas，用于收集 SVG 中的路径
        Canvas support = new Canvas() {
            // Reports the view size so the SVG renderer lays out against the view instead of an
            // empty canvas.
            @Override public int getWidth() { return width; }
            @Override public int getHeight() { return height; }

            // Only drawPath is overridden, so only path drawing from the SVG is collected.
            @Override
            public void drawPath(Path path, Paint paint) {
                drawer.drawPath2(path, paint);
            }
        };

        // Both meter resources pass this test, so the second load wins: pathScale and
        // rightPathOffset come from the right SVG. With a 498-high document and heightScale 1,
        // pathScale is 996 / 498 = 2.
        if (resId == R.raw.meters_switch_unselect_left || resId == R.raw.meters_switch_unselect_right) {
            // 按 SVG 原生高度缩放
            pathScale = (designHeight / svg.getDocumentHeight()) * heightScale;
            // 读取 SVG 宽度
            rightPathOffset = svg.getDocumentWidth();
        }
        
        svg.renderToCanvas(support);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        int w = getWidth();
        int h = getHeight();
        
        // Runs on the first draw, after layout has set heightScale, because pathScale depends on
        // it.
        if (!pathsBuilt) {
            // pivot=(0, h/2)，endPoint=(w, h/2)
            pivot[0] = 0;
            pivot[1] = h / 2;
            endPoint[0] = w;
            endPoint[1] = h / 2;
            
            // Left then right: each lambda sends the collected paths into its own list.
            loadSvgPaths(w, h, R.raw.meters_switch_unselect_left, (p, pt) -> addLeftPath(p, pt));
            loadSvgPaths(w, h, R.raw.meters_switch_unselect_right, (p, pt) -> addRightPath(p, pt));
            pathsBuilt = true;
        }
        
        // Made on first draw and then reused; dithering is off and anti-aliasing on for the bitmap
        // draws.
        if (bitmapPaint == null) {
            bitmapPaint = new Paint();
            bitmapPaint.setDither(false);
            bitmapPaint.setAntiAlias(true);
        }
        
        long now = System.currentTimeMillis();
        int pts = SydaVik.getInstance().position();
        boolean needSearch = false;
        
        if (currentVuData == null) {
            currentVuData = (VUData) VUTools.nativeGetNextData();
        }
        
        if (vuEnabled && VUTools.checkValidState() && SydaVik.getInstance().isPlaying()) {
            // Steps to the next frame only if position has not moved since the last draw and the
            // current frame starts less than 300 ahead of it; otherwise it searches.
            if (currentVuData != null && lastPosition == pts && (currentVuData.pts - currentVuData.delta - pts) < 300) {
                // 时间未变化 且 当前帧未过期 → 顺序推进到下一帧
                VUData newData = (VUData) VUTools.nativeGetNextData();
                // When no next frame is ready, the current frame's levels are shown again.
                if (newData != null) {
                    currentVuData.recycle();
                    currentVuData = newData;
                    vuValues[0] = newData.ldata;
                    vuValues[1] = newData.rdata;
                } else {
                    vuValues[0] = currentVuData.ldata;
                    vuValues[1] = currentVuData.rdata;
                }
            } else {
                // Search path: a frame covers [pts - delta, pts]. Example: position 1000 and frame
                // [900, 1100] means a hit; frame [600, 800] means skip ahead; frame [1800, 2000]
                // means the frame has not started yet.
                lastPosition = pts;
                if (currentVuData != null) {
                    long pts1, pts2;
                    searchDone:
                    {
                        // 向前跳过已过期帧，直到找到包含当前时间的帧
                        while (true) {
                            pts2 = currentVuData.pts;
                            pts1 = pts2 - currentVuData.delta;
                            // On a hit, needSearch makes the frame be recycled after drawing, so
                            // the next draw starts again from the next frame.
                            if (pts <= pts2 && pts >= pts1) {
                                vuValues[0] = currentVuData.ldata;
                                vuValues[1] = currentVuData.rdata;
                                needSearch = true;
                                break searchDone;
                            }
                            // The frame starts after the position, so the loop ends and the lead
                            // check below decides whether to seek.
                            if (pts <= pts2) {
                                break;
                            }
                            // Pulls frames until one ends at or after the position; the outer loop
                            // then tests again whether that frame contains it.
                            do {
                                currentVuData = (VUData) VUTools.nativeGetNextData();
                                if (currentVuData == null) {
                                    // 搜索耗尽，尝试 seek
                                    if (pts - lastSeekTime > 3000) {
                                        // When frames run out, a seek to 200 past the position is
                                        // sent, at most once per 3000 of position.
                                        lastSeekTime = pts;
                                        int newPts = pts + 200;
                                        VUTools.nativeModifypts(newPts);
                                        LogPlus.e(TAG, " continue  failed!!! peaksData is null seek = " + newPts);
                                    }
                                    currentVuData = (VUData) VUTools.nativeGetNextData();
                                    if (currentVuData == null) {
                                        vuValues[0] = 0;
                                        vuValues[1] = 0;
                                    }
                                    break searchDone;
                                }
                            } while (currentVuData.pts < pts);
                        }

                        // 当前帧尚未开始：超前过多时 seek
                        if (pts2 - pts > 700) {
                            // The frame ends more than 700 after the position: in the [1800, 2000]
                            // case at position 1000, 2000 - 1000 = 1000 > 700, so the frame is
                            // dropped and a seek to 1200 is sent if the throttle allows.
                            if (pts - lastSeekTime > 3000) {
                                lastSeekTime = pts;
                                VUTools.nativeModifypts(pts + 200);
                                LogPlus.w(TAG, "too slow !  pts " + pts + ", begin " + pts1 + ", end " + pts2);
                            }
                            currentVuData.recycle();
                            currentVuData = null;
                            currentVuData = (VUData) VUTools.nativeGetNextData();
                            if (currentVuData == null) {
                                vuValues[0] = 0;
                                vuValues[1] = 0;
                            }
                        }
                    }
                } else {
                    // 无数据 → seek 逻辑
                    if (pts - lastSeekTime > 3000) {
                        // There was no frame to search, so the same throttled seek is used and a
                        // fresh frame is fetched at once.
                        lastSeekTime = pts;
                        int newPts = pts + 200;
                        VUTools.nativeModifypts(newPts);
                        LogPlus.e(TAG, "failed!!! peaksData is null seek = " + newPts);
                    }
                    currentVuData = (VUData) VUTools.nativeGetNextData();
                    if (currentVuData == null) {
                        vuValues[0] = 0;
                        vuValues[1] = 0;
                    }
                }
            }
        } else {
            // 非播放/无效状态 → 清零
            vuValues[0] = 0;
            vuValues[1] = 0;
            if (currentVuData != null) {
                currentVuData.recycle();
                currentVuData = null;
            }
        }
        
        // 平滑滤波
        smoothedLeft = (vuValues[0] + smoothedLeft * smoothing) / (smoothing + 1);
        // Weighted mean with smoothing = 8: from 0 with raw 90 the result is 90/9 = 10, then (90 +
        // 80)/9 = 18 with integer division, so a needle takes many frames to settle.
        smoothedRight = (vuValues[1] + smoothedRight * smoothing) / (smoothing + 1);
        
        canvas.save();
        // The path sections are drawn in SVG units; the needles below are drawn after the restore
        // in view pixels.
        canvas.scale(pathScale, pathScale);
        
        canvas.save();
        // 左侧：按指针位图宽度平移（保持左右对称），再画 leftPaths
        float contentOffset = (needleBitmap.getWidth() * bitmapScale / pathScale / 2f) * 0.75f;
        canvas.translate(contentOffset, 0);
        for (PathEntry path : leftPaths) {
            canvas.drawPath(path.path, path.paint);
        }
        canvas.restore();
        
        // Puts the right SVG flush against the right edge less the same inset: a 1200-wide view
        // with pathScale 2, document width 200 and inset 106.875 gives 600 - 200 - 106.875 =
        // 293.125.
        canvas.save();
        // 右侧：靠右放置，再画 rightPaths
        canvas.translate(getWidth() / pathScale - rightPathOffset - contentOffset, 0);
        for (PathEntry path : rightPaths) {
            canvas.drawPath(path.path, path.paint);
        }
        canvas.restore();
        
        canvas.restore();
        
        // 左指针直接绘制，右指针以 (width/2, 0) 为中心水平镜像绘制
        if (needleBitmap != null) {
            float scale = bitmapScale;
            float sweep = sweepAngle;
            float[] pivot = this.pivot; // pivot=(0, h/2)
            Paint p = bitmapPaint;

            Matrix leftMatrix = new Matrix();
            leftMatrix.postScale(scale, scale);
            // Levels 0 to 240 map onto -sweep/2 to +sweep/2: 0 gives -57 and 120 gives 0. The
            // matrix scales, rotates about the bitmap's top-left, then moves that corner to the
            // pivot; the minus sign flips the rotation direction.
            float rotLeft = (smoothedLeft / 240.0f) * sweep - sweep / 2f;
            leftMatrix.postRotate(-1f * rotLeft);
            leftMatrix.postTranslate(pivot[0], pivot[1]);
            canvas.drawBitmap(needleBitmap, leftMatrix, p);

            canvas.save();
            // Mirrors about the vertical centre line, so the same matrix math puts the right
            // needle at (w, h/2), swinging the opposite way.
            canvas.scale(-1f, 1f, getWidth() / 2f, 0f);
            Matrix rightMatrix = new Matrix();
            rightMatrix.postScale(scale, scale);
            float rotRight = (smoothedRight / 240.0f) * sweep - sweep / 2f;
            rightMatrix.postRotate(-1f * rotRight);
            rightMatrix.postTranslate(pivot[0], pivot[1]);
            canvas.drawBitmap(needleBitmap, rightMatrix, p);
            canvas.restore();

            Matrix baseMatrix = new Matrix();
            baseMatrix.postScale(scale, scale);
            // The base bitmap is centred vertically on the pivot.
            baseMatrix.postTranslate(pivot[0], pivot[1] - baseBitmap.getHeight() * bitmapScale / 2f);
            canvas.drawBitmap(baseBitmap, baseMatrix, p);

            Matrix capMatrix = new Matrix();
            capMatrix.postScale(scale, scale);
            // The end cap's right edge sits at endPoint, centred vertically, drawn on the
            // unmirrored canvas.
            capMatrix.postTranslate(
                endPoint[0] - endCapBitmap.getWidth() * bitmapScale,
                endPoint[1] - endCapBitmap.getHeight() * bitmapScale / 2f
            );
            canvas.drawBitmap(endCapBitmap, capMatrix, p);
        }
        
        // Drops a frame that was matched by search, so it is not stepped from on the next draw.
        if (needSearch) {
            if (currentVuData != null) {
                currentVuData.recycle();
                currentVuData = null;
            }
        }

        AudioInfo ap = SydaVik.getInstance().getCurrentPlayingAudioInfo();
        // Checked on every frame, so the meter turns off while no audio info is available.
        vuEnabled = (ap != null) && ap.sampleSize() != 1;
        
        // 持续重绘
        invalidate();
    }
    
    public Paint bitmapPaint;
    
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        
        int w = getWidth();
        int h = getHeight();
        
        heightScale = 1.0f;
        // Example: height 996 and needle width 300 give heightScale 1 and bitmapScale
        // 600/300*1*0.95 = 1.9.
        heightScale = getHeight() / designHeight;
        
        // 指针位图缩放，通过 matrix 绘制
        bitmapScale = designWidth / needleBitmap.getWidth() * heightScale * 0.95f;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// getAction is compared without masking, so only single-pointer DOWN and UP match.
    	switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getX();
			downY = (int) event.getY();
			downTime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_UP:
			// A tap is an UP less than 10 px from the DOWN on each axis and within 300 ms of it.
			if (clickListener != null &&
				Math.abs(event.getX() - downX) < 10 && Math.abs(event.getY() - downY) < 10 &&
				(System.currentTimeMillis()) - downTime < 300) {
				clickListener.onClick(this);			
			}
			break;
		default:
			break;
		}
        // Always consumes the event, which is what lets ACTION_UP reach this view after
        // ACTION_DOWN.
        return true;
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        // The listener goes into clickListener and not into the View's own field, so it runs only
        // from onTouchEvent and not from performClick.
        if(!isClickable()) {
            setClickable(true);
        }
        clickListener = l;
    }
}
