/*
 * Offers two entry points into corp info. fetchCorpInfo queries the v1 endpoint with an auth
 * cookie. fetchPortalToken starts the chain of portal token, then v2 lookup, which falls back to
 * fetchCorpInfo.
 */
package com.zalredor.sase.controller;

import com.zalredor.dtbase.base.BaseActivity;
import com.zalredor.dtbase.base.BaseFragment;
import com.zalredor.dtbase.base.DialogHelper;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtdataengine.DataRepository;

public class CorpPresenter extends DialogHelper {
    public CorpPresenter(BaseFragment fragment) {
        super(fragment);
    }

    public CorpPresenter(BaseActivity activity) {
        super(activity);
    }

    public void fetchCorpInfo(String corpName) {
        //检测token
        if (!AppUtils.hasAccessToken()) {
            return;
        }
        String authCookie = AppUtils.buildAuthCookie();
        DataRepository.sRemoteCorpInfoDataRepository.getCorpInfo(authCookie, corpName, new CorpInfoCallback(this));
    }

    public void fetchPortalToken(String corpName) {
        //检测token
        if (!AppUtils.hasAccessToken()) {
            return;
        }

        String accountId = SpUtils.getAccessToken();
        // corpName travels in the callback so that every fallback in the chain can call
        // fetchCorpInfo with the same name.
        DataRepository.sRemoteUserDataRepository.getPortalTokenData(accountId, new PortalTokenCallback(this, accountId, corpName));
    }
}
