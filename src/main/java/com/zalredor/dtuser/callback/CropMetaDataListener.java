/*
 * Receives the outcome of a corporate metadata fetch: the response on success, or the error on
 * failure.
 */
package com.zalredor.dtuser.callback;

import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.resp.CropMetaDataResp;

public interface CropMetaDataListener {
    void onSuccess(CropMetaDataResp result);
    void onFailure(ErrorMessage errorMessage);
}
