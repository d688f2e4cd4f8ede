package com.zalredor.dtbase.util;

/**
 * Posted when reading or parsing a response throws. It passes an empty ApiResponse2 to onFailure.
 */
class FailureRunnable implements Runnable {
    final ApiClient owner;
    final ResponseCallback callback;
    final ApiResponse2 response;

    FailureRunnable(ApiClient owner, ResponseCallback callback, ApiResponse2 response) {
        this.owner = owner;
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.onFailure(response);
    }

}
