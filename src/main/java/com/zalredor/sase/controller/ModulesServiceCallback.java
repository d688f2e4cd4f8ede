/*
 * Modules config callback reached through PaController.fetchModulesForClass, the fallback step of
 * CorpInfoServiceCallback. On success it hands the modules list to the screen named by
 * serviceClassName, if the controller's fragment is of that type. On failure it logs and then
 * tries to start the home VPN directly.
 */
package com.zalredor.sase.controller;

import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.ModulesResp;
import com.zalredor.sase.activity.MainActivity;
import com.zalredor.sase.anutil.Logger;
import com.zalredor.sase.ui.GaFragment;
import com.zalredor.sase.ui.HomeFragment;

/**
 * 模块服务配置回调
 */
class ModulesServiceCallback implements IRequestCallback<ModulesResp> {

    final PaController controller;
    final String serviceClassName;

    ModulesServiceCallback(PaController controller, String serviceClassName) {
        this.controller = controller;
        this.serviceClassName = serviceClassName;
    }

    @Override
    public void onFetchSuccess(ModulesResp data) {
        // Uses the same double check as the corp info path: fragment type and requested class name
        // must agree, otherwise the response is dropped.
        if (controller.fragment instanceof HomeFragment && HomeFragment.class.getName().equals(serviceClassName)) {
            ((HomeFragment) controller.fragment).onModulesResponse(data);
        } else if (controller.fragment instanceof GaFragment && GaFragment.class.getName().equals(serviceClassName)) {
            ((GaFragment) controller.fragment).updateDropOffVisibility(data);
        }
    }

    @Override
    public void onFetchFail(ErrorMessage errorMessage) {
        // After logging, a connection is still attempted, so a failed modules fetch does not stop
        // the home VPN from starting.
        Logger.debug("PAController", "onFetchFail: errorMessage：" + errorMessage);
        // A fragment's presenter also carries its MainActivity, so the fragment decides first: a
        // GaFragment's failed fetch must not switch the home VPN.
        if (controller.fragment instanceof HomeFragment) {
            ((HomeFragment) controller.fragment).connectVpn();
        } else if (controller.fragment == null && controller.activity instanceof MainActivity) {
            ((MainActivity) controller.activity).startHomeVpn();
        }
    }
}
