/*
 * Reports whether the device has an active, connected network, through the application held in
 * DataRepository.sApplication, which must be set before any call.
 */
package com.zalredor.dtdataengine.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalredor.dtdataengine.DataRepository;

public class NetworkUtil {
    @SuppressLint("MissingPermission")
    private static NetworkInfo getActiveNetworkInfo() {
        Application application= DataRepository.sApplication;
        ConnectivityManager connectivityManager = (ConnectivityManager) application
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when no network is the default, and isNetworkConnected treats that as
        // offline.
        return connectivityManager.getActiveNetworkInfo();
    }

    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
