/*
 * Retrofit declarations for modules, PA and PA V3 config requests, each sending an Authorization
 * header.
 */
package com.zalredor.dtdataengine.inter;

import com.zalredor.dtdataengine.resp.ModulesResp;
import com.zalredor.dtdataengine.resp.PAResp;
import com.zalredor.dtdataengine.resp.PAV3Resp;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ConfigService {
    @GET("/api/agent/v1/configs/modules")
    Call<ModulesResp> getModulesConfig(@Header("Authorization") String Authorization,
                                       @Query("data_version") String data_version);

    @GET("/api/agent/v1/configs/pa")
    Call<PAResp> getPAConfig(@Header("Authorization") String Authorization);

    @POST()
    Call<PAV3Resp> postPAV3Config(@Url String Url, @Header("Authorization") String Authorization, @Body Object object);
}
