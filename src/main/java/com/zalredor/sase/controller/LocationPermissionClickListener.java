/*
 * Runs when the user taps OK on the location dialog and works toward starting a VPN. If location
 * is off, it first sends the user to system location settings. Otherwise, on Android M and later,
 * it requests missing permissions one group per tap: WiFi state, then coarse plus fine, then fine.
 * Each request carries a code that tells the activity whether the flow is PA, GA or PA+GA. Once
 * all three permissions are held, it starts the matching connection on the target fragment.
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

/**
 * 授予位置权限点击事件
 */
class LocationPermissionClickListener implements CommonDialog.OkListener {

    final MandatoryController owner;
    /**
     * False means location services are off. The tap then only opens settings, and the answer
     * returns to the activity under REQUEST_LOCATION_SETTINGS.
     */
    final boolean locationEnabled;
    final Activity activity;
    /**
     * When true, a tap with location on does nothing further: no permission request and no VPN
     * start.
     */
    final boolean skipPermissionCheck;
    /**
     * gaEnabled, paActivityEnabled and paEnabled both choose the request codes and decide which
     * start routines run once permissions are held. They are independent, so more than one may be
     * true.
     */
    final boolean gaEnabled;
    final boolean paActivityEnabled;
    final boolean paEnabled;
    final BaseFragment target;

    LocationPermissionClickListener(MandatoryController owner, boolean locationEnabled, Activity activity,
                                    boolean skipPermissionCheck, boolean gaEnabled, boolean paActivityEnabled,
                                    boolean paEnabled, BaseFragment target) {
        this.owner = owner;
        this.locationEnabled = locationEnabled;
        this.activity = activity;
        this.skipPermissionCheck = skipPermissionCheck;
        this.gaEnabled = gaEnabled;
        this.paActivityEnabled = paActivityEnabled;
        this.paEnabled = paEnabled;
        this.target = target;
    }

    @Override
    public void onOkClick(View view) {
        if (!locationEnabled) {
            Intent checkAccess = new Intent();
            checkAccess.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // The return ends this tap, so no permission is requested until a later tap with
            // location turned on.
            activity.startActivityForResult(checkAccess, MainActivity.REQUEST_LOCATION_SETTINGS);
            return;
        }
        if (skipPermissionCheck) {
            return;
        }

        // WiFi + 位置权限
        boolean runtimePermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        // Below API level M the whole block is skipped, so the tap neither requests permissions
        // nor starts a VPN.
        if (runtimePermissions) {
            // The defaults are the PA codes, and later assignments override them. With gaEnabled
            // and paActivityEnabled both true, the PA+GA codes win because they are assigned last.
            int m_code_wifi = MainActivity.REQUEST_LOCATION_FIRST;
            int m_code_location = MainActivity.REQUEST_COARSE_LOCATION;
            int m_code_location_fine = MainActivity.REQUEST_FINE_LOCATION;
            if (gaEnabled) {
                m_code_wifi = MainActivity.REQUEST_GA_LOCATION_FIRST;
                m_code_location = MainActivity.REQUEST_GA_COARSE_LOCATION;
                m_code_location_fine = MainActivity.REQUEST_GA_FINE_LOCATION;
            }
            if (paActivityEnabled) {
                m_code_wifi = MainActivity.REQUEST_PA_GA_LOCATION_FIRST;
                m_code_location = MainActivity.REQUEST_PA_GA_COARSE_LOCATION;
                m_code_location_fine = MainActivity.REQUEST_PA_GA_FINE_LOCATION;
            }
            // Only the first missing group in this order is requested per tap. The grant result
            // arrives in the activity's onRequestPermissionsResult under the chosen code, not
            // here.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_WIFI_STATE}, m_code_wifi);
            } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Coarse and fine are requested together when coarse is missing. Fine is requested
                // alone only when coarse is already held.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, m_code_location);
            } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, m_code_location_fine);
            } else {
                // The flags are tested separately, so one tap can run several start routines. Each
                // casts target to the fragment type its flow expects.
                if (paEnabled) {
                    ((HomeFragment) target).connectVpnIfNetworkAvailable();
                }
                if (gaEnabled) {
                    ((GaFragment) target).startVpnIfNetworkAvailable();
                }
                if (paActivityEnabled) {
                    ((HomeFragment) target).startPaGaVpn(activity);
                }
            }
        }
    }
}
