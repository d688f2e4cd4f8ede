package com.zalredor.dtfeedback.activity;

import com.zalredor.dtfeedback.R;

class SubmitSuccessRunnable implements Runnable {
    final AddFeedbackActivity activity;

    SubmitSuccessRunnable(AddFeedbackActivity addFeedbackActivity) {
        this.activity = addFeedbackActivity;
    }

    @Override
    public void run() {
        // Posted by commit with a 1000 ms delay. It ends the screen with RESULT_OK.
        activity.onSubmitSuccess(activity.getString(R.string.feedback_success));
    }
}
