/*
 * Shows time-synced lyric lines as a vertically scrolling, centered column, highlights the current
 * line, and lets the user drag the list to pick a playback time. setLyrics turns timed entries
 * into a TreeMap keyed 0..n-1 with start and end times, and setPosition or setPositionRefreshNow
 * maps a playback time to a line through findLineIndex, then starts a Scroller animation that
 * centers that line. Every onDraw rebuilds lineLayouts by wrapping each line and giving it its
 * first row number, and the touch code, fling and seek scrolls all read those rows. While a drag
 * is in progress, onDraw turns the scroll position into touchTime and draws a guide, a time label
 * and a handle. On release that time goes to OnTouchUpListener. A Handler delivers the delayed
 * long-press and lyric-cleared messages on the thread that built the view.
 */
package com.zalvira.music.ui.lyric;

import app.seltabex.LyricLine;
import app.seltabex.TextListItem;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Scroller;

import com.zalvira.music.Activity.AudioPlayActivity;
import com.zalvira.music.helpers.lastfm.MusicUtils;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.ToastTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class PlayLyricView extends View {
    /**
     * Static, so every instance shares it, and each call to init overwrites it with that view's
     * lyricTextSize. Row height everywhere is lyricTextSize + lineGap + sizeIncrease. At density 2
     * with no increase, that is 24 + 24 + 0 = 48 px.
     */
    public static  int lineGap=45;

    public float centerX;
    public float centerY;
    public float textY;
    public float lastY;
    public int width;

    /**
     * Added to every row's y in onDraw. It is forced back to 0 whenever the view is neither
     * touched nor dragging.
     */
    public float offsetY = 0;

    /**
     * setLyrics keys entries 0..n-1 in order, so get(i) by position works. A missing key returns
     * null, which onDraw walks back over.
     */
    public TreeMap<Integer, LyricLine> lyricLines;
    public LyricLine currentLine;
    public boolean hasLyrics = false;

    public DisplayMetrics displayMetrics;
    public Paint textPaint = new Paint();
    public Paint dimPaint = new Paint();
    public Paint timePaint;
    public Paint guidePaint = new Paint();
    public Paint highlightPaint = new Paint();
    public LinearGradient fadeGradient;

    public int maxFlingVelocity;
    public int minFlingVelocity;
    /**
     * Static, so a touch on one instance shows as touching in all of them.
     */
    public static boolean isTouching;

    /**
     * Starts at 0, which is neither stateIdle nor stateMoving, until setLyrics, setBlLrc,
     * resetTouch or a drag sets it.
     */
    public int touchState = 0;
    public final int stateIdle = 1;
    public final int stateMoving = 2;

    public float lastTouchY = 0;

    public float pointerX;
    public float downY;
    /**
     * Time in ms picked by dragging. -1 means no pick, and seekToTime and scrollToCurrentLine set
     * it back to -1.
     */
    public int touchTime = -1;

    /**
     * modeTap when the press starts on the seek handle, modeTouch otherwise. ACTION_UP branches on
     * it.
     */
    public int touchMode = 0;
    public final int modeTap = 11;
    public final int modeTouch = 12;

    public Scroller scroller;
    public VelocityTracker velocityTracker;

    /**
     * Milliseconds added to every position findLineIndex looks up, changed in 500 ms steps.
     */
    public int timeOffset = 0;
    /**
     * Index of the highlighted line, and the line that seeks and re-centering scroll to.
     */
    public int currentIndex = 0;
    public int lyricTextSize = 40;

    public float downX;
    /**
     * Extra text size in pixels, converted from dp in setTextSize_Sincrease. It also grows the row
     * height.
     */
    public int sizeIncrease = 0;

    public int speedOffset = 0;
    public int textMargin = 40;
    public boolean atLastLine = false;
    public int textColor = defaultColor;
    public Bitmap seekHandleBitmap;
    public Context context;
    /**
     * Milliseconds added to the playback time in seekToTime. It comes from a -1 entry in setLyrics
     * or from the increase/decrease methods.
     */
    public int lyricTimeSpeed = 0;
    public boolean showTimeIndicator = true ;
    /**
     * Set in onDraw without the scroll offset, so they match view-relative touch coordinates in
     * isInHandle. Both are 0 until the indicator has been drawn once.
     */
    public float handleX;
    public float handleY;
    /**
     * Grows by the share passed to findLineIndex and is overwritten with the seek time in
     * seekToTime.
     */
    public int elapsedMs = 0;
    public int shortScrollDuration = 200;
    public int scrollDuration = 300;

    /**
     * Returns a color resource id, not a color, so callers pass it through getColor. Inside
     * AudioPlayActivity the choice depends on one Util check and on whether a skin is loaded.
     * Other hosts go by the landscape check, night mode and the saved theme.
     */
    private int getDefColor() {
        if(context instanceof AudioPlayActivity) {

            if(Util.checkIsHarmonyCar()) {
                if(SkinManager.getInstance().isSkinLoaded()) {
                    return R.color.audio_lyrc_hq_color;
                } else {
                    return R.color.audio_midline_view_bg;
                }
            } else {
                return R.color.audio_lyrc_hq_color;
            }
        }
        String currentTheme = SkinManager.getSavedTheme(context);

        // This if has no braces and covers only the if/else below it. When the check is false,
        // control falls through to the night-mode choice.
        if(com.zalvira.music.tools.Util.checkIsLanShow(context))
            if(SkinManager.isNightMode()) {
                return R.color.audio_title_color;
            } else {
                if(TextUtils.isEmpty(currentTheme))
                    return R.color.audio_title_color;
                else
                    return R.color.audio_lyrc_hq_color;
            }

        if(SkinManager.isNightMode()) {
            return R.color.tint;
        } else {
            return R.color.audio_lyrc_hq_color;
        }
    }

    private LyricLine getDrawTime() {
        float v = Math.abs(getScrollY()) / (lyricTextSize + lineGap + this.sizeIncrease);
        int v_n = (int) v;
        float v_1 = v - v_n;
        LyricLine lyricLine = null;
        for (int i = 0; i < lyricLines.size(); i++) {
            lyricLine = lyricLines.get(i);
            if (lyricLine.extra > v_n)
                break;
        }
        if (v_n >= lyricLines.size()) {
            v_n = lyricLines.size() - 1;
        } else if (v_n < 0){
            v_n = 0;
        }

        if (lyricLine == null)
            lyricLine = lyricLines.get(v_n);

        int top = lyricLine.endTime;
        int bottom = lyricLine.startTime;
        touchTime = bottom + (int) ((top - bottom) * v_1);
        return  lyricLine;
    }

    private LyricLine getTouchTime() {
        float offsetLine_1;

        float v = Math.abs(offsetY) / (lyricTextSize + lineGap + this.sizeIncrease);
        if (offsetY >= 0) {
            int line = currentIndex - (int) v;
            offsetLine_1 = v - (int) v;
            if (line >= lyricLines.size())
                line = lyricLines.size() - 1;
            else if (line < 0)
                line = 0;
            LyricLine lyricLine = lyricLines.get(line);
            int end = lyricLine.endTime;
            int start = lyricLine.startTime;

            touchTime = end - (int) (offsetLine_1 * (end - start));

            return lyricLine;

        } else {
            int line = currentIndex + (int) v;
            if (line >= lyricLines.size())
                line = lyricLines.size() - 1;
            else if (line < 0)
                line = 0;

            offsetLine_1 = v - (int) v;
            LyricLine tmp =  lyricLines.get(line);

            int top = tmp.endTime;
            int bottom = tmp.startTime;
            touchTime = bottom + (int) ((top - bottom) * offsetLine_1);
            return tmp;
        }

    }

    /**
     * Counts lines whose start is at or before position + timeOffset, minus one. Example: starts
     * 0, 5000, 9000 and position 6000 give a count of 2 and index 1. A position before the first
     * start still gives 0. It returns 0 without lyrics and -1 only for input -1.
     */
    public int findLineIndex(int position, int share) {
        if(!hasLyrics){
            return 0;
        }
        if (position == -1) return -1;
        elapsedMs += share;
        int u = position + timeOffset;
        int v = 0;
        for (int k = 0; k < lyricLines.size(); k++) {
            if(lyricLines.get(k).startTime <= u) v++;
        }
        if ((v - 1) >= 0)
            v = v-1;

        return v;
    }

    /**
     * d is offsetY plus the rows above the current line in pixels. Above 220 the result is (d -
     * 220) / 20; below 120, or in between, it is 0. Example: 48 px rows, index 5, offset 0 gives d
     * 240 and speed 1.0.
     */
    public Float getSpeedFactor() {
        float speed = 0;
        if ((offsetY + (lyricTextSize+lineGap+sizeIncrease ) * currentIndex) > 220)
            speed = (offsetY + (lyricTextSize+lineGap+sizeIncrease ) * currentIndex- 220) / 20;
        else if ((offsetY + (lyricTextSize+lineGap+sizeIncrease ) * currentIndex) < 120) {
            Log.i("speed", "speed is too fast!!!");
            speed = 0;
        }
        return speed;
    }

    /**
     * Listeners here receive null instead of this view.
     */
    public final void fireLongClick() {
        if (longClickListener != null) {
            longClickListener.onLongClick(null);
        }
    }

    public final void fireLyricCleared() {
        if (lyricUpdateListener != null){
            lyricUpdateListener.onLyricCleared();
        }
    }

    /**
     * Runs on release over the seek handle. The listener fires only if a drag was in progress, but
     * the touch flag is cleared either way so the indicator disappears on redraw.
     */
    public final void firePlayButtonClick() {
        if (touchState == stateMoving) {
            if (playButtonClickListener != null) {
                playButtonClickListener.onClick(null);
            }
        }

        isTouching = false;
        invalidate();
    }

    public OnClickListener clickListener;

    public final void fireClick() {
        if (clickListener != null) {
            clickListener.onClick(null);
        }
    }

    /**
     * lyrics is always passed as an empty string here; only the hasLyric flag changes.
     */
    public interface LyricUpdateListener {

        void onLyricUpdate(String lyrics, boolean hasLyric);
        void onLyricCleared();
    }

    public static final int defaultColor = -149974;
    public OnLongClickListener longClickListener;
    public OnClickListener playButtonClickListener;
    public LyricUpdateListener lyricUpdateListener;
    public OnTouchUpListener onTouchUpListener;

    public void setLyricUpdateListener(LyricUpdateListener lyricUpdateListener) {
        this.lyricUpdateListener = lyricUpdateListener;
    }

    public void clearLyricUpdateListener(){
        lyricUpdateListener = null;
    }

    public void stopTouching(){
        isTouching = false;
        invalidate();
    }

    public void setShowTimeIndicator(boolean showTimeIndicator) {
        this.showTimeIndicator = showTimeIndicator;
        invalidate();
    }

    public interface OnTouchUpListener {
        public void onTouchUp(int time);
    }

    public void setOnTouchUpListener(OnTouchUpListener onTouchUpListener) {
        this.onTouchUpListener = onTouchUpListener;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setOnPlayButtonClickListener(OnClickListener listener) {
        this.playButtonClickListener = listener;
    }


    public void setLrcIndex(int index){
        currentIndex = index;
    }

    public int touchSlop;

    /**
     * Ignored while dragging so it does not fight the finger. par true forces the scroll even when
     * the line is unchanged. lineLayouts comes from the last onDraw, so before the first draw only
     * currentIndex changes and no scroll starts.
     */
    public final void seekToTime(int localTime1, boolean par) {

        if(touchState == stateMoving)
            return;
        int localTime = localTime1 + lyricTimeSpeed;
        int lineIndex = findLineIndex(localTime, 100);
        int touchIndex = findLineIndex(touchTime, 100);
        // If the line under a pending drag pick is already current, just re-center on it.
        if (touchIndex == currentIndex && touchIndex != -1) {
            scrollToCurrentLine();
            return;
        }
        if (touchIndex == -1 && currentIndex != 0) touchIndex = currentIndex;
        if (touchIndex != lineIndex || par) {
            currentIndex = lineIndex;
            invalidate();
            elapsedMs = localTime;
            if (lineLayouts.size() > 0 && lineIndex < lineLayouts.size() && lineIndex >= 0) {

                TextListItem item = lineLayouts.get(lineIndex);
                // Target y is the line's first row plus half its extra rows, which centers the
                // middle of a wrapped line. Example: index 4, 3 rows, 48 px gives 192 + 48 = 240,
                // scrolled over 900 ms.
                scroller.startScroll(0, getScrollY(), 0, (lyricTextSize + lineGap + this.sizeIncrease) * item.index - getScrollY() + (lyricTextSize + lineGap + this.sizeIncrease) * (item.items.length - 1) / 2, scrollDuration * 3);
            }
        }
        touchTime = -1;

    }

    /**
     * Uses lineLayouts from the last draw, so currentIndex must be below its size. With no
     * layouts, or an index of -1, it scrolls back to 0.
     */
    public final void scrollToCurrentLine() {
        if (lineLayouts.size() > 0 && currentIndex > -1) {
            TextListItem item = lineLayouts.get(currentIndex);
            // a blank line scrolls back to the top, any other line is centered
            if (item.items[0].trim().length() <= 0) {
                scroller.startScroll(0, getScrollY(), 0, -getScrollY(), scrollDuration);
            }
            if (item.items[0].trim().length() > 0) {
                scroller.startScroll(0, getScrollY(), 0, (lyricTextSize + lineGap + this.sizeIncrease) * item.index - getScrollY() + (lyricTextSize + lineGap + this.sizeIncrease) * (item.items.length - 1) / 2, scrollDuration);
            }
        } else {
            scroller.startScroll(0, getScrollY(), 0, -getScrollY(), scrollDuration);
        }
        touchTime = -1;
    }


    public boolean movingUp = false;
    public int msgLongPress = 1;
    public int msgLyricCleared = 2;

    public int tapTimeout = 200;
    public long lastDownTime = 0;
    public boolean isAnimating = false;

    /**
     * Caller passes the negated finger velocity. Vertical bounds are 0 to the bottom of the last
     * line's rows plus 50 px, the same bottom limit the drag uses. lineLayouts must hold an entry
     * for the last lyric line, which onDraw provides.
     */
    public final void fling(int velocity) {
        if (lyricLines.size() == 0) return;
        TextListItem item = lineLayouts.get(lyricLines.size() - 1);
        scroller.fling(getScrollX(), getScrollY(), 0, velocity, 0, -100
                , 0, (lyricTextSize + lineGap + this.sizeIncrease) * item.index + item.items.length * (lyricTextSize + lineGap + this.sizeIncrease) + 50);
        awakenScrollBars(scroller.getDuration());
        invalidate();
    }

    public final void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Obtains a tracker lazily on the first event, and recycleVelocityTracker returns it to the
     * pool.
     */
    public final void trackVelocity(MotionEvent e) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(e);
    }

    @Override
    public void computeScroll() {

        if (scroller.computeScrollOffset()){
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * Slides the whole view from lines rows down back to its place over 300 ms. Returns false,
     * starting nothing, while touching or while another slide runs.
     */
    public final boolean animateScrollBy(int lines) {
        if (!isTouching && !isAnimating) {
            isAnimating = true;
            Animation animation = new TranslateAnimation(0, 0, (lyricTextSize + lineGap + this.sizeIncrease) * lines, 0);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(300);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnimating = false;
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimating = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            animation.setFillAfter(true);
            startAnimation(animation);
            return true;
        }
        return false;
    }

    /**
     * Applies a dragged time: it picks the line under touchTime, clamps a negative time to 0, and
     * notifies OnTouchUpListener. When already at the last line and the pick is the last line
     * again, nothing is sent and isTouching stays set.
     */
    public void resetTouch() {
        touchState = stateIdle;
        currentIndex = findLineIndex(touchTime, 0);
        setOffsetY(0);
        if (!(atLastLine && lyricLines.size()-1 == currentIndex)) {
            if (onTouchUpListener != null && hasLyrics) {
                if (touchTime != -1) {
                    if (touchTime < 0) {
                        touchTime = 0;
                    }
                    onTouchUpListener.onTouchUp(touchTime);
                }
            }
            if (lyricLines.size()-1 == currentIndex)
                atLastLine = true;
            else
                atLastLine = false;

            System.out.println("touch index  :  " + currentIndex + "   mTouch_time ： " + touchTime);


            isTouching = false;
        }

        invalidate();
    }

    /**
     * One item per lyric line, rebuilt in every onDraw. item.index is the line's first row number
     * and item.items its wrapped rows.
     */
    public List<TextListItem> lineLayouts = new ArrayList<TextListItem>();

    @Override
    public void onDraw(Canvas canvas) {
        if (hasLyrics) {
            LyricLine line = lyricLines.get(currentIndex);

            // Steps back past missing keys. Running below 0 shows the no-lyric text and resets the
            // scroll.
            while (line == null) {
                currentIndex--;
                if (currentIndex < 0) {
                    textPaint.setTextSize(lyricTextSize+this.sizeIncrease );
                    textPaint.setAlpha(255);
                    canvas.drawText(getResources().getString(R.string.sydavik_no_lyric), centerX, textY, textPaint);
                    scrollTo(0, 0);
                    return;
                }
                line = lyricLines.get(currentIndex);
            }


            dimPaint.setTextSize(lyricTextSize+this.sizeIncrease);
            highlightPaint.setTextSize(lyricTextSize+this.sizeIncrease + 2);
            textPaint.setTextSize(lyricTextSize+this.sizeIncrease);
            timePaint.setTextSize(dpToPx(9));
            highlightPaint.setColor(textColor);
            // Baseline that vertically centers highlighted text on the view's middle. Rows below
            // it are placed from this baseline.
            textY = textBaseline(highlightPaint, centerY);

            if (!isTouching && touchState != stateMoving) {
                offsetY = 0;
            } else if (showTimeIndicator) {
                // Drawn at centerY + scrollY so the guide stays fixed on screen while the canvas
                // scrolls. offX is the label width plus 40 px. The time is centered in the left
                // margin and the handle in the right one.
                LyricLine lyricLine = getDrawTime();
                String mTime = MusicUtils.makeTimeString(touchTime);
                MusicUtils.makeTimeString(lyricLine.endTime);
                timePaint.getTextSize();
                float measureTime = timePaint.measureText(mTime);
                float offX = measureTime + 40;
                canvas.drawRect(new RectF(offX, centerY + getScrollY() - 2, getWidth() - offX, centerY + getScrollY() + 2), guidePaint);
                canvas.drawText(mTime, (offX - measureTime) / 2 , textBaseline(timePaint, centerY) + getScrollY(), timePaint);
                handleX = getWidth() - offX+ (offX - seekHandleBitmap.getWidth()) / 2;
                handleY = centerY- seekHandleBitmap.getHeight() / 2;
                canvas.drawBitmap(seekHandleBitmap,handleX, handleY + getScrollY(),new Paint());
            }

            textPaint.setAlpha(180);
            lineLayouts.clear();
            int k = 0;
            for (int i = 0; i < lyricLines.size(); i++) {
                LyricLine lyricLine = lyricLines.get(i);
                // Text is first split on the "@&" separator, then each piece is wrapped to the
                // view width.
                String[] lines = lyricLine.text.split("@&");
                {
                    List<String> _lines = new ArrayList<String>();
                    for (int j = 0; j < lines.length; j++) {
                        String[] _line = wrapText(highlightPaint, lines[j]);
                        _lines.addAll(Arrays.asList(_line));
                    }
                    lines = _lines.toArray(new String[_lines.size()]);
                }
                TextListItem item = new TextListItem(k, lines);
                lineLayouts.add(item);
                k += lines.length;
                // extra is the running row count through this line. Example: lines of 1, 2 and 1
                // rows get indices 0, 1, 3 and extras 1, 3, 4, which getDrawTime searches.
                lyricLine.extra = k;
            }
            for (int i = 0; i < lyricLines.size(); i++) {
                line = lyricLines.get(i);
                TextListItem item = lineLayouts.get(i);
                String[] lines = item.items;
                for (int j = 0; j < lines.length; j++) {
                    int currentDim = i;
                    Paint paint = (currentDim == currentIndex) ? highlightPaint : textPaint;
                    {
                        // Row k sits k row heights below the centered baseline, so a scroll of
                        // rowHeight * k puts it on the center line.
                        canvas.drawText(lines[j], centerX, 0 +
                                offsetY + textY + (lyricTextSize+lineGap+this.sizeIncrease ) * (item.index + j), paint);
                    }
                }
            }
            // line was reassigned in the loop above, so this stores the final entry of lyricLines.
            currentLine = line;
        } else {
            textPaint.setTextSize(lyricTextSize+this.sizeIncrease );
            textPaint.setAlpha(255);
            canvas.drawText(getResources().getString(R.string.sydavik_no_lyric), centerX, textY, textPaint);
            scrollTo(0, 0);
        }

        super.onDraw(canvas);
    }

    // splits a lyric line into pieces that fit the view width
    public final String[] wrapText(Paint paint, String s) {
        int padding = getPaddingLeft() + getPaddingRight();
        float measureText = paint.measureText(s);
        float maxWidth = getMeasuredWidth() - padding - 40;
        if (measureText < maxWidth) {
            return new String[]{s};
        }
        try {
            int charsPerLine = (int) (maxWidth / (measureText / s.length()));
            if (charsPerLine > 3) {
                charsPerLine -= 3;
            }
            List<String> list = new ArrayList<String>();
            int length = s.length();
            int end = charsPerLine;
            int start = 0;
            while (true) {
                if (end > length) {
                    end = length;
                }
                String part = s.substring(start, end);
                if (end >= length) {
                    list.add(part);
                    return list.toArray(new String[0]);
                }
                if (paint.measureText(part) >= maxWidth) {
                    list.add(part);
                    start = end;
                    end = charsPerLine - 1 + end;
                }
                end++;
            }
        } catch (Throwable e) {
            HibyMusicSdk.printStackTrace(e);
            return new String[]{s};
        }
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public boolean getBlLrc() {
        return hasLyrics;
    }

    /**
     * Resets drag state and reports the new flag with empty text, without touching lyricLines.
     */
    public void setBlLrc(boolean blLrc) {
        touchState = stateIdle;
        this.hasLyrics = blLrc;
        if (lyricUpdateListener != null) {
            lyricUpdateListener.onLyricUpdate("", blLrc);
        }
    }

    public int getSIZEWORD() {
        return lyricTextSize;
    }

    public void setSIZEWORD(int size) {
        this.lyricTextSize = size;
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    /**
     * Stored in pixels, returned in dp.
     */
    public int getTextSize_Sincrease() {
        return pxToDp(this.sizeIncrease );
    }

    /**
     * Takes dp and stores pixels. It acts only on a change, and re-centers because the row height
     * changed.
     */
    public void setTextSize_Sincrease(int textSize_sincrease) {

        if (this.sizeIncrease != dpToPx(textSize_sincrease)) {
            this.sizeIncrease = dpToPx(textSize_sincrease);
            invalidate();
            scrollToCurrentLine();
        }
    }

    /**
     * Rounds by adding 0.5 before truncating. At density 2.75, 12 dp gives 33.5, which becomes 33
     * px.
     */
    public int pxToDp(float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    public int dpToPx(float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }



    /**
     * context must be stored before init, because init's dpToPx and getDefColor read it.
     */
    public PlayLyricView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PlayLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * lyricTextSize must be set before lineGap copies it. The handle bitmap is scaled to 75% and
     * replaced by the scaled copy.
     */
    public void init() {
        lyricLines = new TreeMap<Integer, LyricLine>();
        scroller = new Scroller(context);
        lyricTextSize = dpToPx(12);
        lineGap = lyricTextSize;

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();

        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);

        textPaint.setColor(context.getResources().getColor(getDefColor()));
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setAlpha(255);
        timePaint = new Paint();
        timePaint.setColor(context.getResources().getColor(getDefColor()));
        timePaint.setAntiAlias(true);
        timePaint.setDither(true);
        timePaint.setAlpha(255);

        guidePaint.setColor(context.getResources().getColor(getDefColor()));
        guidePaint.setAntiAlias(true);
        guidePaint.setDither(true);
        guidePaint.setAlpha(51);

        highlightPaint = new Paint();
        highlightPaint.setTextAlign(Paint.Align.CENTER);
        highlightPaint.setColor(context.getResources().getColor(getDefColor()));
        highlightPaint.setAntiAlias(true);
        highlightPaint.setAlpha(255 );

        dimPaint = new Paint();
        dimPaint.setTextAlign(Paint.Align.CENTER);
        dimPaint.setColor(0x7f888888);
        dimPaint.setAntiAlias(true);

        displayMetrics = new DisplayMetrics();
        displayMetrics = getResources().getDisplayMetrics();
        spareBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.spare);

        seekHandleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_handle);
        Matrix matrix = new Matrix();
        matrix.postScale(0.75f, 0.75f);
        seekHandleBitmap = Bitmap.createBitmap(seekHandleBitmap, 0, 0, seekHandleBitmap.getWidth(), seekHandleBitmap.getHeight(), matrix, true);
    }

    /**
     * Keeps each pixel's alpha and replaces the RGB of every non-transparent pixel with the
     * color's. setPixel needs a mutable bitmap.
     */
    public final void tintBitmap(Bitmap bitmap, int color){
         int mWidth = bitmap.getWidth();
         int mHeight = bitmap.getHeight();
         int alpha;
        for (int y = 0; y < mHeight; y++) {
            for (int x = 0; x < mWidth; x++) {
                alpha = Color.alpha(bitmap.getPixel(x, y));
                if (alpha != 0) {
                    bitmap.setPixel(x, y, Color.argb(alpha, Color.red(color),
                            Color.green(color), Color.blue(color)));
                }
            }
        }
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        centerX = w * 0.5f;
        centerY = h * 0.5f;
        textY = centerY;
        width = w;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Adds 40 px of slack on each side of the handle so it is easier to hit. isInRect includes its
     * edges.
     */
    public final boolean isInHandle(MotionEvent event) {
        return isInRect(handleX - 40,handleY - 40 ,handleX + seekHandleBitmap.getWidth() + 40, handleY + seekHandleBitmap.getHeight() + 40, event);
    }

    public final boolean isInRect(float x, float y , float right, float bottom, MotionEvent event){
        final float ex = event.getX();
        final float ey = event.getY();
        return (ex >= x && ex <= right && ey >= y && ey <= bottom);
    }

    /**
     * True when the event comes less than tapTimeout (200 ms) after the last ACTION_DOWN.
     */
    public final boolean isTap (MotionEvent event) {

        if(event.getEventTime() - lastDownTime - tapTimeout <0)
            return true;
        return false;
    }

    /**
     * Needs at least 2.5 px of movement on both axes. A purely vertical drag with under 2.5 px of
     * sideways travel does not count.
     */
    public final boolean isMoved(MotionEvent event) {
        final float hMoveDelta = 2.5f;
        final float vMoveDelta = 2.5f;
        float movedX = event.getX();
        float movedY = event.getY();

        if(Math.abs(movedX - downX ) >= hMoveDelta && Math.abs(movedY - downY) >= vMoveDelta)
            return true;

        return false;
    }

    /**
     * True when the finger has gone more than 100 px above startY; view y grows downward.
     */
    public final boolean checkIsMoveUp(float startY, MotionEvent event){
        final int vMoveNum = -100;
        final float movedY = event.getY();

        float v = movedY - startY;
        Log.w("ContentValues", "checkIsMoveUP: v: "+v);

        if(v < vMoveNum)
            return true;

        return false;
    }

    /**
     * A click stays within 20 px of the press on both axes and within the tap time.
     */
    public final boolean isClick(MotionEvent event){
        final float hMoveDelta = 20;
        final float vMoveDelta = 20;
        float movedX = event.getX();
        float movedY = event.getY();

        if(Math.abs(movedX - downX) <= hMoveDelta && Math.abs(movedY - downY) <= vMoveDelta && isTap(event))
            return true;

        return false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        isTouching = true;
        float eventY = event.getY();
        trackVelocity(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                lastDownTime= event.getEventTime();
                // A new press stops any running fling or seek scroll.
                if(!scroller.isFinished())
                    scroller.abortAnimation();

                if (isInHandle(event)) {
                    touchMode = modeTap;
                } else {
                    touchMode = modeTouch;
                    if (hasLyrics){
                        // The long press fires after 200 ms unless movement or release removes the
                        // message first.
                        handler.sendMessageDelayed(handler.obtainMessage(msgLongPress), tapTimeout);
                    }
                }

                pointerX = event.getX();
                downX = event.getX();
                lastTouchY = downY = event.getY();
                return true;

            case MotionEvent.ACTION_MOVE:
                // Without lyrics, a move only records whether the gesture is an upward swipe,
                // which ACTION_UP turns into a lyric-cleared message.
                if(!hasLyrics) {
                    movingUp = checkIsMoveUp(downY, event);
                }else if (isMoved(event)){
                    touchState = stateMoving;
                    if (handler.hasMessages(msgLongPress)){
                        handler.removeMessages(msgLongPress);
                    }
                    if (isMoved(event)){
                        touchState = stateMoving;
                        if (handler.hasMessages(msgLongPress)){
                            handler.removeMessages(msgLongPress);
                        }
                        int v = (int) (event.getY() - lastTouchY);
                        if (lyricLines.size()!=0 && lineLayouts.size() >= lyricLines.size()-1){

                            TextListItem item = lineLayouts.get(lyricLines.size()-1);
                            // The content follows the finger: moving down 30 px gives v 30 and
                            // scrollBy -30. The scroll is clamped between -50 and 50 px past the
                            // last row.
                            if (getScrollY() -v <= -50) {
                                scrollTo(0,-50);
                            } else if (getScrollY() -v >= (lyricTextSize+lineGap+this.sizeIncrease )* item.index+ item.items.length * (lyricTextSize+lineGap+this.sizeIncrease )+50)
                                scrollTo(0,(lyricTextSize+lineGap+this.sizeIncrease )* item.index+ item.items.length * (lyricTextSize+lineGap+this.sizeIncrease )+50);
                            else
                                scrollBy(0,-v);
                        }
                        lastTouchY = event.getY();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // A press that began on the handle ends as a play-button click.
                if (touchMode == modeTap) {
                    firePlayButtonClick();
                }else{

                    Log.w("ContentValues", "checkIsMoveUP: isMoveToUp： "+movingUp);
                    if(movingUp){
                        handler.sendEmptyMessage(msgLyricCleared);
                        movingUp = false;
                    }

                    // For a click, a prior drag only re-centers on the current line, while an idle
                    // state fires the click listener.
                    if(isClick(event)){

                        setOffsetY(0);
                        lastY = 0;
                        isTouching = false;


                        if (touchState == stateMoving) {
                            if (handler.hasMessages(msgLongPress)) {
                                handler.removeMessages(msgLongPress);
                            }
                            touchState = stateIdle;
                            scrollToCurrentLine();
                        } else if (touchState == stateIdle) {
                            if (handler.hasMessages(msgLongPress)) {
                                handler.removeMessages(msgLongPress);
                            }
                            fireClick();
                        }
                        invalidate();
                        recycleVelocityTracker();

                    }else if (touchState == stateMoving) {

                        // A fast enough release flings. isTouching is not cleared here, so the
                        // indicator stays until resetTouch, stopTouching or a later touch clears
                        // it.
                        final VelocityTracker velocityTracker = this.velocityTracker;
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        final int initialVelocity = (int) velocityTracker.getYVelocity();
                        if (Math.abs(initialVelocity) > minFlingVelocity) {
                            fling(-initialVelocity);
                        }
                    } else {

                        // Same as resetTouch without the negative clamp: the line under touchTime
                        // becomes current and the time goes to the listener.
                        currentIndex = findLineIndex(touchTime, 0);
                        setOffsetY(0);
                        if(!(atLastLine && lyricLines.size()-1 == currentIndex)){
                            if (onTouchUpListener != null && hasLyrics) {
                                if (touchTime != -1) {
                                    onTouchUpListener.onTouchUp(touchTime);
                                }
                            }
                            if (lyricLines.size()-1 == currentIndex)
                                atLastLine = true;
                            else
                                atLastLine = false;

                            isTouching = false;
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                if (handler.hasMessages(msgLongPress)) {
                    handler.removeMessages(msgLongPress);
                }
                touchState = stateIdle;
                scrollToCurrentLine();
                invalidate();
                recycleVelocityTracker();
                break;

            default:
                break;
        }
        lastY = eventY;
        return true;
    }

    // baseline that centers the text vertically around centerY
    public final float textBaseline(Paint paint, float centerY) {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        float textSize = paint.getTextSize();
        float topEdge = centerY - textSize / 2;
        float bottomEdge = centerY + textSize / 2;
        return (bottomEdge + topEdge - fm.bottom - fm.top) / 2;
    }

    public Bitmap spareBitmap = null;

    public int getmLyricTimeSpeed() {
        return lyricTimeSpeed;
    }

    /**
     * Each step moves lyric timing by 500 ms and shows the new total.
     */
    public void decreaseTimeSpeed() {
        lyricTimeSpeed -=500;
        System.out.println("mLyricTimeSpeed  " +lyricTimeSpeed);
        showSpeedToast();
    }

    public void resetTimeSpeed() {
        lyricTimeSpeed = 0;
        System.out.println("mLyricTimeSpeed  " +lyricTimeSpeed);
        showSpeedToast();
    }

    public void increaseTimeSpeed() {
        lyricTimeSpeed +=500;
        System.out.println("mLyricTimeSpeed  " +lyricTimeSpeed);
        showSpeedToast();
    }

    /**
     * Shows seconds with a sign: 1500 shows "+1.5S", -500 shows "-0.5S", and 0 shows "0.0S".
     */
    public final void showSpeedToast() {
        String mString;
        if(lyricTimeSpeed > 0)
            mString = "+"+(long)lyricTimeSpeed/1000.0+"S";
        else {
            mString  = (long)(lyricTimeSpeed)/1000.0+"S";
        }
        ToastTool.showToast(context, mString);
    }

    /**
     * Takes effect on the next findLineIndex call; nothing is redrawn here.
     */
    public void increaseTimeOffset() {
        timeOffset += 500;
    }
    public void decreaseTimeOffset() {
        timeOffset -= 500;
    }

    /**
     * Works on a copy so removing entries leaves the caller's list alone. Each line ends where the
     * next starts. Example: times 0, 4000, 9000 give durations 4000 and 5000, and the last line
     * gets end 1000000 and duration 10000.
     */
    public void setLyrics(List<SongLrc> list) {
        List<SongLrc> mList = new ArrayList<>(list);
        hasLyrics = mList.size() > 0;
        if (lyricUpdateListener != null) {
            lyricUpdateListener.onLyricUpdate("", hasLyrics);
        }

        atLastLine = false;
        lyricLines = new TreeMap<Integer, LyricLine>();
        // an entry with time -1 carries the lyric time offset instead of text
        Iterator<SongLrc> iterator = mList.iterator();
        while (iterator.hasNext()) {
            SongLrc songLrc = iterator.next();
            // A non-numeric offset is logged and dropped; the entry is removed either way.
            if (songLrc != null && songLrc.getTime() == -1) {
                try{
                    lyricTimeSpeed = Integer.parseInt(songLrc.getText());
                }catch (NumberFormatException e){
                    HibyMusicSdk.printStackTrace(e);
                }
                iterator.remove();
            }
        }
        for (int j = 0; j < mList.size(); j++) {

            LyricLine tmp = new LyricLine();
            tmp.startTime = mList.get(j).getTime();
            tmp.text = mList.get(j).getText();
            int nextJ = j + 1;
            if (nextJ < mList.size()) {
                tmp.endTime = mList.get(nextJ).getTime();
                tmp.duration = (mList.get(nextJ).getTime() - mList.get(j).getTime());
            } else {
                tmp.endTime = 1000000;
                tmp.duration = 10000;
            }
            lyricLines.put(new Integer(j), tmp);
        }
        touchState = stateIdle;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Created with no Looper argument, so it runs messages on the thread that built the view.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == msgLongPress) {
                fireLongClick();
            }else if (msg.what == msgLyricCleared){
                fireLyricCleared();
            }
        }
    };

    /**
     * Copies arr1 and then arr2 into a new array of their combined length.
     */
    public String[] concatArrays(String[] arr1, String[] arr2) {
        String[] ret = new String[arr1.length + arr2.length];
        System.arraycopy(arr1, 0, ret, 0, arr1.length);
        System.arraycopy(arr2, 0, ret, arr1.length, arr2.length);
        return ret;
    }

    /**
     * Passes false, so the scroll starts only when the playing line differs from the dragged one.
     */
    public void setPosition( int currentTime) {
        seekToTime(currentTime, false);
    }

    /**
     * Passes true to force the seek scroll even when the line has not changed.
     */
    public void setPositionRefreshNow(int localTime) {
        seekToTime(localTime, true);
    }
}
