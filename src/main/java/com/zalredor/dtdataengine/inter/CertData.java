/*
 * Asynchronous root certificate fetch by corp code, reporting through IRequestCallback.
 */
package com.zalredor.dtdataengine.inter;

import com.zalredor.dtdataengine.resp.CertResp;

public interface CertData {
    void getCert(String corpCode,IRequestCallback<CertResp> callback);
}
