/*
 * Forwards OkHttp's completion callbacks for one enqueued call to the owning ApiClient, together
 * with the caller's ResponseCallback. Both methods run on OkHttp's worker thread, not the main
 * thread.
 */
package com.zalredor.dtbase.util;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class RequestCallbackAdapter implements Callback {
    final ApiClient owner;
    final ResponseCallback callback;

    RequestCallbackAdapter(ApiClient owner, ResponseCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        owner.handleFailure(e, callback);
    }

    @Override
    public void onResponse(Call call, Response response) {
        owner.handleResponse(response, callback);
    }

}
