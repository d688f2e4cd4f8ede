/*
 * Starts the device-related network requests for a screen. Each method builds its arguments, calls
 * the shared remote device repository and passes a callback that holds this presenter, so the
 * result later reaches presenter.activity. Device operations and the device list read the stored
 * access token; the version check takes its token from the caller instead.
 */
package com.zalredor.setting.device;

import com.zalredor.dtbase.base.BaseActivity;
import com.zalredor.dtbase.base.DialogHelper;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtdataengine.DataRepository;
import com.zalredor.dtdataengine.body.DeviceOperateBody;

public class DevicePresenter extends DialogHelper {


    public DevicePresenter(BaseActivity activity) {
        super(activity);
    }

    public void operateDevice(String operate, String teId) {
        // Without a stored access token the request is skipped and no callback ever fires.
        if (!AppUtils.hasAccessToken()) {
            return;
        }
        DeviceOperateBody body = new DeviceOperateBody();
        body.setOperate(operate);
        body.setTeId(teId);
        String token = AppUtils.buildAuthCookie();
        DataRepository.sRemoteDeviceDataRepository.deviceOperate(token, body, new DeviceOperateCallback(this));
    }

    public void loadDeviceList() {
        if (!AppUtils.hasAccessToken()) {
            return;
        }
        String token = AppUtils.buildAuthCookie();
        DataRepository.sRemoteDeviceDataRepository.getDeviceList(token, new DeviceListCallback(this));
    }

    public void checkAppVersion(String accessToken, String versionNumber, String baseUrl, Class<?> targetClass) {
        // There is no token check here, and versionNumber fills two argument positions.
        DataRepository.sRemoteDeviceDataRepository.checkVersion(accessToken, "android", versionNumber, baseUrl,
                versionNumber, "0", new AppVersionCallback(this, targetClass));
    }

}
