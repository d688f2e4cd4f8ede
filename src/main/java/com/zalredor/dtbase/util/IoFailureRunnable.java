package com.zalredor.dtbase.util;

/**
 * Posted when the call fails with an IOException. It passes an empty ApiResponse2 to onFailure.
 */
class IoFailureRunnable implements Runnable{
    final ApiClient owner;
    final ResponseCallback callback;
    final ApiResponse2 response;

    IoFailureRunnable(ApiClient owner, ResponseCallback callback, ApiResponse2 response) {
        this.owner = owner;
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.onFailure(response);
    }

}
