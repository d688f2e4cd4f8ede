/*
 * Builds a heartbeat of device details, granted capabilities and PA state, then posts it with the
 * auth cookie. TerminalStatusCallback hands the outcome to the WifiStatusFragment.
 */
package com.zalredor.sase.controller;

import android.content.Context;

import com.zalredor.dtbase.base.BaseFragment;
import com.zalredor.dtbase.base.DialogHelper;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtdataengine.DataRepository;
import com.zalredor.dtdataengine.body.TerminalStatusBody;
import com.zalredor.sase.anutil.DeviceUtil;
import com.zalredor.sase.core.SaseManager;
import com.zalredor.sase.core.aidl.VPNStatus;

import java.util.ArrayList;
import java.util.List;

public class TerminalStatusPresenter extends DialogHelper {
    public TerminalStatusPresenter(BaseFragment fragment) {
        super(fragment);
    }

    public void reportTerminalStatus(Context context) {
        //检测token
        if (!AppUtils.hasAccessToken()) {
            return;
        }

        TerminalStatusBody body = new TerminalStatusBody();
        body.setHostName(DeviceUtil.getDeviceModel());
        body.setAppVersion(AppUtils.getVersionNumber(context));
        body.setHeartBeatType("normal");
        body.setMacAddress(DeviceUtil.getMacAddress(context));
        body.setPrivateIp(DeviceUtil.getLocalIp());
        body.setOsVersion(DeviceUtil.getOsVersion());
        // Lists only what holds right now. For example, location on and no VPN permission gives
        // ["location"], and neither gives an empty list rather than null.
        List<String> permissions = new ArrayList<>();
        if (DeviceUtil.isLocationEnabled(context)) {
            permissions.add("location");
        }
        if (DeviceUtil.hasVpnPermission(context)) {
            permissions.add("vpn");
        }
        body.setPermissions(permissions);

        VPNStatus vpnStatus = SaseManager.INSTANCE.getState();
        Boolean isPaConfig = vpnStatus.getPaEnable();
        // PaConnected is set to 1 only when PA is enabled. Otherwise the body keeps the default
        // that TerminalStatusBody gives the field.
        if (isPaConfig) {
            body.setPaConnected(1);
        }

        DataRepository.sRemoteDeviceDataRepository.updateAppStatus(AppUtils.buildAuthCookie(), body, new TerminalStatusCallback(this));
    }
}
