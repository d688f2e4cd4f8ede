package com.zalredor.dtfeedback.activity;

import com.zalredor.dtbase.base.FeedbackUploader;

class SubmitRunnable implements Runnable {
    final AddFeedbackActivity activity;
    final String phone;
    final String content;

    SubmitRunnable(AddFeedbackActivity addFeedbackActivity, String phone, String content) {
        this.activity = addFeedbackActivity;
        this.phone = phone;
        this.content = content;
    }

    @Override
    public void run() {
        // Emptied first, so a retry after a failed upload does not send the screenshots twice.
        activity.screenshotFiles.clear();
        // Skips the empty add slot. Each real path is compressed into a copy and collected into
        // screenshotFiles.
        for (String path : activity.screenshotPaths) {
            if (!path.equals("")) {
                activity.compressToFile(path);
            }
        }
        // Recreates the uploader if it is null, so the upload call cannot hit a null submitter.
        if (activity.submitter == null) {
            activity.submitter = new FeedbackUploader();
        }
        // The cookie is the one built in initData. "manual" is sent as a fixed argument.
        activity.submitter.commitFeedback(activity.cookie, phone, content, "manual", activity.screenshotFiles);
    }
}
