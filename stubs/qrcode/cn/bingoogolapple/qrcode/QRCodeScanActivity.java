// Stand-in for the QR scan screen of BGAQRCode (cn.bingoogolapple.qrcode) as this app starts it;
// the library is not served. It shows the camera preview with a frame and a hint in the language
// given by the int extra "languageMode" (0 zh-CN, 1 zh-TW, 2 en, 3 ms, 4 ja, 5 th), decodes
// preview frames with ZXing (com.google.zxing:core) until a QR code reads, and then returns
// RESULT_OK with the text in the String extra "CaptureIsbn". Without a camera it returns
// RESULT_CANCELED.
package cn.bingoogolapple.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collections;

/**
 * Opens the camera in onResume and releases it in onPause; the preview starts from whichever of
 * onResume and surfaceCreated finds both a camera and a valid surface. Only one frame is decoded
 * at a time, on a worker thread, over the whole preview frame rather than only the framed square,
 * and the first text read finishes the screen.
 */
@SuppressWarnings("deprecation")
public class QRCodeScanActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String[] HINTS = {
            "将二维码放入框内，即可自动扫描",
            "將二維碼放入框內，即可自動掃描",
            "Place the QR code inside the frame to scan it",
            "Letakkan kod QR di dalam bingkai untuk mengimbas",
            "QRコードを枠内に入れると自動でスキャンします",
            "วางคิวอาร์โค้ดไว้ในกรอบเพื่อสแกน"};

    private SurfaceHolder holder;
    private Camera camera;
    private boolean decoding;
    private boolean done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        SurfaceView preview = new SurfaceView(this);
        root.addView(preview);

        View frame = new View(this);
        GradientDrawable border = new GradientDrawable();
        border.setStroke(Math.round(2 * density), Color.GREEN);
        frame.setBackground(border);
        int side = Math.round(220 * density);
        root.addView(frame, new FrameLayout.LayoutParams(side, side, Gravity.CENTER));

        TextView hint = new TextView(this);
        int mode = getIntent().getIntExtra("languageMode", 0);
        hint.setText(HINTS[mode >= 0 && mode < HINTS.length ? mode : 2]);
        hint.setTextColor(Color.WHITE);
        hint.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER);
        hintParams.topMargin = side / 2 + Math.round(24 * density);
        root.addView(hint, hintParams);
        setContentView(root);

        holder = preview.getHolder();
        holder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        camera.setDisplayOrientation(90);
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getSupportedFocusModes() != null
                && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
        } catch (java.io.IOException e) {
            return;
        }
        camera.startPreview();
        camera.setPreviewCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    /** Decodes one frame at a time off the main thread; the first text read ends the screen. */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (decoding || done || data == null || cam == null) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        decoding = true;
        new Thread(() -> {
            String text = decode(data, size.width, size.height);
            runOnUiThread(() -> {
                decoding = false;
                if (text != null && !done && !isFinishing()) {
                    done = true;
                    setResult(RESULT_OK, new Intent().putExtra("CaptureIsbn", text));
                    finish();
                }
            });
        }).start();
    }

    /** The text of the QR code in an NV21 preview frame (its luminance plane), or null. */
    static String decode(byte[] nv21, int width, int height) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(nv21, width, height, 0, 0, width, height, false);
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        }
    }
}
