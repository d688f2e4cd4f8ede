/*
 * The callbacks an APK download reports through: the response, progress with speed, the saved file
 * on completion, and failure.
 */
package com.zalredor.setting.progress;

import androidx.annotation.Nullable;

import b.b.a.f.d_2;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public interface ApkDownloadListener {

    void onResponse(d_2 response);

    void onDownloadComplete(File file, Call call, Response response);

    void onProgress(long total, long progress, float networkSpeed, long interval);

    /** Called when the file download failed. */
    void onDownloadFailed(Call call, @Nullable Response response, @Nullable Exception e);

}
