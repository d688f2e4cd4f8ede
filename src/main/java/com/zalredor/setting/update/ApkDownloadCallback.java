/*
 * Adapts the download callback type d_2 to an ApkDownloadListener. ApkUpdater.download creates one
 * per download and gives it the target directory and file name. Each overridden method passes its
 * arguments unchanged to the matching listener method.
 */
package com.zalredor.setting.update;

import androidx.annotation.Nullable;

import b.b.a.b.d_2;

import com.zalredor.setting.progress.ApkDownloadListener;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/** Forwards the download callbacks to a {@link ApkDownloadListener}. */
class ApkDownloadCallback extends d_2 {

    final ApkUpdater updater;
    final ApkDownloadListener listener;

    ApkDownloadCallback(ApkUpdater updater, String path, String fileName, ApkDownloadListener listener) {
        super(path, fileName);
        this.updater = updater;
        this.listener = listener;
    }

    @Override
    public void a(b.b.a.f.d_2 response) {
        listener.onResponse(response);
    }

    @Override
    public void a(File file, Call call, Response response) {
        listener.onDownloadComplete(file, call, response);
    }

    @Override
    public void a(long total, long progress, float networkSpeed, long interval) {
        listener.onProgress(total, progress, networkSpeed, interval);
    }

    @Override
    public void a(Call call, @Nullable Response response, @Nullable Exception e) {
        // The superclass handling runs first. Then the listener hears of the failure with the same
        // call, response and exception, and the response or exception may be null.
        super.a(call, response, e);
        listener.onDownloadFailed(call, response, e);
    }
}
