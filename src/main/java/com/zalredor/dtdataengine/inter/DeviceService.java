/*
 * Retrofit declarations for the terminal ops endpoints, each sending the session cookie in a
 * Cookie header. The version check and device list are GETs; the status update and device operate
 * calls are POSTs whose typed bodies are serialized by the Retrofit converter.
 */
package com.zalredor.dtdataengine.inter;

import com.zalredor.dtdataengine.body.DeviceOperateBody;
import com.zalredor.dtdataengine.body.TerminalStatusBody;
import com.zalredor.dtdataengine.resp.AppVersionResp;
import com.zalredor.dtdataengine.resp.DeviceListResp;
import com.zalredor.dtdataengine.resp.DeviceOperateResp;
import com.zalredor.dtdataengine.resp.TerminalStatusResp;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DeviceService {
    /**
     * Each string is sent under the query key in its annotation, so the server sees os_type,
     * app_version, corp_code, plugin_version and intf_version regardless of the Java argument
     * order.
     */
    @GET("/innerApi/v1/spaController/terminal/ops/checkVersion")
    Call<AppVersionResp> checkVersion(@Header("Cookie") String cookie, @Query("os_type") String os_type, @Query("app_version") String app_version,
                                      @Query("corp_code") String corp_code, @Query("plugin_version") String plugin_version, @Query("intf_version") String intf_version);

    /**
     * The header is spelled Cookie here and cookie in CorpInfoService; HTTP header names are
     * case-insensitive, so both reach the server as the same header.
     */
    @POST("/innerApi/v1/spaController/terminal/ops/updateAppStatus")
    Call<TerminalStatusResp> updateAppStatus(@Header("Cookie") String cookie, @Body TerminalStatusBody body);

    @GET("/innerApi/v1/spaController/terminal/ops/getDeviceList")
    Call<DeviceListResp> getDeviceList(@Header("Cookie") String cookie);

    @POST("/innerApi/v1/spaController/terminal/ops/operate")
    Call<DeviceOperateResp> deviceOperate(@Header("Cookie") String cookie, @Body DeviceOperateBody body);
}
