/*
 * Retrofit declarations for corp metadata, portal token and diagnostic upload requests.
 */
package com.zalredor.dtdataengine.inter;

import com.zalredor.dtdataengine.bean.CommonInfo;
import com.zalredor.dtdataengine.resp.CropMetaDataResp;
import com.zalredor.dtdataengine.resp.PortalTokenResp;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserService {
    /**
     * osType is a third query value that the UserData method does not take as an argument.
     */
    @GET("/innerApi/v1/spa/authServer/corpMetadata")
    Call<CropMetaDataResp> getCorpMetadata(@Query("corp_code") String corp_code, @Query("source_id") String sourceId, @Query("osType") String osType);

    @GET("/api/agent/v1/portal/token")
    Call<PortalTokenResp> getPortalTokenData(@Header("Authorization") String Authorization,
                                            @Query("data_version") String data_version);

    /**
     * An OkHttp RequestBody passes through Retrofit unchanged, without converter serialization, so
     * the caller sets its content and media type.
     */
    @POST("/innerApi/v1/diagServer/terminal/ops/uploadDiagData")
    Call<CommonInfo> uploadDiagData(@Header("Cookie") String cookie, @Body  RequestBody body);
}
