/*
 * Sets the stored flag sp_open_wifi_manager from the Wi-Fi list reply and writes a user-tagged log
 * line for each outcome. When the flag becomes true, the first open MainActivity is asked to
 * refresh.
 */
package com.zalredor.dtbase.util;

import android.text.TextUtils;

import com.zalredor.dtbase.app.App;
import com.zalredor.dtbase.base.BaseActivity;
import com.zalredor.dtdataengine.DataRepository;
import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.WiFiListResp;
import com.zalredor.sase.anutil.LogUtils;

import java.util.List;

final class WiFiListCallback implements IRequestCallback<WiFiListResp> {
    @Override
    public void onFetchSuccess(WiFiListResp wiFiListResp) {
        // The flag is true only when isNacEnabled is true and the account has both a non-empty
        // password and a non-empty username. Any null level or empty field gives false.
        if (wiFiListResp != null &&
                wiFiListResp.getData() != null &&
                wiFiListResp.getData().isNacEnabled() &&
                wiFiListResp.getData().getAccount() != null &&
                !TextUtils.isEmpty(wiFiListResp.getData().getAccount().getPassword()) &&
                !TextUtils.isEmpty(wiFiListResp.getData().getAccount().getUsername())) {
            SpUtils.putBoolean("sp_open_wifi_manager", true);
            LogUtils.logWithUser("devxxxxonFetchSuccess: true:", DataRepository.sApplication.getApplicationContext());
            List<BaseActivity> activities = App.instance.getActivities();
            for (int i = 0; i < activities.size(); i++) {
                BaseActivity activity = activities.get(i);
                // Only the first open activity whose class is <package>.activity.MainActivity
                // receives message MSG_REFRESH. If none is open, only the flag changes.
                if ((App.appContext.getPackageName() + ".activity.MainActivity").equals(activity.getClass().getName())) {
                    activity.handler.sendEmptyMessage(BaseActivity.MSG_REFRESH);
                    return;
                }
            }
        } else {
            // A false flag sends no refresh message, so open screens keep their earlier state
            // until they read the flag again.
            SpUtils.putBoolean("sp_open_wifi_manager", false);
            LogUtils.logWithUser("devxxxx empty data or list", DataRepository.sApplication.getApplicationContext());
        }
    }

    /**
     * A failed fetch is only logged, and the stored flag keeps its earlier value.
     */
    @Override
    public void onFetchFail(ErrorMessage errorMessage) {
        LogUtils.logWithUser("devxxxx onFetchFail", DataRepository.sApplication.getApplicationContext());
    }
}
