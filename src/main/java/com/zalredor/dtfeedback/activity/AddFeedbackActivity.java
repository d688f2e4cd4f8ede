/*
 * Feedback form where the user enters text, an optional phone number and up to four images, then
 * submits them. Image picking runs as a chain: the adapter's add slot calls onAddRequested, the
 * storage permission is requested, and on grant Matisse opens and its result returns in
 * onActivityResult. screenshotPaths is shared with ScreenshotAdapter and ends with an empty add
 * slot. commit validates the form, then SubmitRunnable compresses each picked image into
 * screenshotFiles on a pool thread and passes them, with the cookie from buildCookie, to the
 * FeedbackUploader. onSubmitSuccess and showSubmitError end the loading state.
 */
package com.zalredor.dtfeedback.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalredor.dtbase.app.App;
import com.zalredor.dtbase.base.BaseActivity;
import com.zalredor.dtbase.base.FeedbackUploader;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtdataengine.utils.NetworkUtil;
import com.zalredor.dtfeedback.R;
import com.zalredor.dtfeedback.adapter.ScreenshotAdapter;
import com.zalredor.dtfeedback.ui.ChooseImgDialog;
import com.zalredor.dtfeedback.ui.WordLimitWatcher;
import com.zalredor.sase.anutil.BitmapUtil;
import com.zalredor.sase.anutil.DeviceId;
import com.zalredor.sase.anutil.Logger;
import com.zalredor.sase.anutil.ThreadPools;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.sentry.Sentry;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */
public class AddFeedbackActivity extends BaseActivity implements ScreenshotAdapter.OnAddRequestListener, ChooseImgDialog.ChooseImgListener {
    private static final String TAG = "AddFeedbackActivity";
    private static final int MAX_CONTENT_LENGTH = 200;
    private static final String LINE_BREAK_REGEX = "\r|\n";
    private static final int REQUEST_CODE_PICK = 110;
    private static final int REQUEST_CODE_STORAGE = 112;
    /**
     * The same list object is held by ScreenshotAdapter, so deletions there change what is
     * uploaded; the last entry is the empty add slot.
     */
    List<String> screenshotPaths;
    /**
     * Filled by compressToFile during a submit and handed to the uploader; its size also numbers
     * the cache file names.
     */
    ArrayList<File> screenshotFiles = new ArrayList<>();
    /**
     * Set once by buildCookie from initData and reused for each submit.
     */
    String cookie;
    FeedbackUploader submitter;
    private ImageView backButton;
    private TextView titleText;
    private RecyclerView screenshotList;
    private AppCompatEditText contentEdit;
    private AppCompatEditText phoneEdit;
    private TextView countText;
    private ScreenshotAdapter screenshotAdapter;
    private ChooseImgDialog pickerDialog;
    /**
     * How many more images the picker may allow, stored by onAddRequested until the permission
     * result arrives.
     */
    private int maxImageCount;
    private String capturePath;

    /**
     * Invoked by AndPermission when REQUEST_CODE_STORAGE is refused; the dialog is not cancelable,
     * so the user must choose one of its buttons.
     */
    @PermissionNo(REQUEST_CODE_STORAGE)
    private void onStoragePermissionDenied(List<String> list) {
        String noStoragePermission = this.getString(R.string.no_storage_permission);
        String appName = SpUtils.getString("corp_app_name", "云枢");
        // The default app name in the message, in either of its two spellings, is replaced with
        // the name saved under corp_app_name, which falls back to that same default.
        String message = noStoragePermission.replace("云枢", appName).replace("Yunshu", appName);
        new AlertDialog.Builder(this)
                .setTitle(this.getString(R.string.dialog_friendly_reminder))
                .setMessage(message)
                .setPositiveButton(this.getString(R.string.dialog_go_set), new GoSettingsDialogListener(this))
                .setNegativeButton(this.getString(R.string.dialog_cancel), new CancelDialogListener(this))
                .setCancelable(false).show();
    }

    /**
     * On grant the picker opens with the count saved by onAddRequested.
     */
    @PermissionYes(REQUEST_CODE_STORAGE)
    private void onStoragePermissionGranted(List<String> list) {
        this.pickImages(maxImageCount);
    }

