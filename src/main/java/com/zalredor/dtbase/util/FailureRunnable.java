package com.zalredor.dtbase.util;

import com.zalredor.dtdataengine.resp.BaseResp;

/**
 * Posted when reading or parsing a response throws. It passes an empty BaseResp to onFailure.
 */
class FailureRunnable implements Runnable {
    final ApiClient owner;
    final ResponseCallback callback;
    final BaseResp response;

    FailureRunnable(ApiClient owner, ResponseCallback callback, BaseResp response) {
        this.owner = owner;
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.onFailure(response);
    }

}
