/*
 * Handles the OK button of the location prompt one step per tap. With location services off it
 * opens the system location settings. Otherwise it asks for the first missing permission among
 * Wi-Fi state, coarse and fine location, tagging the request with a code for the pending
 * connection flow. Once all three are granted it starts the matching connection. A permission
 * request ends the call, and the grant result goes to the activity's result handler.
 */
package com.zalredor.sase.controller;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zalredor.dtbase.base.BaseFragment;
import com.zalredor.dtbase.dialog.CommonDialog;
import com.zalredor.sase.activity.MainActivity;
import com.zalredor.sase.ui.GaFragment;
import com.zalredor.sase.ui.HomeFragment;

class LocationPermissionListener implements CommonDialog.OkListener {
    final OptionalController owner;
    final boolean gpsEnabled;
    final Activity activity;
    /**
     * When true, the permission requests are skipped and the click ends after the location check.
     */
    final boolean skipPermissionCheck;
    final boolean gaConnect;
    final boolean paGaConnect;
    final boolean paConnect;
    final BaseFragment fragment;

    /**
     * OptionalController passes hasPermission as ignoreTip and isHome as isPAConn. The parameter
     * order must stay in step with that call.
     */
    LocationPermissionListener(OptionalController optionalController, boolean locationEnabled, Activity activity, boolean ignoreTip, boolean isGAConn, boolean isPaAndGaConn, boolean isPAConn, BaseFragment baseFragment) {
        owner = optionalController;
        gpsEnabled = locationEnabled;
        // Used to start the settings screen and also as the context for permission checks and
        // requests.
        this.activity = activity;
        skipPermissionCheck = ignoreTip;
        gaConnect = isGAConn;
        paGaConnect = isPaAndGaConn;
        paConnect = isPAConn;
        fragment = baseFragment;
    }

    @Override
    public void onOkClick(View view) {
        if (!gpsEnabled) {
            //跳转到GPS设置界面
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // The return from the settings screen is tagged with REQUEST_LOCATION_SETTINGS for the
            // activity's onActivityResult.
            activity.startActivityForResult(intent, MainActivity.REQUEST_LOCATION_SETTINGS);
        } else if (!skipPermissionCheck) {
            // Below API 23 there are no runtime permissions, and with location on the click then
            // does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int WIFI_REQUEST = MainActivity.REQUEST_LOCATION_FIRST;
                int COARSE_REQUEST = MainActivity.REQUEST_COARSE_LOCATION;
                int FINE_REQUEST = MainActivity.REQUEST_FINE_LOCATION;
                // The GA flow uses codes 1007 to 1009, PA+GA 1012 to 1014 and the plain flow 1001
                // to 1003. This lets the result handler tell which connection to resume.
                if (gaConnect) {
                    WIFI_REQUEST = MainActivity.REQUEST_GA_LOCATION_FIRST;
                    COARSE_REQUEST = MainActivity.REQUEST_GA_COARSE_LOCATION;
                    FINE_REQUEST = MainActivity.REQUEST_GA_FINE_LOCATION;
                }
                // Checked after gaConnect, so if both flags are set the PA+GA codes win.
                if (paGaConnect) {
                    WIFI_REQUEST = MainActivity.REQUEST_PA_GA_LOCATION_FIRST;
                    COARSE_REQUEST = MainActivity.REQUEST_PA_GA_COARSE_LOCATION;
                    FINE_REQUEST = MainActivity.REQUEST_PA_GA_FINE_LOCATION;
                }
                // Only one request is made per tap, in the order Wi-Fi state, coarse, fine. Coarse
                // and fine are asked for together when coarse is missing.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_WIFI_STATE}, WIFI_REQUEST);
                } else {
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, COARSE_REQUEST);
                    } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        // Reached when coarse is granted but fine is not.
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, FINE_REQUEST);
                    } else {
                        // Each flag is tested separately, so several start calls run if several
                        // flags are true. fragment must be the fragment type each cast expects, or
                        // a ClassCastException is thrown.
                        if (paConnect) {
                            ((HomeFragment) fragment).connectVpnIfNetworkAvailable();
                        }

                        if (gaConnect) {
                            ((GaFragment) fragment).startVpnIfNetworkAvailable();
                        }

                        // startPaGaVpn receives the activity, while the other two start calls take
                        // no argument.
                        if (paGaConnect) {
                            ((HomeFragment) fragment).startPaGaVpn(activity);
                        }
                    }
                }
            }

        }
    }
}
