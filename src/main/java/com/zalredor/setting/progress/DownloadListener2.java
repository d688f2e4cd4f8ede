package com.zalredor.setting.progress;

import androidx.annotation.J;

import b.b.a.f.d_2;

import java.io.File;

import okhttp3.P;
import okhttp3.h;

public interface DownloadListener2 {

    void onResponse(d_2 response);

    void onDownloadComplete(File file, h call, P response);

    void onProgress(long total, long progress, float networkSpeed, long interval);

    /** Called when the file download failed. */
    void onDownloadFailed(h call, @J P response, @J Exception e);

}
