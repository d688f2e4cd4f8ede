/*
 * Turns the stage-one result into a yes/no for a ResultCallback. Result code 0 maps to true and
 * any other code to false; with a null callback the result is only logged.
 */
package com.zalredor.dtsafe.fingerprint.activity;

import androidx.annotation.NonNull;

import b.d.a.b.b.b_2;
import b.d.a.b.b.c_2;

import com.zalredor.dtsafe.log.LogUtil;

class FingerprintPrepareListener implements b_2<c_2> {
    final FingerprintActivity activity;
    final FingerprintActivity.ResultCallback callback;

    FingerprintPrepareListener(FingerprintActivity activity, FingerprintActivity.ResultCallback resultCallback) {
        this.activity = activity;
        this.callback = resultCallback;
    }

    @Override
    public void a(@NonNull c_2 prepareResult) {
        // Logs the whole result and, when it is not null, the string form of d(). The null test
        // keeps toString from being called on null.
        LogUtil.warn("FingerprintActivity", "soterdemo: prepare result: %s, auth key result: %s", prepareResult, prepareResult.d() != null ? prepareResult.d().toString() : null);

        if (prepareResult.a == 0) {
            if (callback != null)
                callback.onResult(true);
        } else {
            if (callback != null)
                callback.onResult(false);
        }
    }
}
