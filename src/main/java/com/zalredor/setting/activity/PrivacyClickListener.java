/*
 * Opens the privacy policy page in the hybrid web view after a network check. The address comes
 * from a string resource. If a non-empty URL is stored under sp_privacy_protocol_url, that stored
 * URL is used instead, so a value pushed into preferences overrides the resource.
 */
package com.zalredor.setting.activity;

import android.text.TextUtils;
import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtbase.util.HybridLauncher;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtdataengine.utils.NetworkUtil;
import com.zalredor.setting.R;

class PrivacyClickListener extends DebouncedClickListener {
    final AboutSaseActivity activity;

    PrivacyClickListener(AboutSaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void doOnClick(View v) {
        if (!NetworkUtil.isNetworkConnected()) {
            AppUtils.showToast(activity.getString(R.string.check_network));
            return;
        }

        String url = activity.getString(R.string.privacy_protocol_url);
        String savedUrl = SpUtils.getString("sp_privacy_protocol_url", "");
        if(!TextUtils.isEmpty(savedUrl)) {
            url = savedUrl;
        }
        HybridLauncher.openHybridPage(activity, url);
    }
}
