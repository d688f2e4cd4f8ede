/*
 * Fetches enterprise info for the splash screen from scanned content, without checking for an
 * access token. fetchCorpInfoNoLogin tries the v2 request first, and its failure handler calls
 * fetchCorpInfo, the v1 request. Both results return to SplashActivity together with the same
 * scanContent.
 */
package com.zalredor.sase.controller;

import com.zalredor.dtbase.base.BaseActivity;
import com.zalredor.dtbase.base.DialogHelper;
import com.zalredor.dtdataengine.DataRepository;

/**
 * 闪屏页面控制器
 */
public class SplashController extends DialogHelper {

    public SplashController(BaseActivity activity) {
        super(activity);
    }

    /**
     * 获取CorpInfo
     */
    public void fetchCorpInfo(String scanContent) {
        DataRepository.sRemoteCorpInfoDataRepository.getCorpInfo(null, scanContent, new SplashCorpInfoCallback(this, scanContent));
    }

    /**
     * 获取CorpInfo v2，未登陆接口
     */
    public void fetchCorpInfoNoLogin(String scanContent) {
        DataRepository.sRemoteCorpInfoDataRepository.getCorpInfoV2NoLogin(scanContent, new SplashCorpInfoV2Callback(this, scanContent));
    }
}
