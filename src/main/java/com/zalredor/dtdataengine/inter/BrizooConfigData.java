/*
 * Asynchronous Brizoo config fetch by corp code, reporting through IRequestCallback.
 */
package com.zalredor.dtdataengine.inter;

import com.zalredor.dtdataengine.resp.BrizooConfigResp;

public interface BrizooConfigData {
    void getBrizooConfig(String corpCode,IRequestCallback<BrizooConfigResp> callback);
}
