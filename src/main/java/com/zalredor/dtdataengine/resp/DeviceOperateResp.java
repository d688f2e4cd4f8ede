/*
 * Binds the shared reply envelope to a DeviceOperateInfo payload for Gson decoding.
 */
package com.zalredor.dtdataengine.resp;

import com.zalredor.dtdataengine.bean.DeviceOperateInfo;

public class DeviceOperateResp extends BaseResp<DeviceOperateInfo> {
}
