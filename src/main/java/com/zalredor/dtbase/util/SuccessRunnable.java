package com.zalredor.dtbase.util;

/**
 * Posted to the main thread by ApiClient. It passes the parsed envelope to onSuccess.
 */
class SuccessRunnable implements Runnable{
    final ApiClient owner;
    final ResponseCallback callback;
    final ApiResponse2 response;

    SuccessRunnable(ApiClient owner, ResponseCallback callback, ApiResponse2 response) {
        this.owner = owner;
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.onSuccess(response);
    }

}
