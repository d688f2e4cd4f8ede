/*
 * Supplies the App base class with its start-up steps: handing the application to SaseClient,
 * setting up DataRepository, choosing the server address, building the network layer and starting
 * ARouter. initNetwork builds on the address that initConfig stores in sDefaultIP.
 */
package com.zalredor.sase;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalredor.dtbase.app.App;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtdataengine.DataRepository;
import com.zalredor.sase.anutil.AppConstants;
import com.zalredor.sase.core.client.SaseClient;

/**
 * The application: data layer, server settings and router.
 */
public class SaseApp extends App {

    @Override
    public void initSdk(Application application) {
        SaseClient.INSTANCE.setApp(application);
    }

    @Override
    public void initData() {
        DataRepository.initDataRepository(this);
    }

    /**
     * Runs again after login and logout: the servers come from the saved settings, the company's
     * own (saved by get_host) or else the lookup server.
     */
    @Override
    public void initConfig() {
        // A saved lookup host replaces the built-in one; with nothing saved, sSpHost keeps its
        // current value.
        DataRepository.sSpHost = SpUtils.getString(AppConstants.SP_HOST_KEY, DataRepository.sSpHost);
        String host = SpUtils.getBaseUrl();
        // An empty base URL means no company host has been saved, so the lookup host becomes the
        // default address.
        DataRepository.setDefaultIP(host.isEmpty() ? DataRepository.sSpHost : host);
    }

    @Override
    public void initNetwork() {
        DataRepository.init(DataRepository.sDefaultIP);
    }

    @Override
    public void initRouter() {
        ARouter.init(this);
    }
}
