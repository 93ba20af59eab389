/*
 * Contract for one step that maps a Bitmap to a resulting Bitmap.
 */
package app.graphics;

import android.graphics.Bitmap;

public interface BitmapFilter {
    Bitmap apply(Bitmap bitmap);
}
