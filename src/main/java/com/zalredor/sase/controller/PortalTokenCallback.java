/*
 * Middle step of CorpPresenter.fetchPortalToken. On a successful portal token response, it starts
 * the v2 corp info lookup for the same account and passes the token response on to
 * CorpInfoV2Callback. On a failure, it drops back to the v1 lookup by corp name.
 */
package com.zalredor.sase.controller;

import com.zalredor.dtdataengine.DataRepository;
import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.PortalTokenResp;

class PortalTokenCallback implements IRequestCallback<PortalTokenResp> {
    final CorpPresenter presenter;
    final String accountId;
    final String corpName;

    PortalTokenCallback(CorpPresenter corpPresenter, String accountId, String corpName) {
        presenter = corpPresenter;
        this.accountId = accountId;
        this.corpName = corpName;
    }

    @Override
    public void onFetchSuccess(PortalTokenResp response) {
        DataRepository.sRemoteCorpInfoDataRepository.getCorpInfoV2Login(accountId, new CorpInfoV2Callback(this, response));
    }

    @Override
    public void onFetchFail(ErrorMessage errorMessage) {
        presenter.fetchCorpInfo(corpName);
    }
}
