/*
 * Shows short toasts through one shared Toast object, changing its text instead of stacking new
 * toasts, and keeps timestamps and the last text to decide when to show it again.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static Toast toast = null;
    public static long lastShownAt = 0;
    public static long requestedAt = 0;
    public static String lastMessage;

    public static void showToast(Context ctx, int resId) {
        String title = ctx.getString(resId);
        showToast(ctx, title);
    }

    // Reuses a single toast; a new text replaces the shown one
    public static void showToast(Context ctx, String title) {
        if (title == null) {
            return;
        }

        // The first call creates the toast with the caller's context, which the static field then
        // keeps.
        if (toast == null) {
            toast = Toast.makeText(ctx, title, Toast.LENGTH_SHORT);
            toast.show();
            lastShownAt = System.currentTimeMillis();
            lastMessage = title;
        } else {
            requestedAt = System.currentTimeMillis();
            // The same text is shown again only when requestedAt is later than lastShownAt.
            if (title.equals(lastMessage)) {
                if (requestedAt - lastShownAt > 0) {
                    toast.show();
                }
            } else {
                lastMessage = title;
                toast.setText(title);
                toast.show();
            }
        }

        lastShownAt = requestedAt;
    }
}
