/*
 * Fans the VPN connection's callbacks out over the main activity's fragments. A state change goes
 * to each Home page's applyVpnStatus and each GA page's updateUi, and an error goes to their
 * failed views. On connect it pushes SaseManager's current state through the same path.
 * Disconnects and binder death are ignored.
 */
package com.zalredor.sase.activity;

import com.zalredor.dtbase.base.BaseFragment;
import com.zalredor.sase.core.Error;
import com.zalredor.sase.core.SaseManager;
import com.zalredor.sase.core.aidl.ISaseService;
import com.zalredor.sase.core.aidl.SaseConnection;
import com.zalredor.sase.core.aidl.VPNStatus;
import com.zalredor.sase.ui.GaFragment;
import com.zalredor.sase.ui.HomeFragment;

/**
 * Brings the VPN service's state and errors to the Home and GA pages as they happen.
 */
class VpnStatusCallback implements SaseConnection.Callback {
    final MainActivity mainActivity;

    VpnStatusCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void stateChanged(VPNStatus state) {
        // Each fragment is matched by type, so other pages are skipped and the updates follow the
        // list's order.
        for (BaseFragment fragment : mainActivity.fragments) {
            if (fragment instanceof HomeFragment) {
                ((HomeFragment) fragment).applyVpnStatus(state);
            } else if (fragment instanceof GaFragment) {
                ((GaFragment) fragment).updateUi(state);
            }
        }
    }

    @Override
    public void onError(Error error) {
        // The error carries no detail to the pages; both show only their general failed state.
        for (BaseFragment fragment : mainActivity.fragments) {
            if (fragment instanceof HomeFragment) {
                ((HomeFragment) fragment).showConnectFailedState();
            } else if (fragment instanceof GaFragment) {
                ((GaFragment) fragment).showGaFailed();
            }
        }
    }

    /**
     * The pages were drawn before the service answered; they now show its real state.
     */
    @Override
    public void onServiceConnected(ISaseService service) {
        // Reuses stateChanged, so the first real state reaches the pages exactly as later changes
        // do.
        stateChanged(SaseManager.INSTANCE.getState());
    }

    @Override
    public void onServiceDisconnected() {
    }

    @Override
    public void onBinderDied() {
    }
}
