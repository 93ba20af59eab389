/*
 * Draws a circular progress ring: a full background circle with a themed arc over it starting at
 * the top. Colors are set in loadAttributes from resources and the saved skin, paints are built
 * once from them in initPaints, and onDraw fits both arcs inside the view on each draw.
 * setProgress turns a percentage into a sweep in degrees, and applyTheme recolors only the
 * progress paint.
 */
package com.zalvira.music.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.utils.Util;

public class ArcView extends View {

    /**
     * The ring uses a 3px stroke inset 3px from each edge; since a stroke straddles its path, the
     * ring stays inside the view.
     */
    public final int strokeWidth = 3;
    public final int padding = 3;

    /**
     * -90 degrees puts the start of the arc at the top of the circle, and positive sweeps go
     * clockwise.
     */
    public int startAngle = -90;
    public final int sweepAngle = 360;

    /**
     * Holds the sweep in degrees, not a fraction: setProgress stores percent times 3.6, so 25
     * becomes a 90-degree quarter ring. The initial 0.5 draws a half-degree sliver.
     */
    public double progress = 0.5;

    public  int initialColor =getResources().getColor(R.color.text_grey);  // 初始颜色

    public int defaultColor = getResources().getColor(R.color.blue);  // 默认颜色

    public int backgroundColor = initialColor;       // 进度背景色

    /**
     * Field initializers run in textual order, so defaultColor is already set when getColor falls
     * back to it here.
     */
    public int progressColor = getColor();       // 进度条颜色

    public String skinName = "";       // 当前皮肤名

    public Paint progressPaint;
    public Paint backgroundPaint;

    public RectF arcBounds;

    public Context context;
    public ArcView(Context context) {
        this(context, null);
    }

    public ArcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        loadAttributes(attrs, defStyleAttr);
        initPaints();
    }

    //获取主题色
    private int getColor(){
        // With a custom theme the skin's custom color is used; otherwise the blue default.
        if(SkinManager.getInstance().isCustomTheme()){
            return getResources().getColor(SkinManager.getInstance().getCustomColorRes());
        }else {
            return defaultColor;
        }
    }

    public final void drawBackground(Canvas canvas) {
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, backgroundPaint);
    }

    public final void drawProgress(Canvas canvas) {
        canvas.drawArc(arcBounds, startAngle, ((float) progress), false, progressPaint);
    }

    public final int getThemeColorRes(Context context){
        // Green and miku themes have their own equalizer colors, names starting with custom use
        // the skin's custom color, and any other name gives orange_01; the CAYIN product check
        // comes first and gives blue.
        if (Util.checkAppIsProductCAYIN()) {
            return  R.color.blue;
        }

        String themeName = SkinManager.getSavedTheme(context);
        int resId;

        if ("green".equals(themeName)){
            resId = R.color.equalizer_green;
        }else if ("miku".equals(themeName)){
            resId = R.color.equalizer_miku;
        } else if (themeName.startsWith("custom")) {
            resId = SkinManager.getInstance().getCustomColorRes();
        } else {
            resId = R.color.orange_01;
        }
        return resId;
    }

    public void initPaints() {
        // Initialize the progress paint
        progressPaint = new Paint();
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);

        // Initialize the background paint
        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setAntiAlias(true);

        // Initialize the arc bounds
        arcBounds = new RectF();
    }

    public final void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ArcView, defStyleAttr, 0);
        String tempBackgroundColor = a.getString(R.styleable.ArcView_progress_background);
        String tempProgressColor = a.getString(R.styleable.ArcView_progress_halo_background);
        if (tempBackgroundColor != null) {
            backgroundColor = Color.parseColor(tempBackgroundColor);
        }
        if (tempProgressColor != null) {
            progressColor = Color.parseColor(tempProgressColor);
        }

        String cuurentSkin = SkinManager.getSavedTheme(context);
        // Background and progress colors end up as white_c30 and the theme color, and skinName
        // records the theme seen at this time.
        backgroundColor = context.getResources().getColor(R.color.white_c30);
        progressColor = context.getResources().getColor(getThemeColorRes(context));

        this.skinName = cuurentSkin;
        a.recycle();
    }

    public void applyTheme(Context context) {
        // 设置进度颜色
        progressColor = context.getResources().getColor(getThemeColorRes(context));
        // The check covers calls made before initPaints has built the paint.
        if (progressPaint != null) {
            progressPaint.setColor(progressColor);
        }

        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Set the bounds for the arcs
        arcBounds.bottom = getHeight() - padding;
        arcBounds.right = getWidth() - padding;
        arcBounds.left = padding;
        arcBounds.top = padding;

        // Draw background and progress arcs
        drawBackground(canvas);
        drawProgress(canvas);
    }

    public void setProgress(Double progress) {
        this.progress = progress * 3.6;
        invalidate();
    }
}
