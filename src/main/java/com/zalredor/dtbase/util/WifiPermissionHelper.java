/*
 * Walks an activity through the Wi-Fi prerequisites in a fixed order: location service on,
 * permissions granted, then Wi-Fi switched on. At the first step that fails, it shows a dialog or
 * a permission request. checkWifiPermissions runs the chain and requests missing permissions.
 * recheckWifiEnvironment runs it again once the permission result is back and only explains
 * missing permissions. Results return to the activity with the request codes declared here.
 */
package com.zalredor.dtbase.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zalredor.dtbase.R;
import com.zalredor.dtbase.app.App;
import com.zalredor.dtbase.dialog.CommonDialog;
import com.zalredor.sase.anutil.DeviceUtil;

public class WifiPermissionHelper {
    /**
     * These request codes come back in the activity's onRequestPermissionsResult or
     * onActivityResult. Each value is distinct so those callbacks can tell the requests apart.
     */
    public static final int REQUEST_WIFI_STATE = 1004;
    public static final int REQUEST_COARSE_LOCATION = 1005;
    public static final int REQUEST_FINE_LOCATION = 1006;
    /**
     * 定位设置 请求码
     */
    public static final int REQUEST_APP_SETTINGS = 1007;
    /**
     * 请求 WiFi设置
     */
    public static final int REQUEST_WIFI_SETTINGS = 1008;
    public static final int REQUEST_CODE_OTHER = 1021;

    /**
     * 检测 ACCESS_WIFI_STATE、ACCESS_FINE_LOCATION、ACCESS_COARSE_LOCATION 权限
     */
    public static boolean checkWifiPermissions(final Activity context) {
        boolean nowIsLocationOpened = DeviceUtil.isLocationEnabled(context);
        boolean alreadyHasLocationWifiPermission = DeviceUtil.hasWifiAndLocationPermission(context);
        if (!nowIsLocationOpened) {
            showLocationSettingDialog(context);
            return false;
        } else if (!alreadyHasLocationWifiPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Asks for at most one group per call: Wi-Fi state first, then coarse with fine
            // location, then fine alone. A later call to this method asks for the next missing
            // group.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.ACCESS_WIFI_STATE}, REQUEST_WIFI_STATE);
            } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(context, new String[]{Manifest
                        .permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_COARSE_LOCATION);
            } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(context, new String[]{Manifest
                        .permission.ACCESS_FINE_LOCATION}, REQUEST_FINE_LOCATION);
            }
            // Returns false whether or not a request was made, because DeviceUtil reported the
            // permissions missing.
            return false;
        } else
            return checkWifiEnabled(context);
    }

    /**
     * 权限请求结果返回后重新检测：定位服务、权限（未授予时只说明，不再直接请求）、Wi-Fi 开关
     */
    public static void recheckWifiEnvironment(Activity context) {
        if (!DeviceUtil.isLocationEnabled(context)) {
            showLocationSettingDialog(context);
        } else if (!DeviceUtil.hasWifiAndLocationPermission(context)) {
            showLocationPermissionDialog(context);
        } else {
            // The boolean result is dropped; only the dialog shown on a disabled Wi-Fi matters
            // here.
            checkWifiEnabled(context);
        }
    }

    /**
     * 检测Wifi是否打开
     */
    public static boolean checkWifiEnabled(Activity context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // When Wi-Fi is off, the settings dialog is shown before returning; the caller gets true
        // only when Wi-Fi is on at this moment.
        if (!wifiManager.isWifiEnabled()) {
            showWifiSettingDialog(context);
            return false;
        }
        return true;
    }

    /**
     * "开启GPS定位位置权限"
     */
    public static void showLocationSettingDialog(final Activity context) {
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setVertical(true);
        dialog.setDialogTitle(App.instance.getString(R.string.location_setting));
        dialog.setOkText(App.instance.getString(R.string.wifi_setting_confirm));
        dialog.setCancelable(false);
        dialog.setContent(App.instance.getString(R.string.location_setting_content));
        // OK opens this app's details settings page through OpenAppSettingsListener, and the
        // cancel button dismisses the dialog.
        dialog.setOkListener(new OpenAppSettingsListener(context));
        dialog.setCancelListener(view -> dialog.dismiss());
        dialog.show();
    }

    public static void showWifiSettingDialog(Activity context) {
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setDialogTitle(App.instance.getString(R.string.wifi_setting));
        dialog.setVertical(true);
        dialog.setContent(App.instance.getString(R.string.wifi_setting_content));
        dialog.setOkText(App.instance.getString(R.string.wifi_setting_confirm));
        dialog.show();
        // OK opens the system Wi-Fi settings screen with request code REQUEST_WIFI_SETTINGS, 1008.
        dialog.setOkListener(view -> context.startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), REQUEST_WIFI_SETTINGS));
        dialog.setCancelListener(view -> dialog.dismiss());
        dialog.setCancelable(false);
    }

    public static void showLocationPermissionDialog(final Activity context) {
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setVertical(true);
        dialog.setDialogTitle(App.instance.getString(R.string.access_location_setting));
        dialog.setOkText(App.instance.getString(R.string.wifi_setting_confirm));
        dialog.setCancelable(false);
        dialog.setContent(App.instance.getString(R.string.no_location_wifi_permission));
        // OK is handled by LocationPermissionOkListener for the given activity; cancel only
        // dismisses.
        dialog.setOkListener(new LocationPermissionOkListener(context));
        dialog.setCancelListener(view -> dialog.dismiss());
        dialog.show();
    }
}
