/*
 * Opens the list of personal information shared with third-party SDKs at a fixed address in the
 * hybrid web view. It makes no network check and reads no stored override.
 */
package com.zalredor.setting.activity;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;
import com.zalredor.dtbase.util.HybridLauncher;

class ThirdPartyShareClickListener extends DebouncedClickListener {
    final AboutSaseActivity activity;

    ThirdPartyShareClickListener(AboutSaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void doOnClick(View v) {
        String url = "https://share.example:7443/bfss/static/package/third-party-share-list.html";
        HybridLauncher.openHybridPage(activity, url);
    }
}
