package com.zalvira.xqrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import qrcode.QrCodeAnalyzer;

/**
 * Makes QR code pictures, reads them back from image files, and opens the camera scan screen.
 */
public class QrCodeTool {

    /**
     * Extras of the scan screen's result: RESULT_TYPE is RESULT_SUCCESS with the text in RESULT_DATA,
     * or RESULT_FAILED.
     */
    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_DATA = "result_data";
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;

    static DecodeCallback decodeCallback;

    public interface DecodeCallback {
        void onDecoded(String photoPath, String content);

        void onDecodeFailed(String photoPath, Exception e);
    }

    /**
     * Encodes msg as a width x height QR code, black on white. A logo, when given, is drawn in the
     * middle at a fifth of the code's size; the high error correction level keeps the code readable.
     */
    public static Bitmap createQrCode(String msg, int width, int height, Bitmap logo) {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(msg, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logo != null) {
                int logoWidth = width / 5;
                int logoHeight = height / 5;
                int left = (width - logoWidth) / 2;
                int top = (height - logoHeight) / 2;
                new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + logoWidth, top + logoHeight), null);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the QR code in the image file at imagePath; a file that can't be read or holds no code
     * reports onAnalyzeFailed.
     */
    public static void decodeQrCode(String imagePath, QrCodeAnalyzer.AnalyzeListener listener) {
        Bitmap bitmap = imagePath == null ? null : BitmapFactory.decodeFile(imagePath);
        String result = decodeBitmap(bitmap);
        if (listener == null) {
            return;
        }
        if (result != null) {
            listener.onAnalyzeSuccess(bitmap, result);
        } else {
            listener.onAnalyzeFailed();
        }
    }

    public static String decodeBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return result.getText();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The callback that the scan screen reports a picture's result to (its gallery button); null
     * drops them.
     */
    public static void setDecodeCallback(DecodeCallback callback) {
        decodeCallback = callback;
    }

    /**
     * Opens the camera scan screen; its result comes back to the activity's onActivityResult under
     * requestCode, with the RESULT_TYPE and RESULT_DATA extras.
     */
    public static void startScan(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CaptureActivity.class), requestCode);
    }
}
