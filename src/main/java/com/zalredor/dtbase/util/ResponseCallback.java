/*
 * Receives ApiClient results on the main thread, typed by T.
 */
package com.zalredor.dtbase.util;

import com.zalredor.dtdataengine.resp.BaseResp;

public interface ResponseCallback<T> {
    void onSuccess(BaseResp<T> response);
    void onFailure(BaseResp<T> response);
}
