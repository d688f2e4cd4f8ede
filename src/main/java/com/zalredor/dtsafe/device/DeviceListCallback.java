/*
 * Passes a successful device-list response to loadSelfTerminalId on the owning controller's
 * activity when that activity is a ChangeGestureActivity or a VerifyGestureActivity; for any other
 * activity the response is dropped, and failures are ignored.
 */
package com.zalredor.dtsafe.device;

import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.DeviceListResp;
import com.zalredor.dtsafe.gesture.activity.ChangeGestureActivity;
import com.zalredor.dtsafe.gesture.activity.VerifyGestureActivity;

class DeviceListCallback implements IRequestCallback<DeviceListResp> {
    final DeviceController owner;

    DeviceListCallback(DeviceController controller) {
        owner = controller;
    }

    @Override
    public void onFetchSuccess(DeviceListResp resp) {
        if (owner.activity instanceof ChangeGestureActivity) {
            ((ChangeGestureActivity) owner.activity).loadSelfTerminalId(resp);
        }
        if(owner.activity instanceof VerifyGestureActivity) {
            ((VerifyGestureActivity) owner.activity).loadSelfTerminalId(resp);
        }
    }

    /**
     * Nothing reaches the activity on failure, so loadSelfTerminalId is not called at all in that
     * case.
     */
    @Override
    public void onFetchFail(ErrorMessage message) {

    }
}
