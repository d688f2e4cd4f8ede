/*
 * Receives the storage-permission result for UpdateActivity. When permission is granted, it makes
 * sure the download URL has a scheme and starts the download. When it is denied, it shows a dialog
 * that cannot be cancelled and offers permission settings or cancel.
 */
package com.zalredor.setting.activity;

import android.text.TextUtils;

import com.zalredor.setting.R;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

class UpdatePermissionListener implements PermissionListener {
    final UpdateActivity activity;

    UpdatePermissionListener(UpdateActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSucceed(int requestCode, List<String> grantPermissions) {
        if (TextUtils.isEmpty(activity.downloadUrl)) {
            return;
        }
        if (!activity.downloadUrl.contains("http://") && !activity.downloadUrl.contains("https://")) {
            activity.downloadUrl = "https://" + activity.downloadUrl;
        }
        activity.startDownload(activity.downloadUrl);
    }

    @Override
    public void onFailed(int requestCode, List<String> deniedPermissions) {
        //权限被拒绝
        new androidx.appcompat.app.AlertDialog.Builder(activity)
                .setTitle(R.string.permission)
                .setMessage(R.string.write_permission)
                .setPositiveButton(R.string.permission_setting, new PermissionSettingClickListener(this))
                .setNegativeButton(activity.getString(R.string.cancel), new PermissionDialogCancelListener(this))
                .setCancelable(false)
                .show();
    }
}
