// Stand-in for BadgeView (q.rorbin, the registry refuses it): a red dot, with a number when it is
// above 0, drawn over the view that it is bound to.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class QBadgeView extends View {
    private final Paint mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mPadding;
    private int mNumber;
    private int mGravity = Gravity.TOP | Gravity.END;

    public QBadgeView(Context context) {
        super(context);
        mBadgePaint.setColor(Color.RED);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(dp(10));
        mPadding = dp(5);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Binds the badge to target: target and badge share a frame in target's place. */
    public QBadgeView bindTarget(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout frame = new FrameLayout(getContext());
            frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(frame, index, params);
        }
        return this;
    }

    /** The padding around the number, in dp when isDpValue, else in pixels. */
    public QBadgeView setBadgePadding(float padding, boolean isDpValue) {
        mPadding = isDpValue ? dp(padding) : padding;
        invalidate();
        return this;
    }

    /** The number shown; 0 shows a plain dot, below 0 hides the badge. */
    public QBadgeView setBadgeNumber(int number) {
        mNumber = number;
        invalidate();
        return this;
    }

    /** The corner of the target where the badge stands (Gravity flags). */
    public QBadgeView setBadgeGravity(int gravity) {
        mGravity = gravity;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mNumber < 0) {
            return;
        }
        String text = mNumber > 0 ? String.valueOf(mNumber) : "";
        float radius = text.isEmpty() ? mPadding : Math.max(mTextPaint.measureText(text), mTextPaint.getTextSize()) / 2f + mPadding;
        int horizontal = Gravity.getAbsoluteGravity(mGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
        float x = horizontal == Gravity.LEFT ? radius : horizontal == Gravity.CENTER_HORIZONTAL ? getWidth() / 2f : getWidth() - radius;
        float y = vertical == Gravity.TOP ? radius : vertical == Gravity.CENTER_VERTICAL ? getHeight() / 2f : getHeight() - radius;
        canvas.drawCircle(x, y, radius, mBadgePaint);
        if (!text.isEmpty()) {
            canvas.drawText(text, x, y - (mTextPaint.descent() + mTextPaint.ascent()) / 2f, mTextPaint);
        }
    }
}
