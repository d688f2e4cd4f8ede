/*
 * Delivers the OTP config from TerminalStatusController.fetchOtpConfig to the home screen, and
 * shows the error detail as a toast when the request fails.
 */
package com.zalredor.sase.controller;

import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.OtpResp;
import com.zalredor.sase.ui.HomeFragment;

/**
 * OTP 信息回调
 */
class OtpCallback implements IRequestCallback<OtpResp> {

    final TerminalStatusController controller;

    OtpCallback(TerminalStatusController controller) {
        this.controller = controller;
    }

    @Override
    public void onFetchSuccess(OtpResp data) {
        if (controller.fragment instanceof HomeFragment) {
            ((HomeFragment) controller.fragment).onOtpResponse(data);
        }
    }

    @Override
    public void onFetchFail(ErrorMessage errorMessage) {
        // The toast appears whatever fragment the controller holds, whereas a successful response
        // is delivered only to a HomeFragment.
        AppUtils.showToast(errorMessage.getErrorDetail());
    }
}
