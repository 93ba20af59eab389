/*
 * A vertical LinearLayout that inflates a layout holding a title, a text body and an expand icon,
 * reads a line limit, size, color and text from XML attributes, and shows the body limited to that
 * many lines. The constructor inflates the container, looks up its child views, applies the
 * attributes, binds the click handler and only then adds the container, so each step can rely on
 * the child views found before it. A click anywhere on the view animates the body's height between
 * its limited and full height while the icon rotates. The shared expanding flag blocks further
 * clicks until the height animation ends.
 */
package com.zalvira.music.dingfang;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;

//文本展开，收缩控件
public class MoreTextView extends LinearLayout {
    /**
     * Pixel gap between the body's full text height and its limited height. It is measured once,
     * on the first click, and reused for every later toggle; 0 means it has not been measured yet.
     */
    private int deltaHeight = 0;// 折叠的高度
    /**
     * True from a click until that click's height animation ends.
     */
    private boolean expanding = false;// 是否在折叠
    public int defaultLine = 3; // 默认显示的行数
    public int defaultTextSize = 12; // 默认字体大小
    /**
     * Resolved from resources while fields are initialized, which happens after the LinearLayout
     * super constructor and before the rest of the constructor body.
     */
    public int defaultTextColor = this.getResources().getColor(R.color.textcolor_default); // 默认字体颜色
    /**
     * Read by setText to decide whether the expand icon is shown.
     */
    protected int maxLine; // 最大显示的行数
    protected float textSize; // 字体大小
    protected int textColor; // 字体颜色
    protected String text; // 文本内容

    protected TextView titleView; // 标题内容
    protected TextView contentView; // 文本内容
    protected ImageView expandView; // 展开按钮

    protected LinearLayout containerView;

    public MoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The parent is null, so the root LayoutParams from the layout XML are not applied; the
        // container is attached with addView at the end of the constructor.
        containerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.more_text_layout, null);
        // 初始化
        initalize();
        // 初始化设置
        initWithAttrs(context, attrs);
        // 绑定事件
        bindListener();
        // 布局
        addView(containerView);
    }

    /**
     * 转换dip为为px,以dip为单位适应不同分辨率
     *
     * @param dipValue
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Scales by screen density and rounds to nearest by adding 0.5 before truncating, e.g. 3
        // dip at density 1.5 gives (int)(4.5 + 0.5) = 5.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Height the body needs to show every line its layout holds, plus compound padding; the view
     * must already be laid out, since getLayout is null before layout.
     */
    private int getTextViewHeight(TextView view) {
        Layout layout = view.getLayout();
        // getLineTop at index lineCount is the bottom edge of the last line.
        int desired = layout.getLineTop(view.getLineCount());
        int padding = view.getCompoundPaddingTop() + view.getCompoundPaddingBottom();
        return desired + padding;
    }

    public void bindListener() {
        setOnClickListener(new OnClickListener() {
            Animation.AnimationListener animationListener;
            // Per-listener toggle state, so the first click always expands.
            boolean isExpand;

            {
                isExpand = false;
            }

            @Override
            public void onClick(View v) {
                if (expanding)// 正在执行动画，返回
                    return;
                expanding = true;
                isExpand = !isExpand;
                // Stops any running height animation before the current height is read as the
                // start value.
                contentView.clearAnimation();
                // 保存真实的高度
                if (deltaHeight == 0)
                    deltaHeight = getTextViewHeight(contentView) - contentView.getHeight();

                // Both directions start from the current height, so in the example expanding goes
                // 120 to 300 and collapsing goes 300 to 120.
                final int startValue = contentView.getHeight();// 开始高度
                final int deltaValue;
                Animation animation;
                if (isExpand) {// 向下展开
                    deltaValue = deltaHeight;
                    // Rotates the icon about its own centre; fillAfter keeps the end angle after
                    // the 350 ms run.
                    animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(350);
                    animation.setFillAfter(true);
                    expandView.startAnimation(animation);
                } else {// 向上折叠
                    deltaValue = -deltaHeight;
                    animation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(350);
                    animation.setFillAfter(true);
                    expandView.startAnimation(animation);
                }
                // 设置动画
                animation = new Animation() {
                    @Override
                    public void applyTransformation(float interpolatedTime, Transformation t) {
                        contentView.setHeight((int) (startValue + deltaValue * interpolatedTime));
                    }
                };
                animation.setDuration(350);
                contentView.startAnimation(animation);

                // The end listener is created once and reused by every later click; clearing
                // expanding is what allows the next click through.
                if (animationListener == null)
                    animationListener = new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            expanding = false;
                        }
                    };
                animation.setAnimationListener(animationListener);
            }
        });
    }

    public void bindTextView(int textColor, float textSize, final int maxLine, String text) {
        // 文本颜色
        SkinManager.getInstance().setTextColor3(containerView, R.color.textcolor_default);

        contentView.setText(text);
        // The 1.6 multiplier widens line spacing, which also changes the heights that
        // getTextViewHeight later measures.
        contentView.setLineSpacing(0, 1.6f);
        contentView.setMaxLines(maxLine);
        // 计算是否要显示展开按钮
        post(new Runnable() {
            @Override
            public void run() {
                expandView.setVisibility(contentView.getLineCount() > maxLine ? View.VISIBLE : View.GONE);
            }
        });
    }

    /***
     * 得到TextView
     */
    public TextView getTextView() {
        return contentView;
    }

    public void initWithAttrs(Context context, AttributeSet attrs) {
        // 读取控件属性
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MoreTextStyle);

        // Attributes are read by index within the MoreTextStyle array: 0 line limit, 1 text, 2
        // color, 3 size, each falling back to a default field when absent.
        int textColor = array.getColor(2, defaultTextColor);

        // The size is read as pixels, and the default of 12 is returned as is when the attribute
        // is missing.
        textSize = array.getDimensionPixelSize(3, defaultTextSize);
        maxLine = array.getInt(0, defaultLine);
        text = array.getString(1);

        bindTextView(textColor, textSize, maxLine, text);

        // The TypedArray must not be used after recycle, so it comes last.
        array.recycle();
    }

    /**
     * Must run after containerView is inflated, since all three child lookups search inside it.
     */
    public void initalize() {
        setOrientation(VERTICAL);
        setGravity(Gravity.RIGHT);
        contentView = (TextView) containerView.findViewById(R.id.more_text_content);
        titleView = (TextView) containerView.findViewById(R.id.more_text_title);
        expandView = (ImageView) containerView.findViewById(R.id.more_text_expand);
    }

    /**
     * Unlike bindTextView, reads the line count immediately instead of posting, against the
     * maxLine taken from the attributes.
     */
    public void setText(CharSequence text) {
        contentView.setText(text);
        expandView.setVisibility(contentView.getLineCount() > maxLine ? View.VISIBLE : View.GONE);
    }

    public void setTitle(CharSequence title) {
        // The title view may be absent from the layout, in which case the call does nothing.
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
