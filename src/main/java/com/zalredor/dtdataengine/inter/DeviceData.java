/*
 * Callback-based device operations keyed by a session cookie: version check, app status update,
 * device list and device operate. checkVersion takes five plain strings that become query values,
 * while the status update and operate calls take typed request bodies.
 */
package com.zalredor.dtdataengine.inter;

import com.zalredor.dtdataengine.body.DeviceOperateBody;
import com.zalredor.dtdataengine.body.TerminalStatusBody;
import com.zalredor.dtdataengine.resp.AppVersionResp;
import com.zalredor.dtdataengine.resp.DeviceListResp;
import com.zalredor.dtdataengine.resp.DeviceOperateResp;
import com.zalredor.dtdataengine.resp.TerminalStatusResp;

public interface DeviceData {
    void checkVersion(String cookie, String os_type, String app_version, String corp_code, String plugin_version,String intf_version, IRequestCallback<AppVersionResp> callback);
    void updateAppStatus(String cookie, TerminalStatusBody body, IRequestCallback<TerminalStatusResp> callback);
    void getDeviceList(String cookie, IRequestCallback<DeviceListResp> callback);
    void deviceOperate(String cookie, DeviceOperateBody body, IRequestCallback<DeviceOperateResp> callback);
}
