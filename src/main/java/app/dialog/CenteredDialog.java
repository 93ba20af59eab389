/*
 * Puts a given view in a dialog whose window is centred and sized explicitly, with the short
 * constructor taking its size from the static dp defaults.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import com.zalvira.music.tools.Util;

public class CenteredDialog extends Dialog {
    
    /**
     * These are mutable and read on each use of the short constructor, so a change applies only to
     * dialogs built afterwards.
     */
    public static int defaultWidthDp = 160;
    public static int defaultHeightDp = 120;

    public CenteredDialog(Context context, int width, int height,
                          View view, int themeResId) {
        super(context, themeResId);

        setContentView( view );

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置窗口位置
        params.gravity = Gravity.CENTER;
        // These go straight into the window params, so they are pixels or LayoutParams constants
        // such as MATCH_PARENT.
        params.width = width;
        params.height = height;
        window.setAttributes(params);
    }

    public CenteredDialog(Context context, View view, int themeResId) {
        this( context,
              Util.dip2px( context, defaultWidthDp ),
              Util.dip2px( context, defaultHeightDp ),
              view, themeResId );
    }
}
