/*
 * Sets the stored PA and GA auto-connect modes from the modules config list requested by
 * PaController.fetchModulesConfig. It looks for the first module named "system" with status
 * "enabled" and reads its sub-modules. A "pa" or "ga" item with status "auto" or "manual" picks
 * the mode, and any other status leaves the stored mode unchanged.
 */
package com.zalredor.sase.controller;

import com.zalredor.dtbase.common.BrizooConfigSwitchEnum;
import com.zalredor.dtdataengine.bean.ModulesInfo;
import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.ModulesResp;
import com.zalredor.dtsafe.SecurityConfig;
import com.zalredor.sase.anutil.Logger;

/**
 * 模块配置回调，根据已启用的 system 模块的子项设置 PA/GA 自动或手动模式
 */
class ModulesSwitchCallback implements IRequestCallback<ModulesResp> {

    final PaController controller;

    ModulesSwitchCallback(PaController controller) {
        this.controller = controller;
    }

    @Override
    public void onFetchSuccess(ModulesResp modulesResp) {
        // A null response or null list exits without touching SecurityConfig, and an empty list
        // does the same through the size check below.
        if (modulesResp == null || modulesResp.getData() == null) {
            return;
        }
        if (modulesResp.getData().size() > 0) {
            for (int i = 0; i < modulesResp.getData().size(); i++) {
                ModulesInfo modulesInfo = modulesResp.getData().get(i);
                // Only the first enabled system module counts, because the return after its
                // sub-modules stops the scan even when it has none. For example, a list of [system
                // disabled, system enabled with pa auto, system enabled with pa manual] ends with
                // AutoPa.
                if ("system".equals(modulesInfo.module) && "enabled".equals(modulesInfo.status)) {
                    if (modulesInfo.subModules != null && modulesInfo.subModules.size() > 0) {
                        for (int j = 0; j < modulesInfo.subModules.size(); j++) {
                            // If "pa" or "ga" appears more than once, the last recognised status
                            // wins, since each match overwrites the stored mode.
                            ModulesInfo.SubModulesDTO item = modulesInfo.subModules.get(j);

                            // PA 模块特判
                            if ("pa".equals(item.item)) {
                                if ("auto".equals(item.status)) {
                                    SecurityConfig.setAutoPaMode(BrizooConfigSwitchEnum.AutoPa);
                                } else if ("manual".equals(item.status)) {
                                    SecurityConfig.setAutoPaMode(BrizooConfigSwitchEnum.ManualPa);
                                }
                            }

                            // GA 模块特判
                            if ("ga".equals(item.item)) {
                                if ("auto".equals(item.status)) {
                                    SecurityConfig.setAutoGaMode(BrizooConfigSwitchEnum.AutoGa);
                                } else if ("manual".equals(item.status)) {
                                    SecurityConfig.setAutoGaMode(BrizooConfigSwitchEnum.ManualGa);
                                }
                            }
                        }
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onFetchFail(ErrorMessage errorMessage) {
        // A failure is only logged, with no retry and no mode change, so the previously stored
        // modes remain in effect.
        Logger.error("PAController", "onFetchFail: errorMessage：" + errorMessage);
    }
}
