/*
 * Fetches company data over Retrofit and reports each outcome to an IRequestCallback, as either
 * the response body or an ErrorMessage. Every request is enqueued, so results arrive later through
 * an anonymous Callback. The two V2 methods keep a JSON copy of the last changed response in
 * ConfigStore, send that copy's dataVersion with the request, and fall back to the copy on any
 * failure; each uses its own store slot and instance field. A null response body is reported with
 * the network error text, and a body with an unexpected code gets the generic API error text.
 */
package com.zalredor.dtdataengine.remote;

import androidx.annotation.Nullable;

import com.zalredor.dtdataengine.DataRepository;
import com.zalredor.dtdataengine.R;
import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.CorpInfoData;
import com.zalredor.dtdataengine.inter.CorpInfoService;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.CompanyHostResp;
import com.zalredor.dtdataengine.resp.CorpInfoResp;
import com.zalredor.dtdataengine.resp.CorpInfoV2Resp;
import com.zalredor.dtdataengine.utils.RetrofitUtil;
import com.zalredor.sase.anutil.ConfigStore;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemoteCorpInfoDataRepository implements CorpInfoData {

    private static final String HOST_URL = "/api/inner/core/v1/instance/get_host";
    /**
     * Both texts are read from resources when the class is initialised, so
     * DataRepository.sApplication must already be set before this class is first used; otherwise
     * class initialisation fails.
     */
    private static final String NET_ERROR = DataRepository.sApplication.getString(R.string.data_network_error);
    private static final String DEFAULT_ERROR_INFO = DataRepository.sApplication.getString(R.string.data_api_error);
    /**
     * Last parsed cache for the logged-in variant, read again inside the async callbacks. It is
     * only assigned when the stored JSON is non-empty, so a value from an earlier call remains if
     * storage is later empty.
     */
    private CorpInfoV2Resp corpInfoV2InfoLogin;
    /**
     * Same role as the field above, for getCorpInfoV2NoLogin.
     */
    private CorpInfoV2Resp corpInfoV2InfoNoLogin;

    /**
     * Success here is code 200, unlike the other calls in this class. HOST_URL on the lookup server
     * (DataRepository.sSpHost) is passed in for this request.
     */
    public void getCompanyHost(String corpCode, final IRequestCallback<CompanyHostResp> callback) {
        RetrofitUtil.getCorpInfoService().getCompanyHost(DataRepository.sSpHost + HOST_URL, corpCode).enqueue(new Callback<CompanyHostResp>() {
            @Override
            public void onFailure(Call<CompanyHostResp> call, Throwable t) {
                // Transport errors such as no connection, a timeout or an unparsable body land
                // here, and all get the same network text.
                callback.onFetchFail(new ErrorMessage(NET_ERROR));
            }

            @Override
            public void onResponse(Call<CompanyHostResp> call, Response<CompanyHostResp> response) {
                // Retrofit leaves body() null for non-2xx HTTP statuses, so an HTTP error takes
                // the NET_ERROR branch. Only a 2xx body whose code is 200 counts as success.
                if (response.body() != null && response.body().getCode() == 200) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? NET_ERROR : DEFAULT_ERROR_INFO));
                }
            }
        });
    }

    @Override
    public void getCorpInfo(@Nullable String cookie, String corpCode, final IRequestCallback<CorpInfoResp> callback) {
        Call<CorpInfoResp> call;
        CorpInfoService infoService = RetrofitUtil.getCorpInfoService();
        // The cookie overload is used only when a cookie is given; with null, the service variant
        // that takes no cookie is called.
        if (cookie != null) {
            call = infoService.getCorpInfo(cookie, corpCode);
        } else {
            call = infoService.getCorpInfo(corpCode);
        }
        call.enqueue(new Callback<CorpInfoResp>() {
            @Override
            public void onFailure(Call<CorpInfoResp> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(NET_ERROR));
            }

            @Override
            public void onResponse(Call<CorpInfoResp> call, Response<CorpInfoResp> response) {
                // Success for this endpoint is code 0, not 200. For example, a 2xx body with code
                // 1 gives DEFAULT_ERROR_INFO, and a 404 gives NET_ERROR because its body is null.
                if (response.body() != null && response.body().getCode() == 0) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? NET_ERROR : DEFAULT_ERROR_INFO));
                }
            }
        });
    }

    @Override
    public void getCorpInfoV2Login(@Nullable String token, final IRequestCallback<CorpInfoV2Resp> callback) {
        String dataVersion = "";
        // Stored JSON from the last changed response. When it is non-empty, it is parsed into the
        // field and its dataVersion is sent along, and a reply flagged dataNotChanged then reuses
        // this copy. Otherwise dataVersion goes out empty.
        String data = ConfigStore.getCorpInfoLogin(DataRepository.sApplication);
        if (!"".equals(data)) {
            corpInfoV2InfoLogin = new Gson().fromJson(data, CorpInfoV2Resp.class);
            dataVersion = corpInfoV2InfoLogin.getDataVersion();
        }
        // The token is passed with a Bearer prefix, so token abc is passed as "Bearer abc".
        RetrofitUtil.getCorpInfoService().getCorpInfoV2Login("Bearer " + token, dataVersion).enqueue(new Callback<CorpInfoV2Resp>() {
            @Override
            public void onFailure(Call<CorpInfoV2Resp> call, Throwable t) {
                // On a transport failure a cached copy is still delivered as success, so the
                // caller cannot tell cached data from fresh data here.
                if (corpInfoV2InfoLogin != null) {
                    callback.onFetchSuccess(corpInfoV2InfoLogin);
                } else {
                    callback.onFetchFail(new ErrorMessage(NET_ERROR));
                }
            }

            @Override
            public void onResponse(Call<CorpInfoV2Resp> call, Response<CorpInfoV2Resp> response) {
                if (response.body() != null && response.body().getCode() == 0) {
                    // When nothing has changed, the copy parsed before the request is returned and
                    // storage is left as it is.
                    if (response.body().getDataNotChanged()) {
                        callback.onFetchSuccess(corpInfoV2InfoLogin);
                    } else { //配置信息有变化
                        // The new body is saved as JSON before the callback runs, so the next call
                        // sends this body's dataVersion. The instance field is not updated here;
                        // it is refreshed from storage on the next call.
                        ConfigStore.setCorpInfoLogin(DataRepository.sApplication, new Gson().toJson(response.body()));
                        callback.onFetchSuccess(response.body());
                    }
                } else {
                    // A rejected or empty reply also falls back to the cached copy; the caller
                    // gets an error only when no copy exists.
                    if (corpInfoV2InfoLogin != null) {
                        callback.onFetchSuccess(corpInfoV2InfoLogin);
                    } else {
                        callback.onFetchFail(new ErrorMessage(response.body() == null ? NET_ERROR : DEFAULT_ERROR_INFO));
                    }
                }
            }
        });
    }

    @Override
    public void getCorpInfoV2NoLogin(@Nullable String corpCode, final IRequestCallback<CorpInfoV2Resp> callback) {
        // This uses the same cache-and-version scheme as getCorpInfoV2Login. It keeps separate
        // storage and sends corpCode instead of a token.
        String dataVersion = "";
        // Reads through a separate ConfigStore getter from the login variant, so its cached data
        // and dataVersion are kept apart.
        String data = ConfigStore.getCorpInfoNoLogin(DataRepository.sApplication);
        if (!"".equals(data)) {
            corpInfoV2InfoNoLogin = new Gson().fromJson(data, CorpInfoV2Resp.class);
            dataVersion = corpInfoV2InfoNoLogin.getDataVersion();
        }
        // corpCode is forwarded without any prefix and may be null, per its annotation.
        RetrofitUtil.getCorpInfoService().getCorpInfoV2NoLogin(corpCode, dataVersion).enqueue(new Callback<CorpInfoV2Resp>() {
            @Override
            public void onFailure(Call<CorpInfoV2Resp> call, Throwable t) {
                if (corpInfoV2InfoNoLogin != null) {
                    callback.onFetchSuccess(corpInfoV2InfoNoLogin);
                } else {
                    callback.onFetchFail(new ErrorMessage(NET_ERROR));
                }
            }

            @Override
            public void onResponse(Call<CorpInfoV2Resp> call, Response<CorpInfoV2Resp> response) {
                if (response.body() != null && response.body().getCode() == 0) {
                    if (response.body().getDataNotChanged()) {
                        callback.onFetchSuccess(corpInfoV2InfoNoLogin);
                    } else { //配置信息有变化
                        // As in the login variant, storage is updated now and the field only on
                        // the next call.
                        ConfigStore.setCorpInfoNoLogin(DataRepository.sApplication, new Gson().toJson(response.body()));
                        callback.onFetchSuccess(response.body());
                    }
                } else {
                    if (corpInfoV2InfoNoLogin != null) {
                        callback.onFetchSuccess(corpInfoV2InfoNoLogin);
                    } else {
                        callback.onFetchFail(new ErrorMessage(response.body() == null ? NET_ERROR : DEFAULT_ERROR_INFO));
                    }
                }
            }
        });
    }
}
