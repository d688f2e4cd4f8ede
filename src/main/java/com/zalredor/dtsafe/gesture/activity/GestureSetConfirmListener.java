/*
 * Confirm-button handler for the dialog shown after a pattern is created.
 */
package com.zalredor.dtsafe.gesture.activity;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalredor.dtbase.dialog.CommonDialog;

/**
 * Closes the create screen once the pattern is set; set up at app start, it goes on to the main
 * screen.
 */
class GestureSetConfirmListener implements CommonDialog.OkListener {
    final CreateGestureActivity activity;

    GestureSetConfirmListener(CreateGestureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOkClick(View view) {
        // The constant comes first in equals, so a null page falls through to finish without a
        // crash.
        if (CreateGestureActivity.SPLASH_PAGE.equals(activity.page)) {
            ARouter.getInstance().build("/app/MainActivity").navigation(activity);
        }
        // finish runs in both cases, after any navigation has been started.
        activity.finish();
    }
}
