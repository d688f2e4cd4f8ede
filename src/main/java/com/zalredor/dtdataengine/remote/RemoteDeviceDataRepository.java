/*
 * Sends device-related requests through the device service and reports each result to an
 * IRequestCallback, keeping no state between calls. Every method follows the same shape: it
 * enqueues the call, treats only a non-null body with code 200 as success, and maps a null body or
 * a transport failure to the network error text. The methods differ only in the error text for a
 * body with another code. checkVersion and deviceOperate pass on the server's own message, while
 * the rest use the generic API error text.
 */
package com.zalredor.dtdataengine.remote;

import com.zalredor.dtdataengine.DataRepository;
import com.zalredor.dtdataengine.R;
import com.zalredor.dtdataengine.body.DeviceOperateBody;
import com.zalredor.dtdataengine.body.TerminalStatusBody;
import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.DeviceData;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.AppVersionResp;
import com.zalredor.dtdataengine.resp.DeviceListResp;
import com.zalredor.dtdataengine.resp.DeviceOperateResp;
import com.zalredor.dtdataengine.resp.TerminalStatusResp;
import com.zalredor.dtdataengine.utils.RetrofitUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemoteDeviceDataRepository implements DeviceData {

    /**
     * Resolved from resources at class initialisation, so DataRepository.sApplication must be set
     * before this class is first used.
     */
    private static final String NET_ERROR = DataRepository.sApplication.getString(R.string.data_network_error);
    private static final String DEFAULT_ERROR_INFO = DataRepository.sApplication.getString(R.string.data_api_error);

    @Override
    public void checkVersion(String cookie, String osType, String appVersion, String corpCode, String pluginVersion, String intfVersion, final IRequestCallback<AppVersionResp> requestCallback) {
        // All six arguments are handed to the service unchanged; this class checks none of them.
        RetrofitUtil.getDeviceService().checkVersion(cookie, osType, appVersion, corpCode, pluginVersion, intfVersion).enqueue(new Callback<AppVersionResp>() {
            @Override
            public void onFailure(Call<AppVersionResp> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(NET_ERROR));
            }

            @Override
            public void onResponse(Call<AppVersionResp> call, Response<AppVersionResp> response) {
                // Retrofit gives a null body for non-2xx HTTP statuses, so those end as NET_ERROR.
                // A 2xx body with a code other than 200 yields the server's message.
                if (response.body() != null && response.body().getCode() == 200) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    // Unlike getDeviceList and updateAppStatus, the error text here comes from the
                    // response body itself.
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? NET_ERROR : response.body().getMessage()));
                }
            }
        });
    }


    @Override
    public void deviceOperate(String authorization, DeviceOperateBody deviceOperateBody, final IRequestCallback<DeviceOperateResp> requestCallback) {
        // authorization is passed unchanged, with no Bearer prefix added, unlike the WiFi and V2
        // corp calls.
        RetrofitUtil.getDeviceService().deviceOperate(authorization, deviceOperateBody).enqueue(new Callback<DeviceOperateResp>() {
            @Override
            public void onFailure(Call<DeviceOperateResp> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(NET_ERROR));
            }

            @Override
            public void onResponse(Call<DeviceOperateResp> call, Response<DeviceOperateResp> response) {
                if (response.body() != null && response.body().getCode() == 200) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    // The server's message is used again, as in checkVersion.
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? NET_ERROR : response.body().getMessage()));
                }
            }
        });
    }

    @Override
    public void getDeviceList(String authorization, final IRequestCallback<DeviceListResp> requestCallback) {
        RetrofitUtil.getDeviceService().getDeviceList(authorization).enqueue(new Callback<DeviceListResp>() {
            @Override
            public void onFailure(Call<DeviceListResp> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(NET_ERROR));
            }

            @Override
            public void onResponse(Call<DeviceListResp> call, Response<DeviceListResp> response) {
                if (response.body() != null && response.body().getCode() == 200) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    // Here a rejected body gives the generic API error text rather than the
                    // server's message.
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? NET_ERROR : DEFAULT_ERROR_INFO));
                }
            }
        });
    }

    @Override
    public void updateAppStatus(String token, TerminalStatusBody body, final IRequestCallback<TerminalStatusResp> callback) {
        // The token and status body are forwarded as given.
        RetrofitUtil.getDeviceService().updateAppStatus(token, body).enqueue(new Callback<TerminalStatusResp>() {
            @Override
            public void onFailure(Call<TerminalStatusResp> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(NET_ERROR));
            }

            @Override
            public void onResponse(Call<TerminalStatusResp> call, Response<TerminalStatusResp> response) {
                if (response.body() != null && response.body().getCode() == 200) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? NET_ERROR : DEFAULT_ERROR_INFO));
                }
            }
        });
    }

}
