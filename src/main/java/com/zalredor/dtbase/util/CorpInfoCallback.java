/*
 * Sets the stored flag sp_open_workbench from the corp info reply: true when a non-empty portal
 * workbench URL is present, false otherwise.
 */
package com.zalredor.dtbase.util;

import com.zalredor.dtbase.app.App;
import com.zalredor.dtbase.base.BaseActivity;
import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.CorpInfoResp;

import java.util.List;

final class CorpInfoCallback implements IRequestCallback<CorpInfoResp> {
    @Override
    public void onFetchSuccess(CorpInfoResp corpInfoResp) {
        // The reply, its data and the URL must all be present, and an empty URL counts the same as
        // a missing one.
        if (corpInfoResp != null && corpInfoResp.getData() != null && !AppUtils.isEmptyString(corpInfoResp.getData().getPortalAppWorkbenchUrl())) {
            SpUtils.putBoolean("sp_open_workbench", true);
            List<BaseActivity> activities = App.instance.getActivities();
            for (int i = 0; i < activities.size(); i++) {
                BaseActivity activity = activities.get(i);
                // Sends the same message MSG_REFRESH to MainActivity as the other fetch callbacks,
                // stopping at the first match.
                if ((App.appContext.getPackageName() + ".activity.MainActivity").equals(activity.getClass().getName())) {
                    activity.handler.sendEmptyMessage(BaseActivity.MSG_REFRESH);
                    return;
                }
            }
        } else {
            // Turning the flag off sends no refresh, so an open MainActivity is not told.
            SpUtils.putBoolean("sp_open_workbench", false);
        }
    }

    /**
     * A failed fetch changes nothing, and the earlier flag stays.
     */
    @Override
    public void onFetchFail(ErrorMessage errorCode) {
    }
}
