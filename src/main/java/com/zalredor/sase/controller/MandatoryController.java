/*
 * Handles connect events under the "mandatory" mode. When the location service is on and the Wi-Fi
 * and location permission is granted, the requested connection is started. Otherwise a connection
 * already running for the requested mode is kept, and if there is none, a dialog asks the user to
 * go and set location. Events are sorted into PA, GA and combined PA+GA groups, and fragment1 is
 * cast to HomeFragment or GaFragment to match the group.
 */
package com.zalredor.sase.controller;

import android.app.Activity;

import com.zalredor.dtbase.dialog.CommonDialog;
import com.zalredor.dtbase.base.BaseFragment;
import com.zalredor.dtbase.common.BrizooEventEnum;
import com.zalredor.sase.R;
import com.zalredor.sase.anutil.DeviceUtil;
import com.zalredor.sase.anutil.Logger;
import com.zalredor.sase.core.SaseManager;
import com.zalredor.sase.core.State;
import com.zalredor.sase.core.aidl.VPNStatus;
import com.zalredor.sase.ui.GaFragment;
import com.zalredor.sase.ui.HomeFragment;

public class MandatoryController implements EventHandler {

    private final static String TAG = "MandatoryController";
    /**
     * The only modeConfig value this handler claims. Matching is case-sensitive, and null never
     * matches.
     */
    private static String mandatoryMode = "mandatory";

    @Override
    public boolean matchesType(String modeConfig) {
        return mandatoryMode.equals(modeConfig);
    }

    @Override
    public void handleEvent(BrizooEventEnum event, Activity activity, BaseFragment fragment1, BaseFragment fragment2) {
        boolean isOpenLocationServer = DeviceUtil.isLocationEnabled(activity);
        boolean hasPermission = DeviceUtil.hasWifiAndLocationPermission(activity);
        // Home, AutoStartPaConn and StartPaConn count as PA. Ga, AutoStartGaConn and StartGaConn
        // count as GA. Only AutoStartPaGaConn counts as combined. An event in none of these groups
        // leads to no start call in the permitted branch.
        boolean isPaEvent = (BrizooEventEnum.Home.equals(event) || BrizooEventEnum.AutoStartPaConn.equals(event)
                || BrizooEventEnum.StartPaConn.equals(event));
        boolean isGaEvent = (BrizooEventEnum.Ga.equals(event) || BrizooEventEnum.AutoStartGaConn.equals(event)
                || BrizooEventEnum.StartGaConn.equals(event));
        boolean isPaGaEvent = BrizooEventEnum.AutoStartPaGaConn.equals(event);
        if (isOpenLocationServer && (hasPermission)) {
            if (isPaEvent) {
                ((HomeFragment) fragment1).startVpn(activity);
            } else {
                if (isPaEvent) {
                    ((HomeFragment) fragment1).connectVpnIfNetworkAvailable();
                }
                if (isGaEvent) {
                    ((GaFragment) fragment1).startVpnIfNetworkAvailable();
                }
                if (isPaGaEvent) {
                    ((HomeFragment) fragment1).startPaGaVpn(activity);
                }
            }
        } else {
            VPNStatus vpnStatus = SaseManager.INSTANCE.getState();
            Boolean paEnable = vpnStatus.getPaEnable();
            Boolean gaEnable = vpnStatus.getGaEnable();
            // The VPN state integer is used as an index into State.values(), so it must stay
            // within the enum's ordinal range, and the enum's order must not change.
            State curState = State.values()[vpnStatus.getVpnState()];
            // Example: Connected with paEnable true and a StartPaConn event reuses the PA
            // connection and returns without a dialog. The same event with paEnable false logs and
            // falls through to the dialog.
            if (curState == State.Connected) {
                if (isPaEvent && paEnable) {
                    ((HomeFragment) fragment1).connectVpnIfNetworkAvailable();
                    return;
                } else if (isGaEvent && gaEnable) {
                    ((GaFragment) fragment1).startVpnIfNetworkAvailable();
                    return;
                } else if (isPaGaEvent && paEnable && gaEnable) {
                    ((HomeFragment) fragment1).startPaGaVpn(activity);
                    return;
                } else {
                    Logger.debug(TAG, "initPA: 没有获取到权限，关闭vpn");
                }
            }
            CommonDialog commonDialog = new CommonDialog(activity);
            commonDialog.setVertical(true);
            commonDialog.setDialogTitle(activity.getString(R.string.location_title));
            commonDialog.setOkText(activity.getString(R.string.location_go_set));
            commonDialog.setContent(activity.getString(R.string.location_content));
            // The OK listener receives the two check results and the three event flags exactly as
            // computed at dialog creation.
            commonDialog.setOkListener(new LocationPermissionClickListener(this, isOpenLocationServer, activity,
                    hasPermission, isGaEvent, isPaGaEvent, isPaEvent, fragment1));
            commonDialog.show();
        }
    }
}
