/*
 * A text view capped at two lines that draws its own ellipsis. onMeasure lays the text out with a
 * StaticLayout at the full measured width, cutting the height to the bottom of the second line
 * when the text wraps further, and keeps that layout for onDraw, which then paints "..." at the
 * right edge on the second line.
 */
package com.zalvira.music.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {

    public TextPaint textPaint;
    public StaticLayout staticLayout;
    public static final int MAX_LINES = 2;
    public static final String ELLIPSIS = "...";

    public CustomTextView(Context context) {
        super(context);
        initView();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        textPaint = getPaint();
        // Size 13 is in sp and is set after super has applied XML attributes, so any XML textSize
        // is replaced.
        setTextSize(13);
        setMaxLines(MAX_LINES);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (staticLayout != null && staticLayout.getLineCount()>2){
            staticLayout.getLineEnd(1);
            float ellipsisWidth = textPaint.measureText(ELLIPSIS);
            // The ellipsis baseline is line two's bottom less the font descent, right-aligned
            // against the right padding.
            canvas.drawText(ELLIPSIS, getWidth() - getPaddingRight() - ellipsisWidth, staticLayout.getLineBottom(1) - textPaint.getFontMetrics().descent,textPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Width is the spec size in every mode. Height is the one measured by super unless the text
        // wraps past two lines, then the bottom of line two.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = getMeasuredHeight();

        // 创建StaticLayout来获取文本的行数
        staticLayout = new StaticLayout(getText(), textPaint, width, Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), false);

        // 如果行数超过两行，计算截取后的文本的高度
        if (staticLayout.getLineCount() > MAX_LINES) {
            int lastLineEnd = staticLayout.getLineBottom(MAX_LINES - 1);
            height = lastLineEnd;
        }
        setMeasuredDimension(width, height);
    }
}
