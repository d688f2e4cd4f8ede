package com.zalredor.dtfeedback.activity;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;

class BackClickListener extends DebouncedClickListener {
    final AddFeedbackActivity activity;

    BackClickListener(AddFeedbackActivity addFeedbackActivity) {
        this.activity = addFeedbackActivity;
    }

    @Override
    public void doOnClick(View v) {
        // 0 is the same value as RESULT_CANCELED.
        activity.setResult(0);
        activity.finish();
    }
}
