/*
 * Sizes a dialog's container after its first pre-draw, then appends the dialog's inflated custom
 * view to it.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zalvira.music.sydavik.utils.GetSize;

public class HeightRunnable implements Runnable {
    public final PreDrawListener listener;

    public HeightRunnable(PreDrawListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams layoutParams = listener.targetView.getLayoutParams();

        // Example: maxHeight 1520 and dip2px(46) of 138 give 1520/138 = 11 rows, so the height is
        // set only when maxItems is at least 11; otherwise the layout is left as is.
        if (listener.dialog.fullHeight) {
            // 条目数超过一屏可容纳数量时，使用最大高度
            if (listener.dialog.computeMaxHeight((Activity) listener.dialog.context) / GetSize.dip2px(listener.dialog.context, 46) <= listener.dialog.maxItems) {
                layoutParams.height = listener.dialog.computeMaxHeight((Activity) listener.dialog.context);
                listener.targetView.setLayoutParams(layoutParams);
            }
        } else if (listener.dialog.maxItems > 5) {
            layoutParams.height = GetSize.dip2px(listener.dialog.context, 234);
            listener.targetView.setLayoutParams(layoutParams);
        }

        View innerView = listener.dialog.customView;
        // targetView must be a ViewGroup for this append.
        if (innerView != null) {
            ((ViewGroup) listener.targetView).addView(innerView);
        }
    }
}