    /**
     * Writes the picture at path as a JPEG at quality 50 into the cache directory, leaving the
     * picked file as it is. Missing or undecodable files are skipped and not uploaded.
     */
    final void compressToFile(String path) {
        FileOutputStream fileOutputStream;
        File source = new File(path);
        if (!source.exists()) {
            return;
        }
        // Using screenshotFiles.size() as an index keeps names apart: two pictures both called
        // a.jpg become feedback_0_a.jpg and feedback_1_a.jpg.
        File file = new File(App.appContext.getCacheDir(), "feedback_" + screenshotFiles.size() + "_" + source.getName());
        Bitmap bitmap = BitmapUtil.decodeSampledBitmap(App.appContext, path);
        if (bitmap != null) {
            fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Sentry.captureException(e);
            }
            if (fileOutputStream != null) {
                // The bitmap is recycled right after compressing, so it must not be used again.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fileOutputStream);
                bitmap.recycle();
                boolean flush = false;
                try {
                    fileOutputStream.flush();
                    flush = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    Sentry.captureException(e);
                } finally {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Sentry.captureException(e);
                    }
                }
                // Only a fully flushed file is queued for upload.
                if (flush) {
                    this.screenshotFiles.add(file);
                }
            }
        }
    }

    private void requestStoragePermission() {
        // The outcome arrives in the methods annotated with the same request code.
        AndPermission.with(this).requestCode(REQUEST_CODE_STORAGE).permission("android.permission.WRITE_EXTERNAL_STORAGE").callback(this).send();
    }

    private void openCamera() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (Environment.getExternalStorageState().equals("mounted")) {
            File file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
            capturePath = file.getAbsolutePath();
            // From API 24 a FileProvider content URI is required, because passing a file URI to
            // another app throws. The authority matches the one given to Matisse.
            intent.putExtra("output", Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".myprovider", file) : Uri.fromFile(file));
        } else {
            AppUtils.showToast("SD卡不可用");
        }
    }

    private void buildCookie() {
        // Carries the access token, the device serial id and the OS type in one cookie string.
        cookie = "__Host-brizoo-token=" + SpUtils.getAccessToken() + ";devSerialId=" + new DeviceId(this).getDeviceId() + ";osType=android";
    }

    private void showPickerDialog() {
        this.pickerDialog.show(getSupportFragmentManager(), "");
    }

    @Override
    public void chooseImgItemClick(View view) {
        // The view tag must be an Integer. Only the album choice is handled here, and it reuses
        // the stored count.
        if ((int) view.getTag() == ChooseImgDialog.CHOOSE_ALBUM) {
            this.pickImages(maxImageCount);
        }
    }

    public void commit(View v) {
        if (!NetworkUtil.isNetworkConnected()) {
            AppUtils.showToast(getString(R.string.check_network));
            return;
        }
        String phone = this.phoneEdit.getText().toString().trim();
        // Line breaks are removed before the length check, so ab, a line break and cd count as
        // four characters; this cleaned text is also what is sent.
        String content = this.contentEdit.getText().toString().trim().replaceAll(LINE_BREAK_REGEX, "");
        if (TextUtils.isEmpty(content) || content.length() > MAX_CONTENT_LENGTH) {
            AppUtils.showToast(this.getString(R.string.feedback_content_size));
            return;
        }
        // Throttling is checked only after validation, so a rejected form never reaches it.
        if (AppUtils.isThrottled()) {
            return;
        }
        // Submission runs on a pool thread, so the loading dialog appears right after the work is
        // queued.
        submitFeedback(phone, content);
        showLoadingWithMessage(getString(R.string.feedback_submitting));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dtfeedback_activity_add_feedback;
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(new BackClickListener(this));
        pickerDialog.setListener(this);
        // Given the same MAX_CONTENT_LENGTH that commit checks, along with countText.
        contentEdit.addTextChangedListener(new WordLimitWatcher(MAX_CONTENT_LENGTH, contentEdit, countText));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_CODE_PICK && resultCode == RESULT_OK) {
            // The add slot is taken off, the picks are appended, and the slot is put back at the
            // end: [a, slot] with picks b and c becomes [a, b, c, slot].
            screenshotPaths.remove(screenshotPaths.size() - 1);
            screenshotPaths.addAll(Matisse.obtainPathResult(intent));
            screenshotPaths.add("");
            // Passes the same list object back, so the adapter and the activity keep sharing it.
            screenshotAdapter.setPaths(screenshotPaths);
            Logger.debug("Matisse", "Paths: " + Matisse.obtainPathResult(intent));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the loading indicator so it does not outlive the activity.
        dismissLoading();
    }

    private void pickImages(int maxSelectable) {
        // Images only, numbered, at most maxSelectable, with the in-picker camera off; the paths
        // come back to onActivityResult under REQUEST_CODE_PICK.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(maxSelectable)
                .capture(false)
                .captureStrategy(new CaptureStrategy(true, getApplicationContext().getPackageName() + ".myprovider"))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_PICK);
    }

    @Override
    protected void initView() {
        backButton = findViewById(R.id.iv_left);
        titleText = findViewById(R.id.tv_title);
        screenshotList = findViewById(R.id.rv_screenshots);
        contentEdit = findViewById(R.id.et_content);
        countText = findViewById(R.id.tv_num);
        phoneEdit = findViewById(R.id.et_input_phone);
    }

    public void showSubmitError(String s) {
        dismissLoading();
        AppUtils.showToast(s);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        titleText.setText(getString(R.string.help_feedback));
        pickerDialog = new ChooseImgDialog();
        submitter = new FeedbackUploader();
        // The result callback is attached before any submit can start.
        submitter.resultCallback = new SubmitResultCallback(this);
        buildCookie();
        // Four columns, matching the adapter's cap of four cells.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        screenshotPaths = new ArrayList<>();
        // The list starts as just the empty add slot.
        screenshotPaths.add("");
        screenshotAdapter = new ScreenshotAdapter(screenshotPaths, this, this);
        screenshotList.setLayoutManager(layoutManager);
        screenshotList.setAdapter(screenshotAdapter);
    }

    public void onSubmitSuccess(String s) {
        dismissLoading();
        AppUtils.showToast(s);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onAddRequested(int maxCount) {
        // maxCount is the number of images still allowed, computed by the adapter; the picker
        // opens only after the permission is granted.
        maxImageCount = maxCount;
        requestStoragePermission();
    }

    @Override
    protected void onRefresh() {
    }

    private void submitFeedback(String phone, String content) {
        // Keeps compression and upload off the main thread.
        ThreadPools.execute(new SubmitRunnable(this, phone, content));
    }
}
