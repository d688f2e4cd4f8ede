/*
 * Signs the user out by wiping local state and routing to a login screen. logout first removes
 * saved Wi-Fi networks and clears the Sentry user and tags. It then empties the sase_config_sp and
 * security_config preferences, finishes all activities and removes WebView cookies. Finally, the
 * stored crop_code value decides whether it opens the company identity login or the identity
 * chooser.
 */
package com.zalredor.dtbase.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalredor.dtbase.app.App;
import com.zalredor.sase.anutil.Logger;

import io.sentry.Sentry;

import java.util.List;

public class LogoutHelper {

    public static void logout() {
        clearWifiNetworks();

        //清除Sentry登录用户保存的数据
        Sentry.configureScope(scope -> {
            // Clearing the scope user and tags keeps later Sentry events from being tied to the
            // signed-out account.
            scope.setUser((io.sentry.protocol.User) null);
            Sentry.setTag("username","");
            Sentry.setTag("source_id","");
        });
        //清除用户登录相关的sp储存
        App.appContext.getSharedPreferences("sase_config_sp", Context.MODE_PRIVATE).edit().clear().apply();

        SharedPreferences securityConfigSp = App.appContext.getSharedPreferences("security_config", Context.MODE_PRIVATE);
        securityConfigSp.edit().clear().apply();
        //清除已保存的所有Activity
        App.instance.finishAllActivities();
        // removeAllCookies and flush exist from API 21; older devices clear cookies through
        // CookieSyncManager and sync instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(App.appContext);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieSyncManager.sync();
        }
        //若未曾切换企业，则跳转到身份码登录页
        if(TextUtils.isEmpty(SpUtils.getString("crop_code", ""))) {
            ARouter.getInstance().build("/dtuser/LoginWithCompanyIdentityActivity").navigation();
        }
        //如果之前切换过企业，则跳转到选择身份页
        else {
            // This branch also clears cookies via AppUtils, wipes SpUtils and reruns initConfig,
            // then clears security_config again so nothing written there since the first clear
            // survives.
            AppUtils.clearCookies(App.instance);
            SpUtils.clear();
            App.instance.initConfig();
            SharedPreferences sharedPreferences = App.instance.getSharedPreferences("security_config", Context.MODE_PRIVATE);
            sharedPreferences.edit().clear().apply();
            ARouter.getInstance().build("/dtuser/ChooseIdentityActivity").navigation();
        }
    }

    /**
     * 退出移除wifi连接记忆
     */
    public static void clearWifiNetworks() {
        try {
            // Any exception in this block, including a null network list, is swallowed, so a Wi-Fi
            // failure never stops logout.
            WifiManager wm = (WifiManager) App.instance.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            List<WifiConfiguration> configurationList = wm.getConfiguredNetworks();
            for (int i = 0; i < configurationList.size(); i++) {
                WifiConfiguration wifiConfiguration = configurationList.get(i);
                // Only entries with a non-null SSID are removed; each removeNetwork result is
                // logged.
                if (wifiConfiguration.SSID != null) {
                    Logger.debugCaller("removeNetwork: " + wm.removeNetwork(wifiConfiguration.networkId));
                }
            }
        } catch (Exception e) {
        }
    }
}
