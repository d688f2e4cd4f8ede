/*
 * Delivers the device list response to the controller's fragment when it is a MineFragment.
 * Failures are ignored.
 */
package com.zalredor.sase.controller;

import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.DeviceListResp;
import com.zalredor.sase.ui.MineFragment;

/**
 * 设备列表回调
 */
class DeviceListCallback implements IRequestCallback<DeviceListResp> {

    final DeviceController controller;

    DeviceListCallback(DeviceController controller) {
        this.controller = controller;
    }

    @Override
    public void onFetchSuccess(DeviceListResp data) {
        // No null check is made here, so showDevices receives the response exactly as the
        // repository passed it.
        if (controller.fragment instanceof MineFragment) {
            ((MineFragment) controller.fragment).showDevices(data);
        }
    }

    @Override
    public void onFetchFail(ErrorMessage errorMessage) {
    }
}
