package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapSaver {

    /**
     * Decodes the image in the stream and writes it to savePath in the given format and quality.
     * Returns false when the stream holds no image.
     */
    public static boolean decodeAndSave(Context context, InputStream inputStream, String savePath, int quality, Bitmap.CompressFormat format) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        if (bitmap == null) {
            return false;
        }
        File file = new File(savePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } finally {
            bitmap.recycle();
        }
    }
}
