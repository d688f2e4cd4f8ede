/*
 * Receives the result of the app version check started by TerminalStatusController.checkAppVersion
 * and passes it to the home screen. A failed check is ignored.
 */
package com.zalredor.sase.controller;

import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.AppVersionResp;
import com.zalredor.sase.ui.HomeFragment;

/**
 * APP 版本信息回调
 */
class AppVersionCallback implements IRequestCallback<AppVersionResp> {

    final TerminalStatusController controller;

    AppVersionCallback(TerminalStatusController controller) {
        this.controller = controller;
    }

    @Override
    public void onFetchSuccess(AppVersionResp data) {
        // The controller may hold any fragment, but only a HomeFragment gets the response, so a
        // check issued from another screen is dropped.
        if (controller.fragment instanceof HomeFragment) {
            ((HomeFragment) controller.fragment).onAppVersionResponse(data);
        }
    }

    @Override
    public void onFetchFail(ErrorMessage errorMessage) {
    }
}
