/*
 * Receives the device list requested by DevicePresenter.loadDeviceList and passes it to
 * SettingActivity.loadSelfTerminal, but only when the presenter's activity is a SettingActivity.
 */
package com.zalredor.setting.device;

import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.DeviceListResp;
import com.zalredor.setting.activity.SettingActivity;

class DeviceListCallback implements IRequestCallback<DeviceListResp> {

    final DevicePresenter presenter;

    DeviceListCallback(DevicePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFetchSuccess(DeviceListResp deviceListResp) {
        if (presenter.activity instanceof SettingActivity) {
            ((SettingActivity) presenter.activity).loadSelfTerminal(deviceListResp);
        }
    }

    /**
     * Failures are ignored: there is no toast, no UI change and no call to loadSelfTerminal.
     */
    @Override
    public void onFetchFail(ErrorMessage message) {
    }
}
