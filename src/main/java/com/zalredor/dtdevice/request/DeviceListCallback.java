/*
 * Relays the device-list response to the presenter's screen when that screen is a
 * DeviceManageActivity, and otherwise drops it. Success passes the response on, and failure passes
 * null, so the screen learns of a failed load from a null argument and never sees the
 * ErrorMessage.
 */
package com.zalredor.dtdevice.request;

import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.DeviceListResp;
import com.zalredor.dtdevice.activity.DeviceManageActivity;

class DeviceListCallback implements IRequestCallback<DeviceListResp> {
    final DeviceManagePresenter presenter;

    DeviceListCallback(DeviceManagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFetchSuccess(DeviceListResp deviceListResp) {
        if (presenter.activity instanceof DeviceManageActivity) {
            DeviceManageActivity deviceManageActivity = (DeviceManageActivity) presenter.activity;
            deviceManageActivity.onDevicesLoaded(deviceListResp);
        }
    }

    @Override
    public void onFetchFail(ErrorMessage errorMessage) {
        if (presenter.activity instanceof DeviceManageActivity) {
            DeviceManageActivity deviceManageActivity = (DeviceManageActivity) presenter.activity;
            deviceManageActivity.onDevicesLoaded(null);
        }
    }
}
