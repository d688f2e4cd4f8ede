/*
 * Passes any WebView download to another app by starting an ACTION_VIEW intent for the file URL
 * from the hosting HybridActivity, instead of downloading inside the WebView. If no app can take
 * the intent, the ActivityNotFoundException is caught and the page keeps running.
 */
package com.zalredor.dthybridlib;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.zalredor.sase.anutil.Logger;

// 下载文件的时候使用默认浏览器
class DownloadHandler implements DownloadListener {
    final HybridActivity activity;

    DownloadHandler(HybridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Logger.debug("Hybrid", "Download file: " + url);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.getMessage();
        }
    }
}
