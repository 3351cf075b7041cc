package com.melrirex.project628x9.stubs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import cn.bingoogolapple.qrcode.QRCodeScanActivity;

/** The QR scan screen (stubs/qrcode) reads a code from a camera frame and returns its text. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeScanActivityTest {

    @Test
    @SuppressWarnings("deprecation")
    public void returnsTheTextOfTheCodeInAPreviewFrame() throws Exception {
        String text = "https://example.invalid/device?sn=EC628X9001";
        int size = 240;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        byte[] nv21 = new byte[size * size * 3 / 2];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                nv21[y * size + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }

        ActivityController<QRCodeScanActivity> controller = Robolectric.buildActivity(QRCodeScanActivity.class,
                new Intent().putExtra("languageMode", 2)).setup();
        QRCodeScanActivity activity = controller.get();
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(size, size);
        camera.setParameters(parameters);
        // Robolectric creates no preview surface, so the callback is set here as startPreview would.
        camera.setPreviewCallback(activity);

        shadowOf(camera).invokePreviewCallback(nv21);
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(text, shadowOf(activity).getResultIntent().getStringExtra("CaptureIsbn"));
    }
}
