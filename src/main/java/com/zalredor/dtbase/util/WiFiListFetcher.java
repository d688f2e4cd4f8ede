/*
 * Fetches the Wi-Fi list with the stored access token, only when one is stored; a start line is
 * logged first and WiFiListCallback handles the reply.
 */
package com.zalredor.dtbase.util;

import com.zalredor.dtdataengine.DataRepository;
import com.zalredor.sase.anutil.LogUtils;

public class WiFiListFetcher {
    public static void loadWiFiList() {
        if (!AppUtils.hasAccessToken()) {
            return;
        }
        String token = SpUtils.getAccessToken();
        LogUtils.logWithUser("devxxxx" + "start", DataRepository.sApplication.getApplicationContext());
        DataRepository.sRemoteWiFiDataRepository.getWiFiList(token, new WiFiListCallback());
    }

}
