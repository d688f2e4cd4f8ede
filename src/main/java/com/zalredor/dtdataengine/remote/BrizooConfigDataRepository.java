/*
 * Fetches the config over Retrofit with a bearer token, using a locally stored copy both as the
 * version hint and as the fallback. The stored JSON's data version goes with the request. A fresh
 * answer replaces the stored copy, while an "unchanged" answer or any failure returns the stored
 * copy. An error reaches the callback only when nothing was stored.
 */
package com.zalredor.dtdataengine.remote;

import com.zalredor.dtdataengine.DataRepository;
import com.zalredor.dtdataengine.R;
import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.BrizooConfigData;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.BrizooConfigResp;
import com.zalredor.dtdataengine.utils.RetrofitUtil;
import com.zalredor.sase.anutil.ConfigStore;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BrizooConfigDataRepository implements BrizooConfigData {
    /**
     * Resolved once when the class is initialized, so DataRepository.sApplication must already be
     * set by then.
     */
    private static final String NET_ERROR = DataRepository.sApplication.getString(R.string.data_network_error);
    private static final String DEFAULT_ERROR_INFO = DataRepository.sApplication.getString(R.string.data_api_error);
    /**
     * Last config parsed from storage. It stays set across calls and is read when the callback
     * fires, not when the request is made.
     */
    private BrizooConfigResp config;
    @Override
    public void getBrizooConfig(String token, IRequestCallback<BrizooConfigResp> callback) {
        String dataVersion = "";
        String json = ConfigStore.getConfigKey(DataRepository.sApplication);
        if (!"".equals(json)) {
            config = new Gson().fromJson(json, BrizooConfigResp.class);
            dataVersion = config.getDataVersion();
        }
        RetrofitUtil.getBrizooConfigService().getBrizooConfig("Bearer " + token,dataVersion).enqueue(new Callback<BrizooConfigResp>() {
            @Override
            public void onResponse(Call<BrizooConfigResp> call, Response<BrizooConfigResp> response) {
                // Retrofit gives a null body for a non-2xx status, so that case reports the
                // network text, while a parsed body with a non-zero code reports the API text.
                if (response.body() == null || response.body().getCode() != 0) {
                    if(config!=null)
                        callback.onFetchSuccess(config);
                    else
                        callback.onFetchFail(new ErrorMessage(null == response.body() ? NET_ERROR : DEFAULT_ERROR_INFO));
                    return;
                }
                BrizooConfigResp resp = response.body();
                if(resp.getDataNotChanged()){//请求的结果服务端没有变化
                    callback.onFetchSuccess(config);
                    return;
                }
                ConfigStore.setConfigKey(DataRepository.sApplication,new Gson().toJson(resp));
                callback.onFetchSuccess(response.body());
            }

            @Override
            public void onFailure(Call<BrizooConfigResp> call, Throwable t) {
                if(config!=null)
                    callback.onFetchSuccess(config);
                else
                    callback.onFetchFail(new ErrorMessage(NET_ERROR));
            }
        });
    }
}
