/*
 * Back-button handler that closes the feedback screen with RESULT_CANCELED through
 * DebouncedClickListener's doOnClick.
 */
package com.zalredor.dtfeedback.activity;

import android.app.Activity;
import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;

class BackClickListener extends DebouncedClickListener {
    final AddFeedbackActivity activity;

    BackClickListener(AddFeedbackActivity addFeedbackActivity) {
        this.activity = addFeedbackActivity;
    }

    @Override
    public void doOnClick(View v) {
        // Set before finish so the caller receives it.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
