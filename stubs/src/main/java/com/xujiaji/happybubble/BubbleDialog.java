// Stand-in for HappyBubble (no registry serves it): a dialog that shows its content just below the
// view it is attached to: addContentView sets the content and setClickedView the view that the
// bubble points at.
package com.xujiaji.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class BubbleDialog extends Dialog {
    private View mAnchor;

    public BubbleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
    }

    public BubbleDialog addContentView(View content) {
        setContentView(content);
        return this;
    }

    public BubbleDialog setClickedView(View anchor) {
        mAnchor = anchor;
        return this;
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (mAnchor != null && window != null) {
            int[] location = new int[2];
            mAnchor.getLocationOnScreen(location);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = location[0];
            params.y = location[1] + mAnchor.getHeight();
            window.setAttributes(params);
        }
        super.show();
    }
}
