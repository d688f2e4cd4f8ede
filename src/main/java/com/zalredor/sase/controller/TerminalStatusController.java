/*
 * Reports the device's status as a heartbeat, and fetches OTP config and app version info for the
 * home screen. reportTerminalStatus builds a TerminalStatusBody from device data, current
 * permissions and PA state, and sends it with the auth cookie. fetchOtpConfig and checkAppVersion
 * route their answers through OtpCallback and AppVersionCallback. The status report and OTP fetch
 * need an access token, while the version check does not test for one.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 终端状态控制器
 */
public class TerminalStatusController extends DialogHelper {

    public TerminalStatusController(BaseFragment fragment) {
        super(fragment);
    }

    /**
     * 上报终端状态
     */
    public void reportTerminalStatus(Context context) {
        if (!AppUtils.hasAccessToken()) {
            return;
        }
        String cookie = AppUtils.buildAuthCookie();
        TerminalStatusBody bean = new TerminalStatusBody();
        bean.setHostName(DeviceUtil.getDeviceModel());
        bean.setAppVersion(AppUtils.getVersionNumber(context));
        // A fixed "normal" heartbeat type is sent with every report.
        bean.setHeartBeatType("normal");

        bean.setMacAddress(DeviceUtil.getMacAddress(context));
        bean.setPrivateIp(DeviceUtil.getLocalIp());
        bean.setOsVersion(DeviceUtil.getOsVersion());
        // Only what is currently on or granted is listed. For example, location on but no VPN
        // permission gives ["location"], and neither gives an empty list.
        List<String> permissions = new ArrayList<>();
        if (DeviceUtil.isLocationEnabled(context)) {
            permissions.add("location");
        }
        if (DeviceUtil.hasVpnPermission(context)) {
            permissions.add("vpn");
        }
        bean.setPermissions(permissions);

        // paConnected is set to 1 only while PA is enabled; otherwise it keeps
        // TerminalStatusBody's default.
        if (SaseManager.INSTANCE.getState().getPaEnable()) {
            bean.setPaConnected(1);
        }
        DataRepository.sRemoteDeviceDataRepository.updateAppStatus(cookie, bean, new HomeGaTerminalStatusCallback(this));
    }

    /**
     * 获取OTP配置
     */
    public void fetchOtpConfig() {
        if (!AppUtils.hasAccessToken()) {
            return;
        }
        String cookie = AppUtils.buildAuthCookie();
        DataRepository.sRemoteOtpDataRepository.getOTPConfig(cookie, new OtpCallback(this));
    }

    /**
     * APP版本检测
     */
    public void checkAppVersion(String mAccessToken, String type, String productCode) {
        // "android" is sent as the platform, type is passed in two argument positions, and "0" is
        // a fixed value.
        DataRepository.sRemoteDeviceDataRepository.checkVersion(mAccessToken, "android", type, productCode, type, "0", new AppVersionCallback(this));
    }

}
