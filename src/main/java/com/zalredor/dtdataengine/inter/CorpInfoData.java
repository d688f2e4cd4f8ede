/*
 * Callback-based corp info fetches: by cookie and corp code, by corp code without login, or by
 * Authorization token after login.
 */
package com.zalredor.dtdataengine.inter;

import com.zalredor.dtdataengine.resp.CorpInfoResp;
import com.zalredor.dtdataengine.resp.CorpInfoV2Resp;

public interface CorpInfoData {
    void getCorpInfo(String cookie,String corpCode,IRequestCallback<CorpInfoResp> callback);
    void getCorpInfoV2NoLogin(String corpCode,IRequestCallback<CorpInfoV2Resp> callback);
    void getCorpInfoV2Login(String Authorization,IRequestCallback<CorpInfoV2Resp> callback);
}
