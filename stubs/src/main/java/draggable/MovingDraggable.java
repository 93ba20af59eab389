// Stand-in for a floating-window library's moving draggable (EasyWindow style; not on a registry):
// once a touch moves past the touch slop the window follows
// the finger; on release the listener hears the new position. A touch that does not move stays a click.
package draggable;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class MovingDraggable extends BaseDraggable {
    private float mDownX;
    private float mDownY;
    private int mStartX;
    private int mStartY;
    private boolean mDragging;

    public MovingDraggable() {
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        if (window == null) {
            return false;
        }
        View decor = window.getDecorView();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                int[] location = new int[2];
                decor.getLocationOnScreen(location);
                mStartX = location[0];
                mStartY = location[1];
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mDragging = false;
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                int slop = ViewConfiguration.get(decor.getContext()).getScaledTouchSlop();
                if (!mDragging && Math.hypot(dx, dy) > slop) {
                    mDragging = true;
                }
                if (mDragging) {
                    updateLocation(mStartX + Math.round(dx), mStartY + Math.round(dy));
                }
                return mDragging;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    dispatchLocation(window.getWindowParams().x, window.getWindowParams().y);
                    return true;
                }
                return false;
            default:
                return mDragging;
        }
    }
}
