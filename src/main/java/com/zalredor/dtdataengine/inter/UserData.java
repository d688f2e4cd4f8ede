/*
 * Callback-based user calls: corp metadata by corp code and source id, portal token by
 * Authorization, and diagnostic upload with a cookie and a raw OkHttp body.
 */
package com.zalredor.dtdataengine.inter;

import com.zalredor.dtdataengine.bean.CommonInfo;
import com.zalredor.dtdataengine.resp.CropMetaDataResp;
import com.zalredor.dtdataengine.resp.PortalTokenResp;

import okhttp3.RequestBody;

public interface UserData {
    void getCorpMetadata(String corp_code, String sourceId, IRequestCallback<CropMetaDataResp> callback);
    void getPortalTokenData(String Authorization,IRequestCallback<PortalTokenResp> callback);
    void uploadDiagData(String cookie, RequestBody body,IRequestCallback<CommonInfo> callback);
}
