/*
 * A vertical, right-aligned LinearLayout that inflates a text view and an arrow image, fills them
 * from styled attributes, and animates the text between its collapsed and fully expanded height on
 * each click. The constructor order matters: the container must be inflated before the child views
 * are looked up, and the children must be found before attributes are applied to them. The shared
 * animating flag blocks clicks while a height animation runs. The expansion distance is measured
 * once and then reused for every toggle.
 */
package com.zalvira.music.onlinesource.sonyhires;

import android.content.Context;
import android.content.res.TypedArray;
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

public class SonyAlbumTextView extends LinearLayout {

    public TextView textView;
    public ImageView arrowView;

    public int defaultTextColor = 0xFF000000;
    public int defaultTextSize = 12;
    public int defaultMaxLines = 3;

    public String text;
    public int maxLines;
    public float textSize;
    public int textHeight;
    /**
     * Pixel gap between the full text height and the collapsed height; zero means it has not been
     * measured yet.
     */
    public int expandDelta = 0;

    /**
     * Set on click and cleared when the height animation ends, so clicks in between are ignored.
     */
    public boolean animating = false;

    public LinearLayout container;

    public SonyAlbumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflated without a parent and attached later with addView; findViews depends on this
        // container already existing.
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.sony_albumtextview_layout, null);
        findViews();
        readAttributes(context, attrs);
        initToggleListener();

        addView(container);
    }

    public void initToggleListener() {
        setOnClickListener(new OnClickListener() {

            // Starts false and is flipped before the direction is chosen, so the first click
            // expands.
            private boolean expanded = false;

            private Animation.AnimationListener animationListener;

            @Override
            public void onClick(View v) {
                if (animating) {
                    return;
                }
                animating = true;
                expanded = !expanded;

                // clear animation
                textView.clearAnimation();

                // remeasure, if needed
                if (expandDelta == 0) {
                    // Measured while collapsed, because the first click always expands; e.g. a
                    // 200px full height minus a 90px current height gives 110.
                    expandDelta = measureTextHeight(textView) - textView.getHeight();
                }

                // Start height captured at click time; collapsing from 200 with delta -110 gives
                // 145 halfway through and 90 at the end.
                final int height = textView.getHeight();
                final int delta;
                if (expanded) {
                    // expand
                    delta = expandDelta;

                    // Half-turn around the arrow's centre; fillAfter keeps the arrow flipped after
                    // the animation finishes.
                    Animation animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(350);
                    animation.setFillAfter(true);
                    arrowView.startAnimation(animation);

                } else {
                    // collapse
                    delta = -expandDelta;

                    Animation animation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(350);
                    animation.setFillAfter(true);
                    arrowView.startAnimation(animation);
                }

                // start animation
                Animation animation = new Animation() {

                    @Override
                    public void applyTransformation(float interpolatedTime, Transformation t) {
                        // Uses the animation only for its timing, resizing the text view on each
                        // frame instead of applying a matrix.
                        textView.setHeight((int) (height + delta * interpolatedTime));
                    }
                };
                animation.setDuration(350);
                textView.startAnimation(animation);
                // listener for end
                if (animationListener == null) {
                    animationListener = new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation a) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation a) {
                        }

                        @Override
                        public void onAnimationEnd(Animation a) {
                            // Re-enables clicks once the text has reached its target height.
                            animating = false;
                        }
                    };
                }
                animation.setAnimationListener(animationListener);
            }
        });
    }

    public void setContent(int textColor, float textSize, final int maxLines, String text) {
        textView.setText(text);
        textView.setLineSpacing(0, 1.6f);
        textView.setMaxLines(maxLines);
        // Line count is only valid after the text is laid out, so the arrow check is posted; the
        // arrow shows only when the text exceeds maxLines.
        post(new Runnable() {
            @Override
            public void run() {
                arrowView.setVisibility(textView.getLineCount() > maxLines ? VISIBLE : GONE);
            }
        });
    }

    public TextView getTextView() {
        return this.textView;
    }

    //----------------------------UTILS FUNCTIONS----------------------------//

    public final int measureTextHeight(TextView textView) {
        // The top of the line after the last one equals the height of all laid-out lines, plus the
        // top and bottom compound padding; this needs a non-null layout.
        return textView.getLayout().getLineTop(textView.getLineCount())
                + (textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom());
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds positive values to the nearest pixel, e.g. 16dp at density 2.0 gives
        // 32.5, which becomes 32.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void readAttributes(Context context, AttributeSet attrs) {
        TypedArray TypedArray = context.obtainStyledAttributes(attrs, R.styleable.MoreTextStyle);

        // indices within the MoreTextStyle styleable: 0 maxLines, 1 text, 2 textColor, 3 textSize
        final int textColor = TypedArray.getColor(2, defaultTextColor);
        // Converts the dimension to pixels; the fallback defaultTextSize is used as a pixel value
        // unchanged.
        this.textSize = TypedArray.getDimensionPixelSize(3, defaultTextSize);
        this.maxLines = TypedArray.getInt(0, defaultMaxLines);
        this.text = TypedArray.getString(1);

        setContent(textColor, textSize, maxLines, text);

        // Recycling must come after the last read from the TypedArray.
        TypedArray.recycle();
    }

    public void findViews() {
        // Applied to the outer layout, which holds the inflated container as its only child.
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.RIGHT);
        textView = (TextView) container.findViewById(R.id.text_view);
        arrowView = (ImageView) container.findViewById(R.id.arrow_view);

    }

    /**
     * Re-runs the posted arrow check against the maxLines read from the attributes.
     */
    public void setText(CharSequence text) {
        textView.setText(text);
        post(new Runnable() {
            @Override
            public void run() {
                arrowView.setVisibility(textView.getLineCount() > maxLines ? VISIBLE : GONE);
            }
        });
    }


}
