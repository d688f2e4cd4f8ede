/*
 * Starts the update flow from UpdateActivity's download button. It needs a network connection and
 * a non-empty download URL, then asks for storage permission. The download itself starts in
 * UpdatePermissionListener once permission is granted.
 */
package com.zalredor.setting.activity;

import android.text.TextUtils;
import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtdataengine.utils.NetworkUtil;
import com.zalredor.setting.R;

class DownloadClickListener extends DebouncedClickListener {
    final UpdateActivity activity;

    DownloadClickListener(UpdateActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void doOnClick(View v) {
        if (!NetworkUtil.isNetworkConnected()) {
            AppUtils.showToast(activity.getString(R.string.check_network));
            return;
        }
        if (!TextUtils.isEmpty(activity.downloadUrl)) {
            activity.requestStoragePermission();//申请下载权限
        }
    }
}
