/*
 * Builds and sends two requests through the shared remote device repository on behalf of a
 * fragment: an app version check and a terminal status heartbeat. reportTerminalStatus collects
 * device facts from DeviceUtil and AppUtils, plus the current VPN state from SaseManager, into one
 * body before sending it. Each request passes this presenter into its callback object.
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

/**
 * Sends device requests for a fragment. Results come back only through MineAppVersionCallback and
 * MineTerminalStatusCallback.
 */
public class DevicePresenter extends DialogHelper {

    public DevicePresenter(BaseFragment fragment) {
        super(fragment);
    }

    public void checkAppVersion(String cookie, String appVersion, String mac) {
        // The platform is fixed as "android", appVersion is sent in two argument positions, and
        // "0" is a fixed further argument. The cookie is used as given, unlike
        // reportTerminalStatus, which builds its own.
        DataRepository.sRemoteDeviceDataRepository.checkVersion(cookie, "android", appVersion, mac,
                appVersion, "0", new MineAppVersionCallback(this));

    }


    /**
     * 上报设备状态
     */
    public void reportTerminalStatus(Context context) {
        // Without an access token nothing is collected or sent, so no callback fires.
        if (!AppUtils.hasAccessToken()) return;
        TerminalStatusBody body = new TerminalStatusBody();
        body.setHostName(DeviceUtil.getDeviceModel());
        body.setAppVersion(AppUtils.getVersionNumber(context));
        body.setHeartBeatType("normal");
        body.setMacAddress(DeviceUtil.getMacAddress(context));
        body.setPrivateIp(DeviceUtil.getLocalIp());
        body.setOsVersion(DeviceUtil.getOsVersion());
        // Holds only what is currently on. For example, location enabled with no VPN permission
        // gives ["location"], and neither gives an empty list rather than null.
        List<String> permissions = new ArrayList<>();
        if (DeviceUtil.isLocationEnabled(context)) {
            permissions.add("location");
        }
        if (DeviceUtil.hasVpnPermission(context)) {
            permissions.add("vpn");
        }
        body.setPermissions(permissions);

        VPNStatus vpnStatus = SaseManager.INSTANCE.getState();
        Boolean paEnable = vpnStatus.getPaEnable();
        // paConnected is set to 1 only when PA is enabled; otherwise the body keeps its own
        // default.
        if (paEnable) {
            body.setPaConnected(1);
        }
        DataRepository.sRemoteDeviceDataRepository.updateAppStatus(AppUtils.buildAuthCookie(), body, new MineTerminalStatusCallback(this));
    }

}
