/*
 * Delivers the no-login corp info v2 response to SplashActivity.handleCorpInfoV2. On failure it
 * calls SplashController.fetchCorpInfo with the same source, so the v1 request serves as the
 * fallback.
 */
package com.zalredor.sase.controller;

import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.CorpInfoV2Resp;
import com.zalredor.sase.activity.SplashActivity;

/**
 * Splash 页面企业信息 v2 查询回调
 */
class SplashCorpInfoV2Callback implements IRequestCallback<CorpInfoV2Resp> {

    final SplashController controller;
    final String source;

    SplashCorpInfoV2Callback(SplashController controller, String source) {
        this.controller = controller;
        this.source = source;
    }

    @Override
    public void onFetchSuccess(CorpInfoV2Resp data) {
        if (controller.activity instanceof SplashActivity) {
            ((SplashActivity) controller.activity).handleCorpInfoV2(data, source);
        }
    }

    @Override
    public void onFetchFail(ErrorMessage errorMessage) {
        // The fallback happens once: a v1 failure goes to SplashCorpInfoCallback, which reports
        // null instead of retrying.
        controller.fetchCorpInfo(source);
    }
}
