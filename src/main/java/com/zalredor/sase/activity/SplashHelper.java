/*
 * init starts three separate loads in a fixed order and returns nothing, so a caller cannot tell
 * from it when they finish.
 */
package com.zalredor.sase.activity;

import com.zalredor.dtbase.util.BrizooConfigLoader;
import com.zalredor.dtbase.util.CorpInfoFetcher;
import com.zalredor.dtbase.util.WiFiListFetcher;

/**
 * For a user still signed in: the same company switches that sign-in loads (acceleration,
 * workbench, Wi-Fi), fetched again so the tabs follow the server.
 */
class SplashHelper {

    void init() {
        BrizooConfigLoader.load();
        CorpInfoFetcher.loadCorpInfo();
        WiFiListFetcher.loadWiFiList();
    }
}
