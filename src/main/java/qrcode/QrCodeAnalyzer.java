package qrcode;

import android.graphics.Bitmap;

/**
 * Result of reading a QR code from a picture, as QrCodeTool.decodeQrCode reports it.
 */
public class QrCodeAnalyzer {

    public interface AnalyzeListener {
        void onAnalyzeSuccess(Bitmap bitmap, String result);

        void onAnalyzeFailed();
    }
}
