/*
 * Fetches the WiFi list for a token and reports the outcome through an IRequestCallback, keeping
 * no state between calls.
 */
package com.zalredor.dtdataengine.remote;

import com.zalredor.dtdataengine.DataRepository;
import com.zalredor.dtdataengine.R;
import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.inter.WiFiData;
import com.zalredor.dtdataengine.resp.WiFiListResp;
import com.zalredor.dtdataengine.utils.RetrofitUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemoteWiFiDataRepository implements WiFiData {

    /**
     * Read from resources at class initialisation, so DataRepository.sApplication must already be
     * set before this class is first used.
     */
    private static final String NET_ERROR = DataRepository.sApplication.getString(R.string.data_network_error);
    private static final String DEFAULT_ERROR_INFO = DataRepository.sApplication.getString(R.string.data_api_error);

    @Override
    public void getWiFiList(String token, final IRequestCallback<WiFiListResp> requestCallback) {
        // The token gets a Bearer prefix here, so abc is sent as "Bearer abc".
        RetrofitUtil.getWiFiService().getWiFiList("Bearer " + token).enqueue(new Callback<WiFiListResp>() {
            @Override
            public void onFailure(Call<WiFiListResp> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(NET_ERROR));
            }

            @Override
            public void onResponse(Call<WiFiListResp> call, Response<WiFiListResp> response) {
                // Only a 2xx body with code 200 succeeds. A non-2xx status leaves body() null and
                // reports NET_ERROR, and a different code reports the generic API error text.
                if (response.body() != null && response.body().getCode() == 200) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? NET_ERROR : DEFAULT_ERROR_INFO));
                }
            }
        });
    }


}
