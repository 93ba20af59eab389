/*
 * One-shot pre-draw hook: on the first pre-draw it unregisters itself and posts HeightRunnable to
 * the dialog's handler, letting the current frame draw unchanged.
 */
package app.dialog;

import android.view.View;
import android.view.ViewTreeObserver;

public class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final CommonDialog dialog;
    public final View targetView;

    public PreDrawListener(CommonDialog dialog, View targetView) {
        this.dialog = dialog;
        this.targetView = targetView;
    }

    @Override
    public boolean onPreDraw() {
        targetView.getViewTreeObserver().removeOnPreDrawListener(this);
        dialog.handler.post(new HeightRunnable(this));
        return true;
    }
}
