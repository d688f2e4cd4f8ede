/*
 * Binds the shared reply envelope to a PortalTokenDataInfo payload for Gson decoding.
 */
package com.zalredor.dtdataengine.resp;

import com.zalredor.dtdataengine.bean.PortalTokenDataInfo;

public class PortalTokenResp extends BaseResp<PortalTokenDataInfo> {

}
