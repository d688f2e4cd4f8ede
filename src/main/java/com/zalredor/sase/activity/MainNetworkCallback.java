/*
 * Listens for networks appearing and going away. On either event it finds each Wi-Fi status page
 * among the main activity's fragments and asks it to refresh.
 */
package com.zalredor.sase.activity;

import android.net.ConnectivityManager;
import android.net.Network;

import com.zalredor.dtbase.base.BaseFragment;
import com.zalredor.sase.ui.WifiStatusFragment;

/**
 * Network changes redraw the Wi-Fi page; the callback runs off the main thread and the page posts
 * its refresh.
 */
class MainNetworkCallback extends ConnectivityManager.NetworkCallback {
    final MainActivity mainActivity;

    MainNetworkCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onAvailable(Network network) {
        refreshWifiPage();
    }

    @Override
    public void onLost(Network network) {
        refreshWifiPage();
    }

    private void refreshWifiPage() {
        // The whole list is walked, so every Wi-Fi status page present refreshes; when there is
        // none, nothing happens.
        for (BaseFragment fragment : mainActivity.fragments) {
            if (fragment instanceof WifiStatusFragment) {
                ((WifiStatusFragment) fragment).postRefreshWifiState();
            }
        }
    }
}
