/*
 * A horizontal color picker: a gradient track across nine fixed colors with a bitmap thumb the
 * user drags along it. loadBitmaps sizes the thumb and the track origin, onSizeChanged sets the
 * track width and vertical center, and getColorAt maps a thumb x back to a color by interpolating
 * the same colors the gradient draws. Touches move the thumb and report start, changing and
 * confirmed colors to the listener.
 */
package com.zalvira.music.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalvira.music.R;

public class ColorPickSeekbar extends View{
    public Context context;
    public int trackWidth; //颜色滑轨宽度
    public int trackHeight=10;//颜色滑轨高度
    public int trackLeft;//颜色滑轨左上角
    public int trackTop;//颜色滑轨左上角

    public int thumbRadius=9;//滑块半径
    /**
     * Static, so one press state is shared by all instances of the seekbar.
     */
    public static int touchState;

    public Bitmap thumbBitmap;//滑块bitmap
    public Bitmap thumbBitmapPressed;//滑块按下bitmap

    /**
     * Reset in loadBitmaps to the thumb radius, the leftmost clamped x.
     */
    public int position=thumbRadius;//滑块位置
    public int thumbInset=3;//滑块的外形尺寸inset
    public int initialIndex=0;

    public static final int[] gradientColors = {
            0xFFFF0000, // 红色
            0xFFFF00FF, // 紫色
            0xFF0000FF, // 蓝色
            0xFF00FFFF, // 青色
            0xFF00FF00, // 绿色
            0xFFFF6100, // 橙色
            0xFFFFFF00, // 黄色
            0xFFFFFFFF, // 白色
            0xFF000000  // 黑色
    };

    public static final int STATE_IDLE = 0; // 默认状态
    public static final int STATE_PRESSED = 1; // 按下状态

    public OnColorPickListener listener;

    public interface OnColorPickListener {
        void onColorStart(int position, int color);//按压滑轨开始
        void onColorChanging(int position, int color);//滑动过程中颜色变化
        void onColorConfirmed(int position, int color);//手指抬起确认颜色

    }

    public ColorPickSeekbar(Context context) {
        this(context, null);
    }

    public ColorPickSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        loadBitmaps();


    }



    /**
     * Integer math truncates: from 0 to 255 over a range of 45 at 22 gives 255*22/45 = 124. range
     * must not be zero.
     */
    public final int interpolate(int startValue, int endValue, int range, int positionInRange) {
        return startValue + (endValue - startValue) * positionInRange / range;
    }
    public final void drawTrack(Canvas canvas){
        Paint paint=new Paint();
        paint.setAntiAlias(true);
        // With null positions the nine colors are spread evenly, giving eight equal segments,
        // which getColorAt mirrors with blockSize = trackWidth / 8.
        LinearGradient linearGradient = new LinearGradient(trackLeft,trackTop+trackHeight/2,trackLeft+trackWidth,trackTop+trackHeight/2,gradientColors,null,Shader.TileMode.CLAMP);

        paint.setShader(linearGradient);

        Rect rect = new Rect(trackLeft,trackTop,trackLeft+trackWidth,trackTop+trackHeight);
        canvas.drawRect(rect,paint);


    }
    public final void drawThumb(Canvas canvas,int position){//根据结束位置
        Paint paint=new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getColorAt(this.position));



        // Either thumb is centered vertically with its left edge at position minus thumbRadius.
        if(touchState==STATE_PRESSED){
            canvas.drawBitmap(thumbBitmapPressed,position-thumbRadius,this.getHeight()/2-thumbBitmapPressed.getHeight()/2,paint);
        }else{
            canvas.drawBitmap(thumbBitmap,position-thumbRadius,this.getHeight()/2-thumbBitmap.getHeight()/2,paint);

        }


    }
    public  int getColorAt(int position) {
        // Example: width 400 and radius 10 give trackWidth 360 and blockSize 45; position 122
        // gives relative 112, block 2 (blue) and 22 into it, so green rises to 124 toward cyan,
        // giving argb(255, 0, 124, 255).
        int blockSize = trackWidth / (gradientColors.length - 1);
        int relativePosition = (position - thumbRadius);
        int blockIndex = relativePosition / blockSize;
        int positionInBlock = relativePosition % blockSize;

        // Positions past the eighth segment, reachable near the right clamp, return the last
        // color.
        if (blockIndex >= gradientColors.length - 1) {
            return gradientColors[gradientColors.length - 1]; // 超出范围，返回黑色
        }

        int startColor = gradientColors[blockIndex];
        int endColor = gradientColors[blockIndex + 1];

        int alpha = interpolate(Color.alpha(startColor), Color.alpha(endColor), blockSize, positionInBlock);
        int red = interpolate(Color.red(startColor), Color.red(endColor), blockSize, positionInBlock);
        int green = interpolate(Color.green(startColor), Color.green(endColor), blockSize, positionInBlock);
        int blue = interpolate(Color.blue(startColor), Color.blue(endColor), blockSize, positionInBlock);

        return Color.argb(alpha, red, green, blue);
    }


    @Override
    public void onDraw(Canvas canvas) {
        drawTrack(canvas);
        drawThumb(canvas,this.position);

        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Leaves two radii of room on each side; trackTop recenters the track vertically.
        this.trackWidth=w-thumbRadius*4;
        this.trackTop=(h-trackHeight)/2;

        super.onSizeChanged(w, h, oldw, oldh);
    }

    public final int clampPosition(float x){
        int result;

        // The lowest x is trackLeft - thumbRadius, which equals thumbRadius and so maps to
        // relative 0 in getColorAt; the upper limit stops 5px short of trackLeft + trackWidth +
        // thumbRadius.
        if (x < this.trackLeft - this.thumbRadius) {
            result = this.trackLeft - this.thumbRadius;
        } else if (x > this.trackLeft + this.trackWidth+this.thumbRadius-5) {
            result = this.trackLeft + this.trackWidth+this.thumbRadius-5;
        } else {
            result = (int) x;
        }

        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:

                touchState=STATE_PRESSED;
                this.position = clampPosition(event.getX());
                if(listener!=null){
                    listener.onColorStart(position,getColorAt(position));

                }

                this.invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                this.position = clampPosition(event.getX());
                if(listener!=null){
                    listener.onColorChanging(position,getColorAt(position));

                }
                this.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Up does not read the event's x, so the confirmed color is the one at the last
                // down or move position.
                touchState=STATE_IDLE;
                if(listener!=null){
                    listener.onColorConfirmed(position,getColorAt(position));

                }
                this.invalidate();
                break;
            default:
        }


        super.onTouchEvent(event);
        // Returning true keeps move and up events coming to this view after the down.
        return true;
    }
    public final void loadBitmaps() {
        thumbBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.color_current_selected);
        thumbBitmapPressed = BitmapFactory.decodeResource(context.getResources(), R.mipmap.color_current_pressed);
        // The radius is half the bitmap width less thumbInset, so a 30px bitmap gives 12,
        // trackLeft 24 and a start position of 12.
        thumbRadius=thumbBitmap.getWidth()/2-thumbInset;
        trackLeft=thumbRadius*2;
        trackTop=thumbRadius/2;
        this.position=trackLeft-thumbRadius;
        touchState = STATE_IDLE; // 初始化为默认状态
    }
    public void setOnColorPickSeekBarListener(OnColorPickListener listener) {
        this.listener = listener;
    }
    public void setPosition(int position){
        // Not clamped, unlike touch input; the value is used as given for drawing and for the
        // thumb color lookup.
        this.position=position;
        this.invalidate();
    }
}
