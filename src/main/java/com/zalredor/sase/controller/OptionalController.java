/*
 * Handles the "optional" event type by starting the VPN flow that matches the event. Events fall
 * into three disjoint groups: PA (Home, AutoStartPaConn, StartPaConn), GA, and PA+GA. With
 * location on and permissions granted, the fragment's start method runs at once. Otherwise a
 * connected VPN whose config enables the event's flow is continued directly. All other cases show
 * a location dialog whose listeners carry the flags on.
 */
package com.zalredor.sase.controller;

import android.app.Activity;

import com.zalredor.dtbase.base.BaseFragment;
import com.zalredor.dtbase.common.BrizooEventEnum;
import com.zalredor.dtbase.dialog.CommonDialog;
import com.zalredor.sase.R;
import com.zalredor.sase.anutil.DeviceUtil;
import com.zalredor.sase.anutil.Logger;
import com.zalredor.sase.core.SaseManager;
import com.zalredor.sase.core.State;
import com.zalredor.sase.core.aidl.VPNStatus;
import com.zalredor.sase.ui.GaFragment;
import com.zalredor.sase.ui.HomeFragment;

public class OptionalController implements EventHandler {
    private static final String TAG = "OptionalController";

    private static String optionalType = "optional";

    @Override
    public boolean matchesType(String type) {
        return optionalType.equals(type);
    }

    @Override
    public void handleEvent(BrizooEventEnum result, Activity activity, BaseFragment fragment1, BaseFragment fragment2) {
        boolean locationEnabled = DeviceUtil.isLocationEnabled(activity);
        boolean hasPermission = DeviceUtil.hasWifiAndLocationPermission(activity);

        // 判断是否含有 Home 事件
        boolean isHome =
                BrizooEventEnum.Home.equals(result) || BrizooEventEnum.AutoStartPaConn.equals(result) || BrizooEventEnum.StartPaConn.equals(result);

        // 判断是否含有 Ga 事件
        boolean isGa = BrizooEventEnum.Ga.equals(result) || BrizooEventEnum.AutoStartGaConn.equals(result) || BrizooEventEnum.StartGaConn.equals(result);

        // 判断是否含有 PaAndGa 事件
        boolean isPaAndGa = BrizooEventEnum.AutoStartPaGaConn.equals(result);

        // fragment1 must be a HomeFragment for PA and PA+GA events and a GaFragment for GA events,
        // since the casts below are unchecked.
        if (locationEnabled && hasPermission) {
            // 如果位置服务已启用并且已获得 WIFI 相关权限，则调用相应事件的方法
            if (isHome) {
                ((HomeFragment) fragment1).startVpn(activity);
            } else {
                if (isHome) {
                    ((HomeFragment) fragment1).connectVpnIfNetworkAvailable();
                }

                // GA and PA+GA events reach this branch because isHome is false. An event in none
                // of the three groups starts nothing.
                if (isGa) {
                    ((GaFragment) fragment1).startVpnIfNetworkAvailable();
                }
                if (isPaAndGa) {
                    ((HomeFragment) fragment1).startPaGaVpn(activity);
                }
            }

        } else {
            VPNStatus vpnStatus = SaseManager.INSTANCE.getState();

            Boolean isPaConfig = vpnStatus.getPaEnable();
            Boolean isGaConfig = vpnStatus.getGaEnable();
            int stateId = SaseManager.INSTANCE.getState().getVpnState();
            // The VPN state integer indexes State.values(), so it must lie between 0 and the
            // constant count minus one.
            State state = State.values()[stateId];

            // 位置服务未启用或缺少权限：已连接时按配置直接连接，否则记录日志并弹出位置提示框
            if (state == State.Connected) {
                if (isHome && isPaConfig) {
                    ((HomeFragment) fragment1).connectVpnIfNetworkAvailable();
                    return;
                }
                // For example, a GA event with location off, state Connected and GA enabled calls
                // startVpnIfNetworkAvailable and returns without a dialog.
                if (isGa && isGaConfig) {
                    ((GaFragment) fragment1).startVpnIfNetworkAvailable();
                    return;
                }
                if (isPaAndGa && isPaConfig && isGaConfig) {
                    ((HomeFragment) fragment1).startPaGaVpn(activity);
                    return;
                }
                // Falling through here means the VPN is connected but the config does not enable
                // the event's flow, so the dialog follows.
                Logger.debug(TAG, "initPA: 没有获取到权限，关闭vpn");
            }

            // Also reached directly whenever the VPN is not Connected.
            CommonDialog dialog = new CommonDialog(activity);
            dialog.setVertical(true);
            dialog.setDialogTitle(activity.getString(R.string.location_title));
            dialog.setOkText(activity.getString(R.string.location_go_set));
            dialog.setContent(activity.getString(R.string.location_content));
            dialog.setCancelListener(new LocationGoListener(this, state, isPaConfig, isGaConfig, isHome, fragment1, activity, isGa, isPaAndGa));
            // In this branch either locationEnabled or hasPermission is false. The OK handler
            // therefore either opens location settings or goes on to request permissions. Its skip
            // flag is never true while location is on.
            dialog.setOkListener(new LocationPermissionListener(this, locationEnabled, activity, hasPermission, isGa, isPaAndGa, isHome, fragment1));
            dialog.show();
        }
    }
}
