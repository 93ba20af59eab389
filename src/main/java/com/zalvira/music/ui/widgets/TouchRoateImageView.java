/*
 * ImageView that the user turns by dragging around its center, with the angle limited to 0..180
 * degrees and only the upper half of any bitmap shown. onTouchEvent passes every event to
 * handleTouch. ACTION_DOWN stores the start point; each MOVE makes calculateAngle measure the
 * angle the finger swept around the center since the previous point, and rotateImage adds it to
 * currentDegree and applies it as the image matrix. onDraw recomputes the center before drawing,
 * so before the first draw the rotation pivot is (0,0).
 */
package com.zalvira.music.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.DrawableRes;

@SuppressLint("AppCompatCustomView")
public class TouchRoateImageView extends ImageView
{
    /**
     * rotateImage and setCurDegree drop any result outside this range rather than clamping it.
     */
    public static final float MIN_DEGREE = 0f;
    public static final float MAX_DEGREE = 180f;


    public TouchRoateImageView(Context context)
    {
        this(context, null);
    }


    public TouchRoateImageView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }


    public TouchRoateImageView(Context context, @Nullable AttributeSet attrs,
                               int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // The image matrix only takes effect with the MATRIX scale type, so setImageMatrix depends
        // on this call.
        setScaleType(ScaleType.MATRIX);
        rotateMatrix = new Matrix();
    }


    /**
     * touch is the current point in view coordinates and last is the previous one; center is set
     * by onDraw, and currentDegree is the running total that deltaDegree is added to.
     */
    public float touchX;
    public float touchY;
    public float lastX;
    public float lastY;
    public float centerX;
    public float centerY;
    public float currentDegree;
    public float deltaDegree;
    public Path clipPath;
    public Paint clipPaint;
    public Matrix rotateMatrix;


    /**
     * Takes the angle at the center of the triangle center/last/touch from the law of cosines.
     * Example: center (0,0), last (10,0), touch (0,10) give sides 10, 10 and √200, so cos =
     * (100+100-200)/200 = 0 and the angle is 90. If either point sits on the center a side is zero
     * and the result is NaN, which rotateImage's range check then rejects.
     */
    public final double calculateAngle(float cx, float cy, float lx, float ly, float tx, float ty)
    {
        double cltouch, lctouch, lftouch, cos, angle;
        //以下是余弦定理算角度
        lctouch = Math.sqrt((lx - tx) * (lx - tx) + (ly - ty) * (ly - ty));
        cltouch = Math.sqrt((cx - tx) * (cx - tx) + (cy - ty) * (cy - ty));
        lftouch = Math.sqrt((cx - lx) * (cx - lx) + (cy - ly) * (cy - ly));

        cos = (cltouch * cltouch + lftouch * lftouch - lctouch * lctouch) / (2 * cltouch * lftouch);
        angle = Math.acos(cos) * 180 / Math.PI;

        // The sign follows where the two points lie: a swing across the vertical line through the
        // center, above or below it, or across the horizontal line, left or right of it, gets a
        // fixed sign per direction. When neither point lies strictly on one side, the angle stays
        // positive.
        if( (ly < cy && ty < cy) && lx < cx && tx > cx ) {
            angle = angle; //本该用顺时针旋转，但是因为顺时针手机坐标系里面是减的,所以这里写成了逆时针
        } else if ( (ly < cy && ty < cy) && lx >= cx && tx <= cx ) {
            angle = -angle; //本该逆时旋转，但是因为逆时针手机坐标系里面是减的,所以这里反过来
        } else if ( (ly > cy && ty > cy) && lx < cx && tx > cx ) {
            angle = -angle; //逆时针旋转
        } else if ( (ly > cy && ty > cy) && lx > cx && tx < cx ) {
            angle = angle; //顺时针旋转
        } else if ( (lx < cx) && tx < cx && ly < cy && ty > cy ) {
            angle = -angle;//逆时针旋转
        } else if ( (lx < cx) && tx < cx && ly > cy && ty < cy ) {
            angle = angle; //顺时针旋转
        }  else if ( (lx > cx) && tx > cx && ly > cy && ty < cy) {
            angle = -angle;//逆时针旋转
        } else if ( (lx > cx) && tx > cx && ly < cy && ty > cy) {
            angle = angle; //顺时针旋转
        } else  if ((lx > cx && ly > cy && tx > cx && ty > cy && ((ly - cy) / (lx - cx)) > ((ty - cy) / (tx - cx)))|| (lx > cx && ly < cy && tx > cx && ty < cy && ((ly - cy) / (lx - cx)) > ((ty - cy) / (tx - cx)))
                || (lx < cx && ly < cy && tx < cx && ty < cy && ((ly - cy) / (lx - cx)) > ((ty - cy) / (tx - cx))) || (lx < cx && ly > cy && tx < cx && ty > cy && ((ly - cy) / (lx - cx)) > ((ty - cy) / (tx - cx)))) {
            // Both points in the same quadrant: comparing their slopes from the center decides the
            // direction and gives a negative angle when the last point's slope is larger.
            angle = -angle; //逆时针
        } else {
            angle = angle; //顺时针旋转
        }

        return angle;
    }


    /**
     * Uses view-local getX/getY, so the center from onDraw is in the same space. ACTION_UP and
     * other actions only update the touch fields.
     */
    public final void handleTouch(MotionEvent e)
    {
        touchX = e.getX();
        touchY = e.getY();

        switch (e.getAction())
        {
            case MotionEvent.ACTION_MOVE:
                rotateImage();
                break;
            case MotionEvent.ACTION_DOWN:
                saveLastPoint();
                break;
            default:
                break;
        }
    }


    /**
     * Example: currentDegree 170 plus a 15-degree swing gives 185, which is rejected and leaves
     * the image alone; 178.5 plus 1 gives 179.5, which clampDegree snaps to 180. The last point is
     * saved either way, so the next swing is measured from here.
     */
    public final void rotateImage()
    {
        deltaDegree =
                (float)calculateAngle(centerX, centerY, lastX, lastY, touchX, touchY);
        System.out.println("tag-n debug 8-29 TouchRoateImageView changeDegree  " + deltaDegree);
        float tempDegree = currentDegree + deltaDegree;
        System.out.println("tag-n debug 8-29 TouchRoateImageView tempDegree  " + tempDegree);
        // Comparisons with NaN are false, so a degenerate angle never reaches the matrix.
        if((tempDegree >= MIN_DEGREE) && (tempDegree <= MAX_DEGREE)) {
            clampDegree(tempDegree);

            rotateMatrix.setRotate(currentDegree, centerX, centerY);
            setImageMatrix(rotateMatrix);
        }

        saveLastPoint();
    }


    /**
     * Snaps values within 1 degree of either end to that end, e.g. 0.4 becomes 0 and 179.2 becomes
     * 180.
     */
    public final void clampDegree(float degree)
    {
        if(degree > 179) {
            currentDegree = 180;
        } else if(degree < 1) {
            currentDegree = 0;
        } else {
            currentDegree = degree;
        }

    }


    public final void saveLastPoint()
    {
        lastX = touchX;
        lastY = touchY;
    }

    public float getCurDegree()
     {
         return currentDegree;
     }


    /**
     * Width and height are halved in integer arithmetic before becoming floats, so a 301 px width
     * gives centerX 150.
     */
    @Override
    @RequiresApi(api = 21)
    public void onDraw(Canvas canvas)
    {
        centerX = this.getWidth() / 2;
        centerY = this.getHeight() / 2;
        System.out.println("tag-n debug 8-29 onDraw() getWidth()  " + this.getWidth());
        System.out.println("tag-n debug 8-29 onDraw() getHeight() " + this.getHeight());

        // Built once on the first draw, from the size at that moment.
        if(clipPath == null) {
            clipPaint = new Paint();
            clipPaint.setColor(Color.WHITE);
            clipPath = new Path();
            clipPath.addRect(0, 0, getWidth(), getHeight() / 2, Path.Direction.CCW);
        }
        // The save/restore pair returns the canvas to its prior state around the superclass
        // drawing.
        int saveCount = canvas.getSaveCount();
        canvas.save();

        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }


    /**
     * Always returns true, so this view keeps the whole gesture and a parent gets nothing from it
     * unless it intercepts.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        TouchRoateImageView.this.handleTouch(event);
        return true;
    }


    /**
     * Out-of-range values are ignored, not clamped; the pivot is the center from the last onDraw,
     * which is zero before the first draw.
     */
    public void setCurDegree(float degree)
    {
        if(degree >= MIN_DEGREE && degree <= MAX_DEGREE) {
            currentDegree = degree;

            rotateMatrix.setRotate(degree, centerX, centerY);
            setImageMatrix(rotateMatrix);
        }
    }

    /**
     * Passes straight through, so drawables set this way are not cut to their upper half.
     */
    @Override
    public void setImageResource(@DrawableRes int resId)
    {
        super.setImageResource(resId);
    }


    /**
     * Math.max keeps a bitmap 1 px high from producing a zero-height copy, which createBitmap
     * rejects; a 400 px bitmap keeps rows 0..199.
     */
    @Override
    public void setImageBitmap(Bitmap bm)
    {
        System.out.println("tag-n debug 8-30 setImageBitmap() ###########################");
        // Only the upper half of the bitmap is shown
        super.setImageBitmap(bm == null ? null : Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
                Math.max(1, bm.getHeight() / 2)));
    }
}
