/*
 * Requests corp info only when an access token is stored, sending the auth cookie string and the
 * stored corp code; CorpInfoCallback handles the reply.
 */
package com.zalredor.dtbase.util;

import com.zalredor.dtdataengine.DataRepository;

public class CorpInfoFetcher {
    public static void loadCorpInfo() {
        if (!AppUtils.hasAccessToken()) {
            return;
        }
        String auth = AppUtils.buildAuthCookie();
        String corpCode = SpUtils.getString("crop_code", "");
        DataRepository.sRemoteCorpInfoDataRepository.getCorpInfo(auth, corpCode, new CorpInfoCallback());
    }

}
