// Stand-in for the camera: a preview that hands out frames (NV21, luminance of the scene a test or run sets) ten times a second.
package com.zalredor.zxing.camera;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

/**
 * The back camera's preview. The scene in front of the lens is a bitmap set with
 * {@link #setScene(Bitmap)}; with none set, the frames are dark.
 */
public class CameraManager {

    private static final long FRAME_INTERVAL_MS = 100;
    private static final int DARK_SIZE = 64;

    private static Bitmap scene;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PreviewCallback callback;

    /** What the camera sees from now on. */
    public static void setScene(Bitmap bitmap) {
        scene = bitmap;
    }

    public interface PreviewCallback {
        /** One preview frame: NV21, width x height luminance bytes followed by the chroma plane. */
        void onPreviewFrame(byte[] data, int width, int height);
    }

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (callback == null) {
                return;
            }
            deliverFrame(callback);
            handler.postDelayed(this, FRAME_INTERVAL_MS);
        }
    };

    public void startPreview(PreviewCallback previewCallback) {
        callback = previewCallback;
        handler.removeCallbacks(nextFrame);
        handler.post(nextFrame);
    }

    public void stopPreview() {
        callback = null;
        handler.removeCallbacks(nextFrame);
    }

    private static void deliverFrame(PreviewCallback previewCallback) {
        Bitmap bitmap = scene;
        int width = bitmap == null ? DARK_SIZE : bitmap.getWidth();
        int height = bitmap == null ? DARK_SIZE : bitmap.getHeight();
        byte[] frame = new byte[width * height * 3 / 2];
        if (bitmap != null) {
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            for (int i = 0; i < pixels.length; i++) {
                int pixel = pixels[i];
                frame[i] = (byte) ((299 * Color.red(pixel) + 587 * Color.green(pixel) + 114 * Color.blue(pixel)) / 1000);
            }
        }
        // neutral chroma
        for (int i = width * height; i < frame.length; i++) {
            frame[i] = (byte) 128;
        }
        previewCallback.onPreviewFrame(frame, width, height);
    }
}
