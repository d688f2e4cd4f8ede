/*
 * Sends device requests to the remote repository with an auth cookie built by AppUtils, passing
 * each result to a callback that reaches the hosting activity through this helper's activity
 * field. Both methods return silently, and no callback ever runs, when AppUtils reports no access
 * token.
 */
package com.zalredor.dtsafe.device;

import com.zalredor.dtbase.base.BaseActivity;
import com.zalredor.dtbase.base.DialogHelper;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtdataengine.DataRepository;
import com.zalredor.dtdataengine.body.DeviceOperateBody;

public class DeviceController extends DialogHelper {

    public DeviceController(BaseActivity activity) {
        super(activity);
    }

    /**
     * 设备操作
     *
     * @param operate 操作类型
     * @param teId    终端 ID
     */
    public void operateDevice(String operate, String teId) {
        if (!AppUtils.hasAccessToken()) {
            return;
        }
        DeviceOperateBody body = new DeviceOperateBody();
        body.setOperate(operate);
        body.setTeId(teId);
        // A fresh callback holding this controller is created for each request; it logs out the
        // gesture activities whether the operation succeeds or fails.
        DataRepository.sRemoteDeviceDataRepository.deviceOperate(AppUtils.buildAuthCookie(), body, new DeviceOperateCallback(this));
    }

    public void fetchDeviceList() {
        if (!AppUtils.hasAccessToken()) {
            return;
        }
        String authCookie = AppUtils.buildAuthCookie();
        DataRepository.sRemoteDeviceDataRepository.getDeviceList(authCookie, new DeviceListCallback(this));
    }
}
