/*
 * Cancel-button handler for a location dialog. Unless the VPN was connected with both PA and GA
 * enabled, it starts the VPN mode or modes that its flags select. Every input is fixed at
 * construction, so the decision uses the state seen when the dialog was built, not the state at
 * click time.
 */
package com.zalredor.sase.controller;

import android.app.Activity;
import android.view.View;

import com.zalredor.dtbase.dialog.CommonDialog;
import com.zalredor.dtbase.base.BaseFragment;
import com.zalredor.sase.core.State;
import com.zalredor.sase.ui.GaFragment;
import com.zalredor.sase.ui.HomeFragment;

class LocationGoListener implements CommonDialog.CancelListener {
    final OptionalController owner;
    final State state;
    final Boolean paEnabled;
    final Boolean gaEnabled;
    final boolean paFlag;
    final BaseFragment fragment;
    final Activity activity;
    final boolean gaFlag;
    final boolean paGaFlag;

    LocationGoListener(OptionalController owner, State state, Boolean paEnabled, Boolean gaEnabled, boolean paFlag, BaseFragment fragment, Activity activity, boolean gaFlag, boolean paGaFlag) {
        this.owner = owner;
        this.state = state;
        this.paEnabled = paEnabled;
        this.gaEnabled = gaEnabled;
        this.paFlag = paFlag;
        this.fragment = fragment;
        this.activity = activity;
        this.gaFlag = gaFlag;
        this.paGaFlag = paGaFlag;
    }

    @Override
    public void onCancelClick(View view) {
        // Example: state Connected with paEnabled true and gaEnabled false still runs the start
        // calls; only Connected with both flags true skips them.
        if (!(State.Connected.equals(state) && paEnabled && gaEnabled)) {
            // The flags are checked independently, so each one set makes its own start call.
            // fragment must match the cast for each flag.
            if (paFlag) {
                ((HomeFragment) fragment).startVpn(activity);
            }
            if (gaFlag) {
                ((GaFragment) fragment).startVpn(activity);
            }
            if (paGaFlag) {
                ((HomeFragment) fragment).startPaGaVpn(activity);
            }
        }
    }
}
