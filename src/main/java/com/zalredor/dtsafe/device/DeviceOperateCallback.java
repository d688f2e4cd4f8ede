/*
 * Calls logoutAndStopVpn on the owning controller's activity once a device operation finishes,
 * when that activity is a ChangeGestureActivity or a VerifyGestureActivity. Neither the response
 * nor the error message is read, so the result does not change what happens.
 */
package com.zalredor.dtsafe.device;

import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.DeviceOperateResp;
import com.zalredor.dtsafe.gesture.activity.ChangeGestureActivity;
import com.zalredor.dtsafe.gesture.activity.VerifyGestureActivity;

class DeviceOperateCallback implements IRequestCallback<DeviceOperateResp> {
    final DeviceController owner;

    DeviceOperateCallback(DeviceController controller) {
        owner = controller;
    }

    @Override
    public void onFetchSuccess(DeviceOperateResp resp) {
        if (owner.activity instanceof ChangeGestureActivity) {
            ((ChangeGestureActivity) owner.activity).logoutAndStopVpn();
        }
        if(owner.activity instanceof VerifyGestureActivity) {
            ((VerifyGestureActivity) owner.activity).logoutAndStopVpn();
        }
    }

    /**
     * Failure takes the same path as success, so logout and stopping the VPN happen even when the
     * operation request is rejected or cannot be sent.
     */
    @Override
    public void onFetchFail(ErrorMessage message) {
        if (owner.activity instanceof ChangeGestureActivity) {
            ((ChangeGestureActivity) owner.activity).logoutAndStopVpn();
        }
        if(owner.activity instanceof VerifyGestureActivity) {
            ((VerifyGestureActivity) owner.activity).logoutAndStopVpn();
        }
    }
}
