/*
 * Screen that scans a QR code from live camera frames. The preview runs only while the screen is
 * resumed and feeds each frame to onPreviewFrame. That method tries to decode the frame with one
 * reused reader. The first text decoded goes back to the caller, and the screen closes.
 */
package com.zalredor.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zalredor.dtbase.base.BaseActivity;
import com.zalredor.sase.R;
import com.zalredor.zxing.camera.CameraManager;

/**
 * Scans a QR code from the camera preview and answers RESULT_OK with its text in "SCAN_RESULT".
 */
public class CaptureActivity extends BaseActivity implements CameraManager.PreviewCallback {

    /**
     * One camera manager, started in onResume and stopped in onPause.
     */
    private final CameraManager cameraManager = new CameraManager();
    /**
     * A single reader serves every frame and is reset after each attempt.
     */
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initView() {
        initHeader(getString(R.string.capture_title));
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onRefresh() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This activity is passed as the frame callback.
        cameraManager.startPreview(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraManager.stopPreview();
    }

    /**
     * Frames without a readable code are dropped; the first code read ends the scan.
     */
    @Override
    public void onPreviewFrame(byte[] data, int width, int height) {
        // The source covers the whole frame with no crop: left and top are 0, width and height are
        // full, and the image is not mirrored. Luminance comes from the first width*height bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        Result result;
        try {
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException | ChecksumException | FormatException e) {
            // Returning leaves the preview running, so the next frame gets its own attempt.
            return;
        } finally {
            // Runs after both success and failure, so no decode state carries into the next frame.
            reader.reset();
        }
        // The preview is stopped right away rather than left to onPause.
        cameraManager.stopPreview();
        setResult(Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", result.getText()));
        finish();
    }
}
