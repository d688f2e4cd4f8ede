/*
 * Handles OK on the privacy dialog shown before a corporate login. It records "privacy" true and
 * calls LoginUtil.handleIdpLogin when corporate metadata is present. It also finishes the context
 * when that context is the splash activity.
 */
package com.zalredor.dtuser.auth;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtdataengine.bean.CropMetaDataInfo;
import com.zalredor.dtuser.activity.PrivacyDialog;

final class CropPrivacyAgreeListener implements PrivacyDialog.OkClickListener {
    final CropMetaDataInfo cropInfo;
    final Context context;

    CropPrivacyAgreeListener(CropMetaDataInfo cropInfo, Context context) {
        this.cropInfo = cropInfo;
        this.context = context;
    }

    @Override
    public void onOkClick(View v) {
        SpUtils.putBoolean("privacy", true);
        if (cropInfo != null) {
            LoginUtil.handleIdpLogin(context, cropInfo);
        }
        // Compares the exact runtime class name, so a subclass of that activity does not match and
        // is not finished.
        if (context.getClass().getName().equals("com.zalredor.sase.activity.SplashActivity")) {
            ((Activity) context).finish();
        }
    }
}
