/*
 * Starts a remote fetch of the Wi-Fi list with the stored access token and hands the result to a
 * WiFiListCallback. The callback reads the activity or fragment this requester inherits from
 * DialogHelper to decide where the response goes.
 */
package com.zalredor.e8021x.request;

import com.zalredor.dtbase.base.BaseActivity;
import com.zalredor.dtbase.base.BaseFragment;
import com.zalredor.dtbase.base.DialogHelper;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtdataengine.DataRepository;

public class WiFiListRequester extends DialogHelper {

    public WiFiListRequester(BaseActivity activity) {
        super(activity);
    }

    /**
     * Used from a fragment, so WiFiListCallback routes the result to the fragment's initWiFiList.
     */
    public WiFiListRequester(BaseFragment fragment) {
        super(fragment);
    }

    public void loadWiFiList() {
        // Returns with no request and no callback unless AppUtils.hasAccessToken() returns true.
        if (!AppUtils.hasAccessToken())
            return;
        String accessToken = SpUtils.getAccessToken();
        DataRepository.sRemoteWiFiDataRepository.getWiFiList(accessToken, new WiFiListCallback(this));
    }
}
