/*
 * Handles the result of a device operation: success reloads the device list through the presenter,
 * and failure shows the error detail as a toast.
 */
package com.zalredor.dtdevice.request;

import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.DeviceOperateResp;

class DeviceOperateCallback implements IRequestCallback<DeviceOperateResp> {
    final DeviceManagePresenter presenter;

    DeviceOperateCallback(DeviceManagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFetchSuccess(DeviceOperateResp deviceOperateResp) {
        // The reload goes through fetchDeviceList, so it is skipped if the access token is gone by
        // then.
        presenter.fetchDeviceList();
    }

    @Override
    public void onFetchFail(ErrorMessage errorMessage) {
        AppUtils.showToast(errorMessage.getErrorDetail());
    }
}
