/*
 * Callback-based fetches for modules, PA and PA V3 config; the V3 call takes a full URL and a body
 * string instead of an Authorization token.
 */
package com.zalredor.dtdataengine.inter;

import com.zalredor.dtdataengine.resp.ModulesResp;
import com.zalredor.dtdataengine.resp.PAResp;
import com.zalredor.dtdataengine.resp.PAV3Resp;

public interface ConfigData {
    void getModulesConfig(String Authorization,IRequestCallback<ModulesResp> callback);
    void getPAConfig(String Authorization,IRequestCallback<PAResp> callback);
    void getPAV3Config(String url,String body,IRequestCallback<PAV3Resp> callback);
}
