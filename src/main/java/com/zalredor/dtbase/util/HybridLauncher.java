/*
 * Opens the hybrid web page activity, which it looks up by class name, and keeps one cached
 * loading dialog. openHybridPage fills a HybridInfo and hands it to startBridgeActivity. That
 * method sends the HybridInfo as JSON, plus its name as a separate url extra.
 */
package com.zalredor.dtbase.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.zalredor.dtbase.bean.HybridInfo;
import com.zalredor.dtbase.dialog.LoadingDialog;
import com.google.gson.Gson;

import io.sentry.Sentry;

/**
 * 跳转混合页面
 */
public class HybridLauncher {
    /**
     * Static and shared; openHybridPage copies it into each HybridInfo's url field.
     */
    public static String defaultTitle;
    private static Dialog loadingDialog;

    /**
     * 为hybrid页打开一个webview
     * @param context
     */
    public static void openHybridPage(Context context, String webUrl) {
        HybridInfo hybridInfo = new HybridInfo();
        // The page address goes into name, which startBridgeActivity sends as the "url" extra.
        hybridInfo.setName(webUrl);
        hybridInfo.setShowTitle(true);
        hybridInfo.setUrl(defaultTitle);
        startBridgeActivity(context, hybridInfo);
    }

    private static void showLoadingDialog(Context context, String id) {
        // A dialog is built only when none is cached, so a later call with another context or id
        // reuses the first one until dismissLoadingDialog clears it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context, id);
        }
        loadingDialog.show();
    }

    public static void startBridgeActivity(Context context, HybridInfo hybridInfo) {
        try {
            // The activity class is resolved at runtime; if it is absent, the exception is printed
            // and sent to Sentry, and no page opens.
            Class bridgeCls = Class.forName("com.zalredor.dthybridlib.activity.BridgeActivity");
            Intent intent = new Intent(context, bridgeCls);
            intent.putExtra("hybrid_info", new Gson().toJson(hybridInfo));
            intent.putExtra("url", hybridInfo.getName());
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Sentry.captureException(e);
        }
    }

    private static void dismissLoadingDialog() {
        // Only a showing dialog is dismissed and dropped; a cached dialog that is not showing
        // stays cached.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
