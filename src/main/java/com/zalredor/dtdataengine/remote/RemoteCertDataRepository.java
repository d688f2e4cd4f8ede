/*
 * Fetches the certificate response with a bearer token and passes it straight to the callback.
 * Nothing is cached, so every failure reaches the callback as an error.
 */
package com.zalredor.dtdataengine.remote;

import com.zalredor.dtdataengine.DataRepository;
import com.zalredor.dtdataengine.R;
import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.CertData;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.CertResp;
import com.zalredor.dtdataengine.utils.RetrofitUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemoteCertDataRepository implements CertData {
    /**
     * Both texts are read from resources when the class is initialized, which needs
     * DataRepository.sApplication to be set first.
     */
    private static final String NET_ERROR = DataRepository.sApplication.getString(R.string.data_network_error);
    private static final String DEFAULT_ERROR_INFO = DataRepository.sApplication.getString(R.string.data_api_error);

    @Override
    public void getCert(String token, IRequestCallback<CertResp> callback) {
        RetrofitUtil.getCertService().getCert("Bearer " + token).enqueue(new Callback<CertResp>() {
            @Override
            public void onResponse(Call<CertResp> call, Response<CertResp> response) {
                // A null body, as Retrofit returns for a non-2xx status, maps to the network text,
                // and a body with a non-zero code maps to the API text.
                if (response.body() == null || response.body().getCode() != 0) {
                    callback.onFetchFail(new ErrorMessage(null == response.body() ? NET_ERROR : DEFAULT_ERROR_INFO));
                    return;
                }
                callback.onFetchSuccess(response.body());
            }

            @Override
            public void onFailure(Call<CertResp> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(NET_ERROR));
            }
        });
    }
}
