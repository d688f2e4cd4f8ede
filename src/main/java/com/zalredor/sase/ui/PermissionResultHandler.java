/*
 * Handles the answer to the storage permission request made for the forced update.
 */
package com.zalredor.sase.ui;

import com.zalredor.dtbase.app.App;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.sase.R;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

/**
 * The storage answer for the forced update: granted starts the download, denied says why nothing
 * happens.
 */
class PermissionResultHandler implements PermissionListener {
    final HomeFragment fragment;

    PermissionResultHandler(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onSucceed(int requestCode, List<String> grantPermissions) {
        // downloadUrl is read when the permission is granted, not when this handler is built.
        fragment.downloadApk(fragment.downloadUrl);
    }

    @Override
    public void onFailed(int requestCode, List<String> deniedPermissions) {
        // The message text comes from the app-wide resources, so no fragment context is needed.
        AppUtils.showToast(App.instance.getResources().getString(R.string.appropriate_permissions));
    }
}
