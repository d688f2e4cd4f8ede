package com.zalredor.dtbase.util;

import com.zalredor.dtdataengine.resp.BaseResp;

/**
 * Posted when the call fails with an IOException. It passes an empty BaseResp to onFailure.
 */
class IoFailureRunnable implements Runnable{
    final ApiClient owner;
    final ResponseCallback callback;
    final BaseResp response;

    IoFailureRunnable(ApiClient owner, ResponseCallback callback, BaseResp response) {
        this.owner = owner;
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.onFailure(response);
    }

}
