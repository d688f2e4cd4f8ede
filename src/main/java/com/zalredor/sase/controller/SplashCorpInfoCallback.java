/*
 * Passes the v1 corp info response and the scanned source back to SplashActivity.handleCorpInfo. A
 * failure calls the same handler with null in place of the response, so handleCorpInfo runs
 * whether the request succeeds or fails.
 */
package com.zalredor.sase.controller;

import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.CorpInfoResp;
import com.zalredor.sase.activity.SplashActivity;

/**
 * Splash 页面企业信息查询回调
 */
class SplashCorpInfoCallback implements IRequestCallback<CorpInfoResp> {

    final SplashController controller;
    /**
     * The scanned content given to fetchCorpInfo, returned unchanged alongside the result.
     */
    final String source;

    SplashCorpInfoCallback(SplashController controller, String source) {
        this.controller = controller;
        this.source = source;
    }

    @Override
    public void onFetchSuccess(CorpInfoResp data) {
        if (controller.activity instanceof SplashActivity) {
            ((SplashActivity) controller.activity).handleCorpInfo(data, source);
        }
    }

    @Override
    public void onFetchFail(ErrorMessage errorMessage) {
        ((SplashActivity) controller.activity).handleCorpInfo(null, source);
    }
}
