package com.zalredor.dtbase.base;

import com.zalredor.dtdataengine.bean.CommonInfo;
import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;

import io.sentry.Sentry;

class ErrorReportCallback implements IRequestCallback<CommonInfo> {

    final FeedbackUploader presenter;

    ErrorReportCallback(FeedbackUploader presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFetchSuccess(CommonInfo data) {
        if (presenter.resultCallback != null) {
            presenter.resultCallback.onFetchSuccess(data);
        }
    }

    /**
     * A failure wraps the error detail in an Exception and hands it to Sentry.captureException.
     * Both outcomes are passed on to the uploader's resultCallback, when set.
     */
    @Override
    public void onFetchFail(ErrorMessage msg) {

        Sentry.captureException(new Exception(msg.getErrorDetail()));
        if (presenter.resultCallback != null) {
            presenter.resultCallback.onFetchFail(msg);
        }
    }
}
