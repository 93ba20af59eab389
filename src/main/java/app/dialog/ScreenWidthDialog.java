/*
 * A Dialog without a title bar that takes its content from a layout resource and fills its window
 * attributes with a half-transparent background, alpha, dim amount, blur behind and a width equal
 * to the screen width from GetSize.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.utils.GetSize;

public class ScreenWidthDialog extends Dialog {
    private Window window;
    private Context context;
    public ScreenWidthDialog(Context context, int theme){
        super(context, theme);
        this.context = context;
    }


    public void initWithLayout(int layout){
        setupWindow(layout);
    }

    private void setupWindow(int layout) {
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(layout);
        // window stays null until initWithLayout or setWindowWidth runs, so setWindowAnimation
        // needs one of them first.
        window = getWindow();
        window.setBackgroundDrawableResource(R.color.half_transparent);

        WindowManager.LayoutParams lp = window.getAttributes();
        float k = GetSize.getscreenWidth(context);
        lp.alpha=0.97f;
        lp.dimAmount=0.7f;
        // The float screen width is truncated to int, so 1080.6 becomes 1080.
        lp.width = (int)k;

        window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
    }

    public void setWindowWidth(int width) {
        // 设置window宽度
        window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
    }

    /**
     * 设置窗口动画，参数为 style 资源
     */
    public void setWindowAnimation(int style){
        window.setWindowAnimations(style);
    }

}
