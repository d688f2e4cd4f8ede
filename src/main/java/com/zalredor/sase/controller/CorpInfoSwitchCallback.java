/*
 * Turns the corp info v2 switch settings into the stored PA and GA auto-connect modes in
 * SecurityConfig. If any link of data.ui.settings.switches is missing, or the request fails, it
 * calls PaController.fetchModulesConfig instead. That request's ModulesSwitchCallback then sets
 * the same modes from the modules list.
 */
package com.zalredor.sase.controller;

import com.zalredor.dtbase.common.BrizooConfigSwitchEnum;
import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.CorpInfoV2Resp;
import com.zalredor.dtsafe.SecurityConfig;

/**
 * 企业信息开关配置回调，失败时降级到模块配置接口
 */
class CorpInfoSwitchCallback implements IRequestCallback<CorpInfoV2Resp> {

    final PaController controller;

    CorpInfoSwitchCallback(PaController controller) {
        this.controller = controller;
    }

    @Override
    public void onFetchSuccess(CorpInfoV2Resp data) {
        // Each level is checked in order so that the later reads cannot hit null. Any gap triggers
        // the modules fallback and nothing is stored here.
        if (data == null || data.getData() == null || data.getData().ui == null
                || data.getData().ui.settings == null || data.getData().ui.settings.switches == null) {
            controller.fetchModulesConfig();
            return;
        }
        // Pa 模块特判，根据企业信息配置“自动/手动开启PA”
        if ("enabled".equals(data.getData().ui.settings.switches.paAutoConnect)) {
            // Only the exact string "enabled" selects auto, while any other value, null included,
            // stores ManualPa. So once the null checks pass, both the PA and GA modes are always
            // written.
            SecurityConfig.setAutoPaMode(BrizooConfigSwitchEnum.AutoPa);
        } else {
            SecurityConfig.setAutoPaMode(BrizooConfigSwitchEnum.ManualPa);
        }

        // Ga 模块特判，根据企业信息配置“自动/手动开启GA”
        if ("enabled".equals(data.getData().ui.settings.switches.gaAutoConnect)) {
            SecurityConfig.setAutoGaMode(BrizooConfigSwitchEnum.AutoGa);
        } else {
            SecurityConfig.setAutoGaMode(BrizooConfigSwitchEnum.ManualGa);
        }
    }

    @Override
    public void onFetchFail(ErrorMessage errorMessage) {
        controller.fetchModulesConfig();
    }
}
