/*
 * Starts the device list request for the current fragment when an access token exists, using the
 * auth cookie from AppUtils. DeviceListCallback delivers the result to the mine screen.
 */
package com.zalredor.sase.controller;

import com.zalredor.dtbase.base.BaseFragment;
import com.zalredor.dtbase.base.DialogHelper;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtdataengine.DataRepository;

/**
 * 设备控制器
 */
public class DeviceController extends DialogHelper {

    public DeviceController(BaseFragment fragment) {
        super(fragment);
    }

    /**
     * 获取设备列表
     */
    public void fetchDeviceList() {
        // Without a token the call returns at once and no callback fires, so the list is simply
        // not refreshed.
        if (!AppUtils.hasAccessToken()) {
            return;
        }
        String cookie = AppUtils.buildAuthCookie();
        DataRepository.sRemoteDeviceDataRepository.getDeviceList(cookie, new DeviceListCallback(this));
    }
}
