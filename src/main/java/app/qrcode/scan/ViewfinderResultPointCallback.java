/*
 * Passes each candidate point that the ZXing decoder reports while searching an image straight to
 * the viewfinder view given to the constructor, without filtering it.
 */
package app.qrcode.scan;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.zalvira.xqrcode.view.ViewfinderView;

public final class ViewfinderResultPointCallback implements ResultPointCallback {

    public final ViewfinderView viewfinderView;

    public ViewfinderResultPointCallback(ViewfinderView viewfinderView) {
        this.viewfinderView = viewfinderView;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        viewfinderView.addPossibleResultPoint(point);
    }

}
