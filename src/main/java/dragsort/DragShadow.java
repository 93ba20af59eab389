/*
 * Shows a bitmap copy of a view in its own application window, placed over the view and moved with
 * the finger. show builds the snapshot, the window parameters and the finger-to-corner offset.
 * move reuses those offsets and the same parameters object, and dismiss removes the window, so
 * show must run before move or dismiss. The window manager, parameters, offsets and snapshot are
 * kept in fields between these calls.
 */
package dragsort;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * 拖拽阴影绘制类，用来绘制拖拽过程中跟随手指移动的ItemView。
 * <b>注意：</b>使用前，请先调用{@code  #show(View, float, float, float)}，在使用完毕后，请主动调用{@link #dismiss()}来
 * 关闭窗口。
 */
public class DragShadow {

    /**
     * 窗口管理器对象。
     */
    public WindowManager windowManager;

    /**
     * {@code WindowManager.Layout} 类型的布局参数对象。
     */
    public WindowManager.LayoutParams layoutParams;

    /**
     * 触摸位置 相对于 shadowView 位置的横向偏移量。
     */
    public int offsetX;

    /**
     * 触摸位置 相对于 shadowView 位置的纵向偏移量。
     */
    public int offsetY;

    /**
     * 存放创建的 shadowView 快照，ItemView 的快照ImageView。
     */
    public View shadow;

    /**
     * 创建shadow对象，默认实现是创建ImageView，并使用原view的缓存图片填充ImageView。
     *
     * @param view 需要创建快照的view。
     * @return 返回创建并装载好数据的View。
     */
    public View createSnapshot(View view) {
        ImageView snapshot = new ImageView(view.getContext());
        // Destroying any old cache before enabling it makes getDrawingCache build the bitmap from
        // the view's current appearance.
        view.destroyDrawingCache();   // 销毁已有的绘制缓存
        view.setDrawingCacheEnabled(true);  // 允许创建缓存图片
        Bitmap bmpDragImg = view.getDrawingCache();
        // 缓存图片不可用时，直接返回空的快照
        if (bmpDragImg == null || bmpDragImg.isRecycled()) {
            // A missing or recycled cache yields an ImageView with no image and no layout params.
            return snapshot;
        }
        snapshot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Bitmap.copy gives the ImageView its own bitmap, so the image stays valid when the view's
        // drawing cache is later destroyed or rebuilt.
        snapshot.setImageBitmap(bmpDragImg.copy(bmpDragImg.getConfig(), false));
        return snapshot;
    }

    /**
     * 向WindowManager 添加 表象view
     *
     * @param view         需要创建快照的view。
     * @param x            横向位置坐标，即当前触摸位置的x。
     * @param y            纵向位置坐标，即当前触摸位置的y。
     * @param densityScale 表象view宽高相对原view的缩放比例。
     */
    public void show(View view, float x, float y, float densityScale) {
        shadow = createSnapshot(view);
        //获取WindowManager, WINDOW_SERVICE
        windowManager = (WindowManager) shadow.getContext().getSystemService(Context.WINDOW_SERVICE);
        // 创建 LayoutParams
        layoutParams = createLayoutParams(shadow);
        // The window size is the view size times densityScale, e.g. a 400 by 100 view at 0.8 gives
        // 320 by 80.
        layoutParams.width = (int) (view.getWidth() * densityScale);
        layoutParams.height = (int) (view.getHeight() * densityScale);
        // 更新layoutParams，注意：一定要指定layoutParams的width和height
        int[] location = getWindowLocation(view);
        // With LEFT|TOP gravity these put the window's corner at the view's location within its
        // window.
        layoutParams.x = location[0];
        layoutParams.y = location[1];
        windowManager.addView(shadow, layoutParams);
        // The offset is the touch point minus that corner, e.g. touch x 300 with corner x 100
        // gives 200, which move subtracts again.
        offsetX = (int) (x - location[0]);
        offsetY = (int) (y - location[1]);
    }

    public View getShadow() {
        return shadow;
    }

    public int[] getWindowLocation(View view) {
        int locations[] = new int[]{0, 0};
        view.getLocationInWindow(locations);
        return locations;
    }

    /**
     * 初始化wm的参数
     * 注意mLayoutParams的token属性为view.getWindowToken()
     * <p>
     * WindowManager.LayoutParams.TYPE_APPLICATION: 令到窗口在Activity范围内
     * <p>
     * WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN: 这个flag容许窗口位于屏幕之外
     * <p>
     * WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL 让窗口范围之外的touch事件传递给后面的窗口
     */
    public final WindowManager.LayoutParams createLayoutParams(View view) {
        WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.token = view.getWindowToken();
        // NOT_TOUCH_MODAL passes touches outside the window to the windows behind it,
        // LAYOUT_IN_SCREEN with LAYOUT_NO_LIMITS lets it be placed partly off screen, and
        // TRANSLUCENT keeps the bitmap's transparent pixels.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        mLayoutParams.format = PixelFormat.TRANSLUCENT;
        return mLayoutParams;
    }

    /**
     * 显示其他的shadow
     */
    public void setShadowDrawable(Drawable shadowDrawable) {
        // The image is replaced only when the shadow is an ImageView, which is what createSnapshot
        // builds.
        if (shadow != null && shadow instanceof ImageView)
            ((ImageView) shadow).setImageDrawable(shadowDrawable);
    }

    /**
     * 从窗口移除shadow view。
     */
    public void dismiss() {
        if (shadow != null && windowManager != null) {
            // The snapshot's context is unwrapped one level to find an Activity; while that
            // Activity is alive removeView is called directly, otherwise, and for any other
            // context, an exception from removal is caught and printed.
            Context baseContext = ((ContextWrapper) shadow.getContext()).getBaseContext();
            if (baseContext instanceof Activity) {
                Activity activity = (Activity) baseContext;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    windowManager.removeView(shadow);
                } else {
                    try {
                        windowManager.removeView(shadow);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    windowManager.removeView(shadow);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 移动至(x,y)处。
     *
     * @param x 横向位置坐标，即当前触摸位置的x。
     * @param y 纵向位置坐标，即当前触摸位置的y。
     */
    public void move(int x, int y) {
        if (shadow != null) {
            // Keeps the offset recorded by show, e.g. offset 200 and x 350 put the window corner
            // at 150.
            layoutParams.x = x - offsetX;
            layoutParams.y = y - offsetY;
            windowManager.updateViewLayout(shadow, layoutParams);
        }
    }
}
