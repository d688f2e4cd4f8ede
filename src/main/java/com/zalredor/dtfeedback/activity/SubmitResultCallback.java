/*
 * Routes the result of the feedback upload request back into AddFeedbackActivity: success shows
 * the localized feedback_success text through onSubmitSuccess, and failure passes the error detail
 * to showSubmitError.
 */
package com.zalredor.dtfeedback.activity;

import com.zalredor.dtdataengine.bean.CommonInfo;
import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtfeedback.R;

class SubmitResultCallback implements IRequestCallback<CommonInfo> {
    final AddFeedbackActivity activity;

    SubmitResultCallback(AddFeedbackActivity addFeedbackActivity) {
        this.activity = addFeedbackActivity;
    }

    @Override
    public void onFetchSuccess(CommonInfo data) {
        // The server accepted the upload. It ends the screen with RESULT_OK.
        activity.onSubmitSuccess(activity.getString(R.string.feedback_success));
    }

    @Override
    public void onFetchFail(ErrorMessage errorMessage) {
        // The screen stays open with the text and screenshots, so the user can submit again.
        activity.showSubmitError(errorMessage.getErrorDetail());
    }
}
