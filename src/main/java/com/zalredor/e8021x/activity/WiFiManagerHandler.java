/*
 * Handler that turns message code 1 into a call to the manager activity's refreshConnectionState.
 */
package com.zalredor.e8021x.activity;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

class WiFiManagerHandler extends Handler {

    final WiFiManagerActivity managerActivity;

    WiFiManagerHandler(WiFiManagerActivity managerActivity) {
        this.managerActivity = managerActivity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        // Any other what value is ignored here, so senders must use 1 to request a refresh.
        if (msg.what == 1) {
            managerActivity.refreshConnectionState();
        }
    }
}
