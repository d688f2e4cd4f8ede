/*
 * Handles a tap on the check-update row. With no network it shows a toast. With no cached download
 * URL it repeats the version check and names UpdateActivity as the target. Otherwise it opens
 * UpdateActivity directly, using the values AboutSaseActivity cached from the last response.
 */
package com.zalredor.setting.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtdataengine.utils.NetworkUtil;
import com.zalredor.setting.R;

class CheckUpdateClickListener extends DebouncedClickListener {
    final AboutSaseActivity activity;

    CheckUpdateClickListener(AboutSaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void doOnClick(View v) {
        if (!NetworkUtil.isNetworkConnected()) {
            AppUtils.showToast(activity.getString(R.string.check_network));
            return;
        }
        // An empty or null URL means no version data with a download link is stored yet. Passing
        // UpdateActivity.class lets showVersionInfo navigate once it has the result, and only if
        // an upgrade is needed.
        if (TextUtils.isEmpty(activity.downloadUrl)) {
            //检查是否有更新
            String baseUrl = SpUtils.getBaseUrl();
            String token = "__Host-brizoo-token=" + SpUtils.getAccessToken();
            activity.presenter.checkAppVersion(token, AppUtils.getVersionNumber(activity), baseUrl, UpdateActivity.class);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("description", activity.briefDescription);
            bundle.putString("url", activity.downloadUrl);
            bundle.putString("version", activity.versionName);
            activity.navigateToPage(UpdateActivity.class, bundle);
        }
    }
}
