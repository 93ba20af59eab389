// Stand-in for a floating-window library (EasyWindow style; not on a registry) under the renamed
// package the app calls: a window over other apps, added to the WindowManager, with its content
// layout, click listeners on its views, gravity, alpha, flags and an optional draggable.
package floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import draggable.BaseDraggable;

public class FloatWindow {
    /** A click on a view of the window. */
    public interface OnClickListener<V extends View> {
        void onClick(FloatWindow window, V view);
    }

    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
    private final DecorView mDecorView;
    private BaseDraggable mDraggable;
    private boolean mShowing;

    private FloatWindow(Context context) {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mDecorView = new DecorView(context);
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
    }

    public static FloatWindow with(Context context) {
        return new FloatWindow(context);
    }

    public FloatWindow setContentView(int layoutId) {
        mDecorView.removeAllViews();
        LayoutInflater.from(mDecorView.getContext()).inflate(layoutId, mDecorView, true);
        return this;
    }

    public FloatWindow setGravity(int gravity) {
        mParams.gravity = gravity;
        update();
        return this;
    }

    public FloatWindow setDraggable(BaseDraggable draggable) {
        mDraggable = draggable;
        draggable.start(this);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> FloatWindow setOnClickListener(int viewId, OnClickListener<V> listener) {
        View view = mDecorView.findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(v -> listener.onClick(this, (V) v));
        }
        return this;
    }

    /** A click on the content itself (the window's root layout). */
    @SuppressWarnings("unchecked")
    public <V extends View> FloatWindow setOnContentClickListener(OnClickListener<V> listener) {
        View content = mDecorView.getChildCount() > 0 ? mDecorView.getChildAt(0) : mDecorView;
        content.setOnClickListener(v -> listener.onClick(this, (V) v));
        return this;
    }

    public FloatWindow setVisibility(int viewId, int visibility) {
        View view = mDecorView.findViewById(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

    public FloatWindow setAlpha(float alpha) {
        mParams.alpha = alpha;
        update();
        return this;
    }

    public FloatWindow setWindowFlags(int flags) {
        mParams.flags = flags;
        update();
        return this;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        return (V) mDecorView.findViewById(id);
    }

    public View getDecorView() {
        return mDecorView;
    }

    public WindowManager.LayoutParams getWindowParams() {
        return mParams;
    }

    public boolean isShowing() {
        return mShowing;
    }

    /** Adds the window; without the overlay permission it is not shown. */
    public void show() {
        if (mShowing) {
            update();
            return;
        }
        try {
            mWindowManager.addView(mDecorView, mParams);
            mShowing = true;
        } catch (RuntimeException e) {
            // WindowManager.BadTokenException / SecurityException: no right to draw over other apps.
            mShowing = false;
        }
    }

    public void cancel() {
        if (mShowing) {
            mWindowManager.removeViewImmediate(mDecorView);
            mShowing = false;
        }
    }

    /** Applies changed window parameters to a shown window. */
    public void update() {
        if (mShowing) {
            mWindowManager.updateViewLayout(mDecorView, mParams);
        }
    }

    /** The window's root: hands touches to the draggable, which takes over once they move. */
    private final class DecorView extends FrameLayout {
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        DecorView(Context context) {
            super(context);
        }

        /** The app posts its delayed show to the window before it is shown: delays run attached or not. */
        @Override
        public boolean postDelayed(Runnable action, long delayMillis) {
            return mHandler.postDelayed(action, delayMillis);
        }

        @Override
        public boolean removeCallbacks(Runnable action) {
            mHandler.removeCallbacks(action);
            return true;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            return mDraggable != null && mDraggable.onTouch(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (mDraggable == null) {
                return super.onTouchEvent(event);
            }
            // A press that no child takes is kept, so that its moves can drag the window.
            return mDraggable.onTouch(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN
                    || super.onTouchEvent(event);
        }
    }
}
