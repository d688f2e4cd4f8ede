/*
 * Starts the PA v3, modules and corp info v2 requests for a fragment or an activity, and hands
 * each result to a callback class that routes it back. fetchPaConfig and fetchPaConfigForMain make
 * the same PA v3 request but report to the fragment and to MainActivity respectively. Two fallback
 * chains pass through here, both triggered from the callbacks: fetchCorpInfoV2Switches falls back
 * to fetchModulesConfig, and fetchCorpInfoForClass falls back to fetchModulesForClass.
 */
package com.zalredor.sase.controller;

import com.zalredor.dtbase.base.BaseActivity;
import com.zalredor.dtbase.base.BaseFragment;
import com.zalredor.dtbase.base.DialogHelper;
import com.zalredor.dtbase.common.BrizooEventEnum;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtdataengine.DataRepository;

/**
 * PA控制器
 */
public class PaController extends DialogHelper {
    private static final String TAG = "PAController";

    public PaController(BaseFragment fragment) {
        super(fragment);
    }

    public PaController(BaseActivity activity) {
        super(activity);
    }

    /**
     * 获取PA配置
     */
    public void fetchPaConfig(String account, BrizooEventEnum brizooEventEnum) {
        // Each fetch here runs only when AppUtils.hasAccessToken() returns true. Otherwise the
        // call does nothing and no callback fires.
        if (!AppUtils.hasAccessToken()) {
            return;
        }
        String accessToken = SpUtils.getAccessToken();
        // The loading dialog is shown only for user-started PA or GA connects. PaFetchCallback
        // dismisses it for the same two events on both success and failure, so each show is paired
        // with one dismiss.
        if (BrizooEventEnum.StartPaConn.equals(brizooEventEnum) || BrizooEventEnum.StartGaConn.equals(brizooEventEnum)) {
            showLoading();
        }
        DataRepository.sRemoteConfigDataRepository.getPAV3Config(account, accessToken, new PaFetchCallback(this, brizooEventEnum));
    }

    /**
     * 主页获取Pa配置
     */
    public void fetchPaConfigForMain(String account, BrizooEventEnum brizooEventEnum) {
        if (!AppUtils.hasAccessToken()) {
            return;
        }
        String accessToken = SpUtils.getAccessToken();
        // No loading dialog is shown here. PaMainFetchCallback sends the result to
        // MainActivity.dispatchPav3Event and only logs failures.
        DataRepository.sRemoteConfigDataRepository.getPAV3Config(account, accessToken, new PaMainFetchCallback(this, brizooEventEnum));
    }

    /**
     * 获取模块配置
     */
    public void fetchModulesConfig() {
        if (!AppUtils.hasAccessToken()) {
            return;
        }
        String accessToken = SpUtils.getAccessToken();
        DataRepository.sRemoteConfigDataRepository.getModulesConfig(accessToken, new ModulesSwitchCallback(this));
    }

    /**
     * 获取CorpInfo v2
     */
    public void fetchCorpInfoV2Switches() {
        if (!AppUtils.hasAccessToken()) {
            return;
        }
        String accessToken = SpUtils.getAccessToken();
        // CorpInfoSwitchCallback applies this result to the stored PA/GA modes in SecurityConfig
        // rather than to a screen.
        DataRepository.sRemoteCorpInfoDataRepository.getCorpInfoV2Login(accessToken, new CorpInfoSwitchCallback(this));
    }

    /**
     * className should be HomeFragment or GaFragment getName() and match the controller's
     * fragment. Otherwise CorpInfoServiceCallback drops the response.
     */
    public void fetchCorpInfoForClass(String className, Class<?> clazz) {
        if (!AppUtils.hasAccessToken()) {
            return;
        }
        String accessToken = SpUtils.getAccessToken();
        DataRepository.sRemoteCorpInfoDataRepository.getCorpInfoV2Login(accessToken, new CorpInfoServiceCallback(this, className, clazz));
    }

    public void fetchModulesForClass(String className, Class<?> clazz) {
        if (!AppUtils.hasAccessToken()) {
            return;
        }
        // This makes the same repository call as fetchModulesConfig and only the callback differs,
        // so the response goes to a screen instead of setting the PA/GA modes.
        String token = SpUtils.getAccessToken();
        DataRepository.sRemoteConfigDataRepository.getModulesConfig(token, new ModulesServiceCallback(this, className));
    }
}
