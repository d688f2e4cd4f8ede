/*
 * Binds the shared reply envelope to a DeviceListInfo payload for Gson decoding.
 */
package com.zalredor.dtdataengine.resp;

import com.zalredor.dtdataengine.bean.DeviceListInfo;

public class DeviceListResp extends BaseResp<DeviceListInfo> {

}
