package com.zalredor.sase.core.aidl;

import com.zalredor.sase.core.aidl.VPNStatus;

oneway interface ISaseServiceCallback {
    void onError(int errno, String msg);
    void stateChanged(in VPNStatus state, String msg);
}
