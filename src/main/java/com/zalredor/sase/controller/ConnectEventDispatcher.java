/*
 * Picks, from a configuration value and an event type, which VPN start routine runs on the
 * fragment it is handed. matchesType accepts a "disabled", "disable" or empty setting. handleEvent
 * then sends home and PA events to the HomeFragment connect path, GA events to the GaFragment
 * path, and the combined auto PA+GA event to startPaGaVpn.
 */
package com.zalredor.sase.controller;

import android.app.Activity;
import android.text.TextUtils;

import com.zalredor.dtbase.base.BaseFragment;
import com.zalredor.dtbase.common.BrizooEventEnum;
import com.zalredor.sase.ui.GaFragment;
import com.zalredor.sase.ui.HomeFragment;

/**
 * 连接事件分发
 */
public class ConnectEventDispatcher implements EventHandler {

    private static String disabledValue = "disabled";
    private static String disableValue = "disable";

    @Override
    public boolean matchesType(String value) {
        // TextUtils.isEmpty covers both null and "", so a missing value is treated like
        // "disabled".
        return disabledValue.equals(value) || disableValue.equals(value) || TextUtils.isEmpty(value);
    }

    @Override
    public void handleEvent(BrizooEventEnum eventType, Activity activity, BaseFragment entry1, BaseFragment entry2) {
        // The three ifs test disjoint event groups, so at most one branch runs. For the PA and
        // PA+GA events entry1 is cast to HomeFragment, and for the GA events to GaFragment, so
        // callers pass the matching screen as entry1.
        if (BrizooEventEnum.Home.equals(eventType) || BrizooEventEnum.AutoStartPaConn.equals(eventType) || BrizooEventEnum.StartPaConn.equals(eventType)) {
            ((HomeFragment) entry1).connectVpnIfNetworkAvailable();
        }
        if (BrizooEventEnum.Ga.equals(eventType) || BrizooEventEnum.AutoStartGaConn.equals(eventType) || BrizooEventEnum.StartGaConn.equals(eventType)) {
            ((GaFragment) entry1).startVpnIfNetworkAvailable();
        }
        if (BrizooEventEnum.AutoStartPaGaConn.equals(eventType)) {
            ((HomeFragment) entry1).startPaGaVpn(activity);
        }
    }
}
