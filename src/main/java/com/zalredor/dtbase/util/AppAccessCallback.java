/*
 * Turns the application-access config reply into the stored flag sp_open_application_access, and
 * asks an open MainActivity to refresh when the flag becomes true.
 */
package com.zalredor.dtbase.util;

import com.zalredor.dtbase.app.App;
import com.zalredor.dtbase.base.BaseActivity;
import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.PAV3Resp;

import java.util.List;

class AppAccessCallback implements IRequestCallback<PAV3Resp> {
    final PaConfigFetcher fetcher;

    AppAccessCallback(PaConfigFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onFetchSuccess(PAV3Resp pav3Resp) {
        // The flag is true only when the reply, its data and its default config are all present
        // and gaEnabled is set; any missing level stores false.
        if (pav3Resp != null && pav3Resp.getData() != null && pav3Resp.getData().defaultConfig != null && pav3Resp.getData().defaultConfig.gaEnabled) {
            SpUtils.putBoolean("sp_open_application_access", true);
            List<BaseActivity> activities = App.instance.getActivities();
            for (int i = 0; i < activities.size(); i++) {
                BaseActivity activity = activities.get(i);
                // Uses the same MainActivity lookup and message MSG_REFRESH as the other fetch callbacks.
                // The loop stops at the first match.
                if ((App.appContext.getPackageName() + ".activity.MainActivity").equals(activity.getClass().getName())) {
                    activity.handler.sendEmptyMessage(BaseActivity.MSG_REFRESH);
                    return;
                }
            }
        } else {
            // No refresh message is sent when the flag turns false.
            SpUtils.putBoolean("sp_open_application_access", false);
        }
    }

    /**
     * A failed fetch leaves the stored flag as it was.
     */
    @Override
    public void onFetchFail(ErrorMessage errorCode) {
    }
}
