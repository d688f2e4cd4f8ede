/*
 * Opens the release notes after a network check, using the URL AboutSaseActivity stored from the
 * version response. If no response with a URL has arrived yet, the tap does nothing.
 */
package com.zalredor.setting.activity;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtbase.util.HybridLauncher;
import com.zalredor.dtdataengine.utils.NetworkUtil;
import com.zalredor.setting.R;

class ReleaseNoteClickListener extends DebouncedClickListener {
    final AboutSaseActivity activity;

    ReleaseNoteClickListener(AboutSaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void doOnClick(View v) {
        if (!NetworkUtil.isNetworkConnected()) {
            AppUtils.showToast(activity.getString(R.string.check_network));
            return;
        }
        if(!AppUtils.isEmptyString(activity.releaseNoteUrl)) {
            // This listener assigns HybridLauncher's static defaultTitle before openHybridPage
            // runs. No other listener shown sets that title.
            HybridLauncher.defaultTitle = activity.getString(R.string.update_log);//版本日志
            HybridLauncher.openHybridPage(activity, activity.releaseNoteUrl);
        }
    }
}
