/*
 * Shows a new version's name, number and notes, taken from the launching Intent, then downloads
 * and installs the APK. A tap on download goes through DownloadClickListener to
 * requestStoragePermission. UpdatePermissionListener then normalises downloadUrl and calls
 * startDownload, which creates an ApkUpdater that reports back through the ApkDownloadListener
 * callbacks here. Completion dismisses the loading indicator and installs. Failure dismisses it
 * and shows an error toast. downloadUrl is package-private because both listeners read it and
 * UpdatePermissionListener rewrites it.
 */
package com.zalredor.setting.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalredor.dtbase.base.BaseActivity;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.setting.R;
import com.zalredor.setting.progress.ApkDownloadListener;
import com.zalredor.setting.update.ApkUpdater;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;

import b.b.a.f.d_2;
import okhttp3.Call;
import okhttp3.Response;

/**
 * 更新apk
 */
public class UpdateActivity extends BaseActivity implements ApkDownloadListener {
    /**
     * Identifies this storage permission request to AndPermission.
     */
    private static final int REQUEST_CODE_STORAGE = 10;
    /**
     * Both ApkUpdater builders in this class use this name, so they are configured with the same
     * file.
     */
    public static final String APK_FILE_NAME = "Sase.apk";

    private TextView tvAppName;
    private TextView tvAppInfo;//版本号
    private TextView tvDownload;
    private TextView tvUpdateContent;//更新内容

    String downloadUrl;//下载的apk
    private String description, versionName;//版本描述、版本号
    private ApkUpdater downloader;

    @Override
    protected int getLayoutId() {
        return R.layout.dtsetting_activity_update;
    }

    @Override
    protected void initView() {
        tvAppName = findViewById(R.id.tv_app_name);
        tvAppInfo = findViewById(R.id.tv_app_info);
        tvDownload = findViewById(R.id.tv_download);
        tvUpdateContent = findViewById(R.id.tv_update_content);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        initHeader(getString(R.string.new_version_update));

        String appName = SpUtils.getString("corp_app_name", "\u4e91\u67a2");
        tvAppName.setText(appName);

        loadUpdateInfo();

    }

    @Override
    protected void initListener() {
        tvDownload.setOnClickListener(new DownloadClickListener(this));
    }

    /**
     * One listener instance is reused for every permission request from this screen.
     */
    private PermissionListener permissionListener = new UpdatePermissionListener(this);

    /**
     * Asks for the external-storage write permission. UpdatePermissionListener handles the
     * outcome.
     */
    final void requestStoragePermission() {
        AndPermission.with(this)
                .requestCode(REQUEST_CODE_STORAGE)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .callback(permissionListener)
                .send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume whenever a URL came in the Intent, including the first resume. So
        // install is called even before any download has run.
        if(!TextUtils.isEmpty(downloadUrl)){
            // An existing downloader, including the one startDownload created, is kept rather than
            // rebuilt.
            if(downloader == null) {
                downloader =ApkUpdater.create(this).setFileName(APK_FILE_NAME).setUrl(downloadUrl).setTag("start_apk");
            }
            //安装apk
            downloader.install();
        }
    }

    /**
     * 布局设计：
     * 布局——点击下载 显示进度
     */
    final void startDownload(String url) {
        // The loading message stays up until onDownloadFailed or onDownloadComplete dismisses it.
        showLoadingWithMessage(getString(R.string.downloading));
        // Replaces any downloader that onResume created, so the install in onDownloadComplete uses
        // this instance.
        downloader = ApkUpdater.create(this).setFileName(APK_FILE_NAME).setUrl(url).setTag("start_apk");
        downloader.download(this);
    }

    /**
     * 填充版本内容
     */
    private void loadUpdateInfo() {
        // Without extras, every field stays null and no label is set. DownloadClickListener then
        // does nothing, because downloadUrl is empty.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            // These keys match the Bundle built by AboutSaseActivity.showVersionInfo and
            // CheckUpdateClickListener.
            downloadUrl = extras.getString("url");
            versionName = extras.getString("version");
            description = extras.getString("description");
            tvUpdateContent.setText(description);//更新内容描述
            tvAppInfo.setText(getString(R.string.version, versionName));
        }
    }

    @Override
    public void onResponse(d_2 response) {

    }

    @Override
    public void onProgress(long total, long progress, float networkSpeed, long interval) {
    }

    @Override
    public void onDownloadFailed(Call call, @Nullable Response response, @Nullable Exception e) {
        dismissLoading();
        AppUtils.showToast(getString(R.string.download_error));
    }

    @Override
    public void onDownloadComplete(File file, Call call, Response response) {
        dismissLoading();
        //安装apk
        downloader.install();
    }

    @Override
    protected void onRefresh() {

    }
}
