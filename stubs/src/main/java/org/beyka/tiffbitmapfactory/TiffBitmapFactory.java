// Stand-in for TiffBitmapFactory (no registry serves it): no TIFF decoder is at hand, so the file
// is decoded by Android's BitmapFactory, which reads it when it is in a format that the platform
// knows; otherwise the answer is null.
package org.beyka.tiffbitmapfactory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class TiffBitmapFactory {
    private TiffBitmapFactory() {
    }

    public static Bitmap decodePath(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
