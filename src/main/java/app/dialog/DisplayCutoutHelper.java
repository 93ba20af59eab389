package app.dialog;

import android.view.WindowManager;

/**
 * 处理刘海屏/打孔屏（DisplayCutout）的窗口显示模式
 */
public final class DisplayCutoutHelper {

    /**
     * 为 Window.LayoutParams 设置 layoutInDisplayCutoutMode
     *
     * @param lp   窗口的布局参数
     * @param mode 取值：WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_*
     */
    public static void setCutoutMode(WindowManager.LayoutParams lp, int mode) {
        // This only writes the field. It takes effect once these LayoutParams are applied to the
        // window, and the field exists from API 28.
        lp.layoutInDisplayCutoutMode = mode;
    }
}
