/*
 * Ends the device operation started by DevicePresenter.operateDevice by logging the
 * SettingActivity out, whatever the server answered.
 */
package com.zalredor.setting.device;

import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.DeviceOperateResp;
import com.zalredor.setting.activity.SettingActivity;

class DeviceOperateCallback implements IRequestCallback<DeviceOperateResp> {

    final DevicePresenter presenter;

    DeviceOperateCallback(DevicePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFetchSuccess(DeviceOperateResp deviceOperateResp) {
        if (presenter.activity instanceof SettingActivity) {
            ((SettingActivity) presenter.activity).logout();
        }
    }

    /**
     * Failure takes the same path as success, so the user is logged out whenever the request
     * completes and the response body is never read.
     */
    @Override
    public void onFetchFail(ErrorMessage message) {
        if (presenter.activity instanceof SettingActivity) {
            ((SettingActivity) presenter.activity).logout();
        }
    }
}
