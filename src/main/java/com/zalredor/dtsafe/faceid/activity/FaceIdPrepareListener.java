/*
 * Turns the stage-one result into a yes/no for a ResultCallback. Result code 0 maps to true and
 * any other code to false; with a null callback the result is only logged.
 */
package com.zalredor.dtsafe.faceid.activity;

import androidx.annotation.NonNull;

import b.d.a.b.b.b_2;
import b.d.a.b.b.c_2;

import com.zalredor.dtsafe.log.LogUtil;

class FaceIdPrepareListener implements b_2<c_2> {
    final FaceIdActivity activity;
    final FaceIdActivity.ResultCallback callback;

    FaceIdPrepareListener(FaceIdActivity activity, FaceIdActivity.ResultCallback resultCallback) {
        this.activity = activity;
        this.callback = resultCallback;
    }

    @Override
    public void a(@NonNull c_2 result) {
        // Logs the whole result and, when it is not null, the string form of d(). The null test
        // keeps toString from being called on null.
        LogUtil.warn("FingerprintActivity", "soterdemo: prepare result: %s, auth key result: %s", result, result.d() != null ? result.d().toString() : null);

        if (result.a == 0) {
            if (callback != null) {
                callback.onResult(true);
            }
        } else {
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }
}
