package com.zalredor.dtbase.util;

import com.zalredor.dtdataengine.DataRepository;
import com.zalredor.sase.anutil.LogUtils;

public class WiFiListFetcher {
    public static void loadWiFiList() {
        // Proceeds only when an access token is stored, since isTokenMissing returns true in that
        // case.
        if (!AppUtils.isTokenMissing()) {
            return;
        }
        String token = SpUtils.getAccessToken();
        LogUtils.logWithUser("devxxxx" + "start", DataRepository.sApplication.getApplicationContext());
        DataRepository.sRemoteWiFiDataRepository.getWiFiList(token, new WiFiListCallback());
    }

}
