/*
 * Receives the result of the version check started by DevicePresenter.checkAppVersion. On success
 * it passes the response and the stored target class to the presenter's activity, but only when
 * that activity is an AboutSaseActivity. On failure it shows the error detail as a toast.
 */
package com.zalredor.setting.device;

import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.AppVersionResp;
import com.zalredor.setting.activity.AboutSaseActivity;

class AppVersionCallback implements IRequestCallback<AppVersionResp> {

    final DevicePresenter presenter;

    final Class targetClass;

    AppVersionCallback(DevicePresenter presenter, Class targetClass) {
        this.presenter = presenter;
        this.targetClass = targetClass;
    }

    @Override
    public void onFetchSuccess(AppVersionResp resp) {
        // Any other activity type drops the response without notice.
        if (presenter.activity instanceof AboutSaseActivity) {
            ((AboutSaseActivity) presenter.activity).showVersionInfo(resp, targetClass);
        }
    }

    @Override
    public void onFetchFail(ErrorMessage msg) {
        AppUtils.showToast(msg.getErrorDetail());
    }
}
