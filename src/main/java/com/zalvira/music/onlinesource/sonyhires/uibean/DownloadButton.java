/*
 * Draws a two-position slider: a track bitmap, a thumb bitmap resting at the left end (offset 0)
 * or the right end (maxOffset), and two labels, one of them highlighted. The view handles its own
 * touches: a tap flips the state, while a drag moves the thumb with the finger and on release
 * snaps it to the nearer end. toggleState is the only path that calls the listener, and reset and
 * setDownloaded change the state without notifying it.
 */
package com.zalvira.music.onlinesource.sonyhires.uibean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalvira.music.R;

public class DownloadButton extends View implements View.OnTouchListener {

    /**
     * Thumb x position in pixels; stepOffset keeps it between 0 and maxOffset, and the state
     * methods set it to an end.
     */
    public int offset = 0;
    public int maxOffset;
    public final String downloadedText = "已下载";
    public final String downloadingText = "下载中";
    public Bitmap rightIcon;
    public Bitmap leftIcon;
    /**
     * touchDown stays true only when no move follows ACTION_DOWN, which marks a tap; moved marks a
     * drag.
     */
    public boolean touchDown;
    public boolean moved;
    public float touchX;
    public float currentX;
    public float dragDelta;
    public boolean downloaded;

    public Paint paint;
    public float downloadedTextWidth;
    public float downloadingTextWidth;
    public float textBaseline;
    public float downloadingTextX;
    /**
     * Starting value, replaced in initResources.
     */
    public float downloadedTextX = 46;

    public static String LEFT = "left";
    public static String RIGHT = "right";
    public DownloadStateListener stateListener;

    public DownloadButton(Context context) {
        this(context, null);
    }

    public DownloadButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
    }

    public final void initResources() {
        leftIcon = BitmapFactory.decodeResource(getResources(), R.drawable.download_bg_left);
        rightIcon = BitmapFactory.decodeResource(getResources(), R.drawable.download_bg_right);
        paint = new Paint();
        // Thumb travel is the track width minus the thumb width, so the thumb stays inside the
        // track at either end.
        maxOffset = leftIcon.getWidth() - rightIcon.getWidth();
        paint.setTextSize(35);
        downloadedTextWidth = paint.measureText(downloadedText);

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Centers text vertically on the thumb: half the thumb height plus half the text height,
        // less 4 px, with integer division on both halves. A 60 px thumb and 41 px of text give 30
        // + 20 - 4 = 46.
        textBaseline = rightIcon.getHeight()/2 + (fm.descent - fm.ascent)/2 - 4;

        downloadingTextWidth = paint.measureText(downloadingText);
        // Each label is centered on the thumb's middle at one end: the downloading label at the
        // right end, the downloaded label at the left end plus 5 px.
        downloadingTextX = leftIcon.getWidth() - rightIcon.getWidth()/2 - downloadingTextWidth/2;
        downloadedTextX = rightIcon.getWidth()/2 - downloadedTextWidth/2 + 5;
        paint.setAntiAlias(true);
        // The view listens to its own touches, so setting another OnTouchListener on it would
        // replace this one.
        this.setOnTouchListener(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(leftIcon,  0, 0, paint);
        // The thumb is drawn 5 px in from the end it rests at, and 5 px down.
        canvas.drawBitmap(rightIcon, offset == 0 ? offset+5 : offset-5, 5, paint);
        // Both labels are always drawn; the state only decides which one gets the dark color and
        // which the highlight color.
        if (downloaded) {
            paint.setColor(Color.rgb(0x22, 0x22, 0x22));
            canvas.drawText(downloadingText, downloadingTextX, textBaseline, paint);
            paint.setColor(Color.rgb(0xff, 0xd3, 0x03));
            canvas.drawText(downloadedText, downloadedTextX, textBaseline, paint);
        } else {
            paint.setColor(Color.rgb(0x22, 0x22, 0x22));
            canvas.drawText(downloadedText, downloadedTextX, textBaseline, paint);
            paint.setColor(Color.rgb(0xff, 0xd3, 0x03));
            canvas.drawText(downloadingText, downloadingTextX, textBaseline, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints and always takes the track bitmap's size.
        int width = leftIcon.getWidth();
        int height = leftIcon.getHeight();
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // Records where the finger went down and treats the gesture as a tap until a move
            // arrives.
            case MotionEvent.ACTION_DOWN:
                touchDown = true;
                touchX = motionEvent.getX();
                moved = false;
               break;
            // Any move turns the gesture into a drag, so the release snaps instead of tapping.
            // dragDelta is the change since the previous move event, and the thumb follows it.
            case MotionEvent.ACTION_MOVE:
                currentX = motionEvent.getX();
                dragDelta = currentX - touchX;
                stepOffset();
                moved = true;
                touchDown = false;
                touchX = motionEvent.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (touchDown) {
                    toggleState();
                }
                // A drag snaps to the right end if the thumb passed half the travel, otherwise to
                // the left. downloaded is first set opposite to the target because toggleState
                // flips it: with maxOffset 100, a release at 60 sets false, the toggle makes it
                // true, moves the thumb to 100 and calls onDownloaded.
                if (moved) {
                    if (offset > maxOffset/2) {
                        downloaded = false;
                    } else {
                        downloaded = true;
                    }
                    toggleState();
                }
                break;
            default:
                break;
        }
        // Returning true keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }

    /**
     * Flips the state, moves offset to the matching end, notifies the listener if one is set, and
     * redraws.
     */
    public final void toggleState() {
        downloaded = !downloaded;
        if (downloaded) {
            offset = maxOffset;
            if (stateListener != null) {
                stateListener.onDownloaded();
            }
        } else {
            offset = 0;
            if (stateListener != null) {
                stateListener.onDownloading();
            }
        }
        this.invalidate();
    }

    public final void stepOffset() {
        // The compound assignment casts the float sum back to int and drops the fraction: offset
        // 10 plus 2.6 becomes 12.
        offset += dragDelta;
        if (offset > maxOffset) {
            offset = maxOffset;
        } else if (offset < 0) {
            offset = 0;
        }
        this.invalidate();
    }

    /**
     * Returns to the left, not-downloaded state without calling the listener.
     */
    public void reset() {
        offset = 0;
        downloaded = false;
        this.invalidate();
    }

    /**
     * Moves to the right, downloaded end without calling the listener.
     */
    public void setDownloaded() {
        downloaded = true;
        offset = maxOffset;
        this.invalidate();
    }

    public void setMoveToListener(DownloadStateListener listener) {
        this.stateListener = listener;
    }

    public interface DownloadStateListener {
        void onDownloading();
        void onDownloaded();
    }
}
