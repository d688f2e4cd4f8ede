/*
 * Debounced click handler that checks connectivity first: with no network it shows the
 * check-network toast and returns, otherwise it asks HomeFragment to check camera permissions, so
 * the permission step runs only when a network is present.
 */
package com.zalredor.sase.ui;

import android.view.View;

import com.zalredor.dtbase.app.App;
import com.zalredor.dtbase.base.DebouncedClickListener;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtdataengine.utils.NetworkUtil;
import com.zalredor.sase.R;

class NetworkCheckClickListener extends DebouncedClickListener {
    final HomeFragment fragment;
    NetworkCheckClickListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    protected void doOnClick(View v) {
        if (!NetworkUtil.isNetworkConnected()) {
            AppUtils.showToast(App.instance.getResources().getString(R.string.check_network));
            return;
        }
        fragment.checkCameraPermissions();
    }
}
