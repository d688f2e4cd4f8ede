/*
 * Binds the shared reply envelope to a WiFiListInfo payload for Gson decoding.
 */
package com.zalredor.dtdataengine.resp;

import com.zalredor.dtdataengine.bean.WiFiListInfo;

public class WiFiListResp extends BaseResp<WiFiListInfo> {

}
