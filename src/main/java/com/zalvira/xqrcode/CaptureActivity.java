package com.zalvira.xqrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import app.qrcode.scan.ViewfinderResultPointCallback;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zalvira.music.R;
import com.zalvira.xqrcode.view.ViewfinderView;

import java.io.InputStream;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * The scan screen that QrCodeTool.startScan opens: camera preview frames are decoded until a QR
 * code is read, which is handed back as QrCodeTool.RESULT_TYPE / RESULT_DATA. The Album button
 * reads a picture instead and reports it to QrCodeTool's decode callback.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final int REQUEST_PICK_IMAGE = 1;

    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private boolean decoding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        SurfaceView surfaceView = new SurfaceView(this);
        ViewfinderView viewfinderView = new ViewfinderView(this);
        Button albumButton = new Button(this);
        albumButton.setText(R.string.qr_scan_album);
        albumButton.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        });
        root.addView(surfaceView);
        root.addView(viewfinderView);
        root.addView(albumButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderResultPointCallback(viewfinderView));
        reader.setHints(hints);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
    }

    @Override
    protected void onPause() {
        closeCamera();
        decodeThread.quit();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);
            camera.startPreview();
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            closeCamera();
            Toast.makeText(this, R.string.qr_scan_no_camera, Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK, new Intent().putExtra(QrCodeTool.RESULT_TYPE, QrCodeTool.RESULT_FAILED));
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    /**
     * One frame at a time is decoded on the decode thread; a frame without a code asks for the next.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (decoding || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        decoding = true;
        decodeHandler.post(() -> {
            String text = null;
            try {
                Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                        new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))));
                text = result.getText();
            } catch (Exception e) {
                // no code in this frame
            } finally {
                reader.reset();
            }
            final String found = text;
            runOnUiThread(() -> {
                decoding = false;
                if (found != null) {
                    setResult(RESULT_OK, new Intent().putExtra(QrCodeTool.RESULT_TYPE, QrCodeTool.RESULT_SUCCESS)
                            .putExtra(QrCodeTool.RESULT_DATA, found));
                    finish();
                } else if (this.camera != null) {
                    this.camera.setOneShotPreviewCallback(this);
                }
            });
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        QrCodeTool.DecodeCallback callback = QrCodeTool.decodeCallback;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            String text = QrCodeTool.decodeBitmap(bitmap);
            if (callback != null) {
                if (text != null) {
                    callback.onDecoded(uri.toString(), text);
                } else {
                    callback.onDecodeFailed(uri.toString(), new Exception("no QR code in the picture"));
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onDecodeFailed(uri.toString(), e);
            }
        }
        finish();
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
