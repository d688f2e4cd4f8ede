/*
 * A Runnable that ApiClient posts to the main thread to hand the parsed BaseResp to onSuccess.
 * owner is stored, but run uses only callback and response.
 */
package com.zalredor.dtbase.util;

import com.zalredor.dtdataengine.resp.BaseResp;

class SuccessRunnable implements Runnable{
    final ApiClient owner;
    final ResponseCallback callback;
    final BaseResp response;

    SuccessRunnable(ApiClient owner, ResponseCallback callback, BaseResp response) {
        this.owner = owner;
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.onSuccess(response);
    }

}
