/*
 * Downloads an APK into a subdirectory of external storage and then launches the system package
 * installer on it. A caller configures the url, file name, subdirectory, tag and headers through
 * chained setters, then calls download with a listener, then calls install once the file exists.
 * Both download and install rebuild the path from subDir and fileName, so these must not change
 * between the two calls.
 */
package com.zalredor.setting.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import b.b.a.c_2;
import b.b.a.f.f;

import com.zalredor.dtbase.dialog.CommonDialog;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.sase.anutil.Logger;
import com.zalredor.setting.progress.ApkDownloadListener;

import io.sentry.Sentry;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件下载帮助类
 */
public class ApkUpdater {
    private static final String TAG = "DownloadHelper";

    private Context context;
    private String subDir = "SASE";
    private String fileName = "Sase.apk";
    private String url;
    private final Map<String, String> headers;
    private Object requestTag;

    private static ApkUpdater instance;

    private ApkUpdater(Context context) {
        this.context = context;
        this.headers = new HashMap<>();
    }

    /**
     * Every call replaces the static instance with a fresh updater that holds only the given
     * context, so earlier settings are not carried over.
     */
    public static ApkUpdater create(Context context) {
        instance = new ApkUpdater(context);
        return instance;
    }

    public ApkUpdater setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public ApkUpdater setUrl(String url) {
        this.url = url;
        return this;
    }

    public ApkUpdater setSubDir(String subDir) {
        this.subDir = subDir;
        return this;
    }

    /**
     * Returns null when external storage is not mounted. new File(null, name) then resolves to the
     * file name alone.
     */
    private String getDownloadDir() {

        String downloadPath = null;

        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            downloadPath = Environment.getExternalStorageDirectory().getPath() + File.separator + subDir;
        }
        return downloadPath;
    }

    public ApkUpdater setTag(Object tag) {
        this.requestTag = tag;
        return this;
    }

    public ApkUpdater addHeader(String key, String value) {
        this.headers.put(key, value);
        return this;
    }

    /**
     * Does nothing if the file is missing. On API 24 and later the file is shared as a
     * FileProvider content URI with a read grant; on older versions a plain file URI is used.
     */
    public void install() {
        File file = new File(getDownloadDir(), fileName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (file.exists()) {
            Uri uri;
            // The authority must match a FileProvider declared for this package, otherwise
            // getUriForFile throws IllegalArgumentException.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".myprovider", file);
                //// 给目标应用一个临时授权
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        //兼容8.0
                        boolean hasInstallPermission = context.getPackageManager().canRequestPackageInstalls();
                        // Without permission to install unknown apps, the user is sent to that
                        // settings screen and install returns. It has to be called again after the
                        // permission is granted.
                        if (!hasInstallPermission) {
                            AppUtils.showToast("请打开安装未知应用的许可！");
                            openUnknownSourcesSettings(context);
                            return;
                        }
                    } catch (Exception e) {
                        // If the permission check throws, the error is logged and sent to Sentry,
                        // and a dialog asks for a manual reinstall. Execution then goes on to the
                        // install intent below.
                        Logger.debug("DownloadHelper", "installApk: e:" + e);
                        Sentry.captureException(e);
                        CommonDialog tipDialog = new CommonDialog(context);
                        tipDialog.setDialogTitle("提示");
                        tipDialog.setContent("抱歉，当前版本暂不支持应用内更新，请卸载后重新下载安装最新版本！");
                        tipDialog.setOkListener(new CancelClickListener(this, tipDialog));
                        tipDialog.show();
                    }
                }
            } else {
                //如果SDK版本<24，即：Build.VERSION.SDK_INT < 24
                uri = Uri.fromFile(file);
            }
            if (uri == null) {
                return;
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    /**
     * Opens the system screen where the user lets this app install unknown apps; it is only called
     * from the API 26 and later branch.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void openUnknownSourcesSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    public void cancelTag(Object tag) {
        c_2.i().a(tag);
    }

    public void cancelAll() {
        c_2.i().a();
    }

    /**
     * The callback gets the download directory as it is now, which may be null, together with the
     * current file name. The stored url, tag and headers go into the request chain.
     */
    public void download(final ApkDownloadListener listener) {
        ((f) ((f) c_2.c(this.url).a(requestTag).b(10000L).c(10000L))
                .a(headers, new boolean[0])).a(new ApkDownloadCallback(this, getDownloadDir(), fileName, listener));
    }

}
