// Stand-in for a floating-window library's base draggable (EasyWindow style; not on a registry):
// moves its window to a screen position (top-left gravity)
// and tells its location listener where the window was dragged to.
package draggable;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;

import floatwindow.FloatWindow;

public abstract class BaseDraggable {
    /** Where the window was moved to, in screen pixels. */
    public interface OnLocationListener {
        void onLocation(int x, int y);
    }

    protected FloatWindow window;
    private OnLocationListener mListener;

    public void start(FloatWindow window) {
        this.window = window;
    }

    public void setOnLocationListener(OnLocationListener listener) {
        mListener = listener;
    }

    /** Moves the window's top-left corner to (x, y). */
    public void updateLocation(int x, int y) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getWindowParams();
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = x;
        params.y = y;
        window.update();
    }

    protected void dispatchLocation(int x, int y) {
        if (mListener != null) {
            mListener.onLocation(x, y);
        }
    }

    /** True when this touch is taken for dragging. */
    public abstract boolean onTouch(MotionEvent event);
}
