/*
 * Handles the logged-in corp info v2 response for one screen, named by serviceClassName. An empty
 * response or a failed call falls back to the modules config request. Data reaches
 * HomeFragment.onCorpInfoResponse or GaFragment.updateGaConnectorVisibility only when the
 * controller's fragment type and the requested class name agree.
 */
package com.zalredor.sase.controller;

import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.CorpInfoV2Resp;
import com.zalredor.sase.ui.GaFragment;
import com.zalredor.sase.ui.HomeFragment;

/**
 * 企业信息服务回调，失败时回退到模块配置接口
 */
class CorpInfoServiceCallback implements IRequestCallback<CorpInfoV2Resp> {

    final PaController controller;
    /**
     * Fully qualified class name, compared with getName() of HomeFragment or GaFragment to choose
     * the receiver.
     */
    final String serviceClassName;
    final Class serviceClass;

    CorpInfoServiceCallback(PaController controller, String serviceClassName, Class serviceClass) {
        this.controller = controller;
        this.serviceClassName = serviceClassName;
        this.serviceClass = serviceClass;
    }

    @Override
    public void onFetchSuccess(CorpInfoV2Resp data) {
        // A null body or a null payload is handled like a failure: the same fetchModulesForClass
        // fallback runs and nothing reaches the screen here.
        if (data == null || data.getData() == null) {
            controller.fetchModulesForClass(serviceClassName, serviceClass);
            return;
        }
        // Both tests are needed. For example, a controller holding a HomeFragment but asked for
        // GaFragment's class name matches neither branch and the data is dropped.
        if (controller.fragment instanceof HomeFragment && HomeFragment.class.getName().equals(serviceClassName)) {
            ((HomeFragment) controller.fragment).onCorpInfoResponse(data);
        } else if (controller.fragment instanceof GaFragment && GaFragment.class.getName().equals(serviceClassName)) {
            ((GaFragment) controller.fragment).updateGaConnectorVisibility(data);
        }
    }

    @Override
    public void onFetchFail(ErrorMessage errorMessage) {
        controller.fetchModulesForClass(serviceClassName, serviceClass);
    }
}
