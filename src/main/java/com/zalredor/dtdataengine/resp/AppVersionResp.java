/*
 * Binds the shared reply envelope to an AppVersionInfo payload for Gson decoding.
 */
package com.zalredor.dtdataengine.resp;

import com.zalredor.dtdataengine.bean.AppVersionInfo;

public class AppVersionResp extends BaseResp<AppVersionInfo> {
}
