/*
 * Sends user-related requests and reports each result to an IRequestCallback, using the server's
 * detail text when a body comes back with an unexpected code. Portal token data follows a
 * cache-and-version scheme: the last changed reply is kept as JSON in ConfigStore, and its
 * dataVersion goes out with the next request. That copy is returned on failure or when the server
 * reports no change. Upload results go through a shared callback factory, and two helpers write
 * key/value rows through the DAO session.
 */
package com.zalredor.dtdataengine.remote;

import com.zalredor.dtdataengine.DataRepository;
import com.zalredor.dtdataengine.R;
import com.zalredor.dtdataengine.bean.CommonInfo;
import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.inter.UserData;
import com.zalredor.dtdataengine.local.entity.CacheData;
import com.zalredor.dtdataengine.resp.CropMetaDataResp;
import com.zalredor.dtdataengine.resp.PortalTokenResp;
import com.zalredor.dtdataengine.utils.RetrofitUtil;
import com.zalredor.sase.anutil.ConfigStore;
import com.google.gson.Gson;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemoteUserDataRepository implements UserData {

    private static final String NET_ERROR = DataRepository.sApplication.getString(R.string.data_network_error);
    private static final String DEFAULT_ERROR_INFO = DataRepository.sApplication.getString(R.string.data_api_error);
    /**
     * Last parsed portal token cache, assigned only when the stored JSON is non-empty and read
     * inside the async callbacks.
     */
    private PortalTokenResp portalToken;

    @Override
    public void uploadDiagData(String token, RequestBody requestBody, IRequestCallback<CommonInfo> callback) {
        // The request body is passed through unchanged; success and error handling come from
        // getCommonCallback.
        RetrofitUtil.getUserService().uploadDiagData(token, requestBody).enqueue(getCommonCallback(callback));
    }

    @Override
    public void getCorpMetadata(String corpCode, String sourceId, IRequestCallback<CropMetaDataResp> callback) {
        // The platform argument is fixed to "android".
        RetrofitUtil.getUserService().getCorpMetadata(corpCode, sourceId, "android").enqueue(new Callback<CropMetaDataResp>() {
            @Override
            public void onFailure(Call<CropMetaDataResp> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(NET_ERROR));
            }

            @Override
            public void onResponse(Call<CropMetaDataResp> call, Response<CropMetaDataResp> response) {
                if (response.body() != null && response.body().getCode() == 200) {
                    callback.onFetchSuccess(response.body());
                } else {
                    // For a non-200 body the server's detail text becomes the error. A null body,
                    // as with any non-2xx status, gives NET_ERROR.
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? NET_ERROR : response.body().getDetail()));
                }
            }
        });
    }

    @Override
    public void getPortalTokenData(String token, IRequestCallback<PortalTokenResp> callback) {
        String dataVersion = "";
        // Non-empty stored JSON is parsed into portalToken and its dataVersion is sent; otherwise
        // the version goes out empty.
        String data = ConfigStore.getPortalToken(DataRepository.sApplication);
        if (!"".equals(data)) {
            portalToken = new Gson().fromJson(data, PortalTokenResp.class);
            dataVersion = portalToken.getDataVersion();
        }
        RetrofitUtil.getUserService().getPortalTokenData("Bearer " + token, dataVersion).enqueue(new Callback<PortalTokenResp>() {
            @Override
            public void onFailure(Call<PortalTokenResp> call, Throwable t) {
                // A transport failure still reports success when a cached copy exists.
                if (portalToken != null) {
                    callback.onFetchSuccess(portalToken);
                } else {
                    callback.onFetchFail(new ErrorMessage(NET_ERROR));
                }
            }

            @Override
            public void onResponse(Call<PortalTokenResp> call, Response<PortalTokenResp> response) {
                // Success here is code 0, unlike the 200 used by the other calls in this class.
                if (response.body() != null && response.body().getCode() == 0) {
                    if (response.body().getDataNotChanged()) {
                        callback.onFetchSuccess(portalToken);
                    } else { //配置信息有变化
                        // Storage is rewritten before the callback so the next call sends the new
                        // version; portalToken itself is refreshed only on the next call.
                        ConfigStore.setPortalToken(DataRepository.sApplication, new Gson().toJson(response.body()));
                        callback.onFetchSuccess(response.body());
                    }
                } else {
                    // A rejected or empty reply also falls back to the cached copy; the error
                    // reaches the caller only when no copy exists.
                    if (portalToken != null) {
                        callback.onFetchSuccess(portalToken);
                    } else {
                        callback.onFetchFail(new ErrorMessage(response.body() == null ? NET_ERROR : response.body().getDetail()));
                    }
                }
            }
        });
    }

    private void setCacheData(String key, String data) {
        // Stores the string as is, as a CacheData row under key, through insertOrReplace.
        DataRepository.sDaoSession.insertOrReplace(new CacheData(key, data));
    }

    /**
     * Serialises the object to JSON with Gson, then stores it like the String overload. The
     * overload is picked at compile time, so an argument typed as String goes to the other method
     * and is stored without JSON quoting.
     */
    private void setCacheData(String key, Object object) {
        DataRepository.sDaoSession.insertOrReplace(new CacheData(key, new Gson().toJson(object)));
    }

    /**
     * Builds the callback that uploadDiagData uses. Code 200 passes the body on, another code
     * reports the body's detail text, and a null body or a transport failure reports NET_ERROR.
     * Each call returns a new instance bound to the given callback.
     */
    private Callback<CommonInfo> getCommonCallback(final IRequestCallback<CommonInfo> callback) {
        return new Callback<CommonInfo>() {

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(NET_ERROR));
            }

            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().getCode() == 200) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? NET_ERROR : response.body().getDetail()));
                }
            }
        };
    }
}
