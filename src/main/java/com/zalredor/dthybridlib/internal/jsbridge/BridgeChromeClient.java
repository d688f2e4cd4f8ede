/*
 * Chrome client shared by bridge screens. It shows the page title and load progress in optional
 * views, and replaces JavaScript alerts with a native dialog. It asks the user before granting web
 * permission or geolocation requests, and hands file inputs to a FileChooserCallback. Confirm,
 * prompt and console messages fall through to WebChromeClient defaults. Every dialog path first
 * checks that the activity is started.
 */
package com.zalredor.dthybridlib.internal.jsbridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalredor.dtbase.base.BaseActivity;
import com.zalredor.dthybridlib.R;
import com.zalredor.sase.anutil.Logger;

public class BridgeChromeClient extends WebChromeClient {
    /**
     * The constructor casts the given Activity to BaseActivity, so any other activity type fails
     * with ClassCastException at construction; isStarted comes from BaseActivity.
     */
    private BaseActivity activity;
    private ProgressBar progressBar;
    private TextView titleView;
    /**
     * The one- and two-argument constructors pass false, which hides the title view.
     */
    private boolean showTitle;
    /**
     * Null until setFileChooserCallback is called.
     */
    private FileChooserCallback fileChooserCallback;

    public BridgeChromeClient(@NonNull Activity activity) {
        this(null, activity);
    }

    public BridgeChromeClient(@Nullable ProgressBar progressBar, @NonNull Activity activity) {
        this(progressBar, activity, false);
    }

    public BridgeChromeClient(@Nullable ProgressBar progressBar, @NonNull Activity activity, boolean showTitle) {
        this.progressBar = progressBar;
        this.activity = (BaseActivity) activity;
        this.showTitle = showTitle;
    }

    public void setFileChooserCallback(FileChooserCallback callback) {
        this.fileChooserCallback = callback;
    }

    public void setTitleView(TextView view) {
        this.titleView = view;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // With no title view set nothing happens. Otherwise visibility follows showTitle on every
        // title, and the text is updated even while the view is hidden.
        if (titleView != null) {
            titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
            this.titleView.setText(title);
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The page gets a native dialog, and the JsResult is cancelled at once, so the script
        // resumes without waiting for the user. Returning true suppresses WebView's own alert.
        showAlert(message);
        result.cancel();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // A stopped activity gets an immediate denial, so the request is still answered without
        // showing a dialog over it.
        if (!activity.isStarted()) {
            request.deny();
            return;
        }
        // Dialog text is the origin followed by one requested resource identifier per line.
        String message = request.getOrigin() + "\n" + TextUtils.join("\n", request.getResources());
        // Every way out of the dialog answers the request: the positive button grants all
        // requested resources, and the negative button or cancelling denies.
        new AlertDialog.Builder(activity)
                .setTitle("Permission")
                .setMessage(message)
                .setPositiveButton(activity.getString(R.string.dialog_sure), (dialog, which) -> request.grant(request.getResources()))
                .setNegativeButton(activity.getString(R.string.dialog_cancel), (dialog, which) -> request.deny())
                .setOnCancelListener(dialog -> request.deny())
                .show();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Progress is shown only when a bar was supplied.
        if (progressBar == null) return;

        // Example: 40 makes the bar visible with progress 40, and 100 hides it. A later load below
        // 100 shows it again.
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            if (progressBar.getVisibility() == View.GONE)
                progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (!activity.isStarted()) {
            // Arguments are origin, allow and retain; retain false means the choice is not
            // remembered and the page will be asked again.
            callback.invoke(origin, false, false);
            return;
        }
        // As with permission requests, every exit answers the callback. A grant applies to this
        // request only, because retain stays false.
        new AlertDialog.Builder(activity)
                .setTitle("Location")
                .setMessage(origin)
                .setPositiveButton(activity.getString(R.string.dialog_sure), (dialog, which) -> callback.invoke(origin, true, false))
                .setNegativeButton(activity.getString(R.string.dialog_cancel), (dialog, which) -> callback.invoke(origin, false, false))
                .setOnCancelListener(dialog -> callback.invoke(origin, false, false))
                .show();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // The callback receives both the chooser parameters and filePathCallback, and is
        // responsible for delivering the chosen URIs.
        if (this.fileChooserCallback != null) {
            fileChooserCallback.onChooseFile(fileChooserParams, filePathCallback);
        } else {
            Logger.warn("Hybrid", "OnInputTagCallback not implement");
        }
        return true;
    }

    private void showAlert(String message) {

        // Empty messages and stopped activities show nothing. Both buttons only dismiss, because
        // onJsAlert has already answered the page.
        if (!TextUtils.isEmpty(message) && activity.isStarted()) {
            new AlertDialog.Builder(activity)
                    .setTitle("Alert")
                    .setMessage(message)
                    .setPositiveButton(activity.getString(R.string.dialog_sure), new ConfirmClickListener(this))
                    .setNegativeButton(activity.getString(R.string.dialog_cancel), new CancelClickListener(this))
                    .show();
        }
    }

    /**
     * Implemented by the screen that picks files. It must eventually call
     * filePathCallback.onReceiveValue, passing null when nothing is chosen.
     */
    public interface FileChooserCallback {

        void onChooseFile(FileChooserParams params, ValueCallback<Uri[]> filePathCallback);
    }
}
