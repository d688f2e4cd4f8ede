/*
 * Starts the two device requests against the remote device repository, each carrying a cookie
 * built fresh from the stored auth data. Both return quietly, sending nothing, when there is no
 * access token. An operation's success leads through DeviceOperateCallback back to
 * fetchDeviceList, so a change is followed by a reload of the list, whose result reaches the
 * screen through DeviceListCallback.
 */
package com.zalredor.dtdevice.request;

import com.zalredor.dtbase.base.BaseActivity;
import com.zalredor.dtbase.base.DialogHelper;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtdataengine.DataRepository;
import com.zalredor.dtdataengine.body.DeviceOperateBody;

public class DeviceManagePresenter extends DialogHelper {

    public DeviceManagePresenter(BaseActivity baseActivity) {
        super(baseActivity);
    }

    public void deviceOperate(String operate, String teId) {
        if (!AppUtils.hasAccessToken()){
            return;
        }
        DeviceOperateBody deviceOperateBody = new DeviceOperateBody();
        deviceOperateBody.setOperate(operate);
        deviceOperateBody.setTeId(teId);
        String cookie = AppUtils.buildAuthCookie();
        DataRepository.sRemoteDeviceDataRepository.deviceOperate(cookie, deviceOperateBody, new DeviceOperateCallback(this));
    }

    public void fetchDeviceList() {
        if (!AppUtils.hasAccessToken()){
            return;
        }
        String cookie = AppUtils.buildAuthCookie();
        DataRepository.sRemoteDeviceDataRepository.getDeviceList(cookie, new DeviceListCallback(this));
    }

}
