/*
 * Asks PaController to refresh the company switches, then checks whether the VPN state can stop.
 * If it can, nothing is started. Otherwise it reads the PA and GA auto-connect settings and asks
 * the activity's brizooHelper for the matching start event.
 */
package com.zalredor.sase.activity;

import com.zalredor.dtbase.common.BrizooEventEnum;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtsafe.SecurityConfig;
import com.zalredor.sase.controller.PaController;
import com.zalredor.sase.core.SaseManager;
import com.zalredor.sase.core.State;

/**
 * Runs once the main screen is up: refreshes the company's auto-connect switches and starts the
 * VPN modules set to connect on their own, unless the VPN is already up.
 */
class BindCheckRunnable implements Runnable {
    final MainActivity mainActivity;

    BindCheckRunnable(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        new PaController(mainActivity).fetchCorpInfoV2Switches();
        // The state number indexes State.values(), so it has to fall within the enum's range. A
        // state that canStop leaves the connection as it is.
        if (State.values()[SaseManager.INSTANCE.getState().getVpnState()].canStop()) {
            return;
        }
        boolean autoPa = SecurityConfig.isAutoPaConnect();
        // GA auto-connect also needs the application access switch saved as on; the switch
        // defaults to off when it was never saved.
        boolean autoGa = SecurityConfig.isAutoGaConnect() && SpUtils.getBoolean("sp_open_application_access", false);
        // When both are set, one combined event is requested instead of two separate ones.
        if (autoPa && autoGa) {
            mainActivity.brizooHelper.requestMainConfig(BrizooEventEnum.AutoStartPaGaConn);
        } else if (autoPa) {
            mainActivity.brizooHelper.requestMainConfig(BrizooEventEnum.AutoStartPaConn);
        } else if (autoGa) {
            mainActivity.brizooHelper.requestMainConfig(BrizooEventEnum.AutoStartGaConn);
        }
    }
}
