/*
 * Routes Handler messages for a BaseActivity: a message whose what equals BaseActivity.MSG_REFRESH
 * calls the activity's onRefresh, and other codes are ignored.
 */
package com.zalredor.dtbase.base;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

class ActivityHandler extends Handler {

    final BaseActivity activity;

    ActivityHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);

        if (msg.what == BaseActivity.MSG_REFRESH) {
            activity.onRefresh();
        }
    }
}
