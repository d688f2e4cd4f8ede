/*
 * Runs when the logout dialog is confirmed. It stops the VPN if the current state allows stopping,
 * then asks the presenter to log out this device by its terminal id.
 */
package com.zalredor.setting.activity;

import android.view.View;

import com.zalredor.dtbase.common.OperateEnum;
import com.zalredor.dtbase.dialog.CommonDialog;
import com.zalredor.sase.core.SaseManager;
import com.zalredor.sase.core.State;

class LogoutConfirmListener implements CommonDialog.OkListener {
    final SettingActivity activity;

    LogoutConfirmListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOkClick(View v) {
        // The VPN state is an int used as an index into State.values(). It must be a valid
        // ordinal, or this line throws ArrayIndexOutOfBoundsException.
        State state = State.values()[SaseManager.INSTANCE.getState().getVpnState()];
        if (state.canStop()) {
            SaseManager.INSTANCE.stop();
        }
        // selfTerminalId is still null here if loadSelfTerminal never found a terminal flagged as
        // self.
        activity.presenter.operateDevice(OperateEnum.logout.name(), activity.selfTerminalId);
    }
}
