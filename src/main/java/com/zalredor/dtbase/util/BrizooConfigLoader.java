package com.zalredor.dtbase.util;

import com.zalredor.dtdataengine.DataRepository;

/**
 * 加载brizooConfig配置信息
 */
public class BrizooConfigLoader {

    /**
     * Starts the request only when AppUtils.hasAccessToken() returns true. PaConfigFetcher handles
     * the response.
     */
    public static void load () {
        if (AppUtils.hasAccessToken()) {
            String accessToken = SpUtils.getAccessToken();
            //加载brizoConfig配置信息
            DataRepository.sRemoteBrizooConfigDataRepository.getBrizooConfig(accessToken, new PaConfigFetcher(accessToken));
        }
    }
}
