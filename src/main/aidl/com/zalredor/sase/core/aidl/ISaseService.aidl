package com.zalredor.sase.core.aidl;

import com.zalredor.sase.core.aidl.ISaseServiceCallback;
import com.zalredor.sase.core.aidl.SaseConfig;
import com.zalredor.sase.core.aidl.VPNStatus;

interface ISaseService {
    VPNStatus getState();
    void registerCallback(in ISaseServiceCallback cb);
    void unregisterCallback(in ISaseServiceCallback cb);
    void setConfig(in SaseConfig config);
}
