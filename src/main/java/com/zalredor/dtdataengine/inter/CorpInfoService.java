/*
 * Retrofit declarations for corp info and UI config, each in a logged-in and a not-logged-in form,
 * plus a company host lookup at a caller-given address.
 */
package com.zalredor.dtdataengine.inter;

import com.zalredor.dtdataengine.resp.CompanyHostResp;
import com.zalredor.dtdataengine.resp.CorpInfoResp;
import com.zalredor.dtdataengine.resp.CorpInfoV2Resp;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface CorpInfoService {
    @GET(value = "/api/agent/v1/corpInfo")
    Call<CorpInfoResp>  getCorpInfo(@Header("cookie")String cookie,@Query("corpCode")String corpCode);

    /**
     * This overload hits the same corpInfo path as the one above but sends no cookie header.
     */
    @GET(value = "/api/agent/v1/corpInfo")
    Call<CorpInfoResp>  getCorpInfo(@Query("corpCode")String corpCode);

    /**
     * Both V2 variants use the same UI config path; one identifies by corpCode and the other by an
     * Authorization header.
     */
    @GET("/api/agent/v1/configs/ui")
    Call<CorpInfoV2Resp> getCorpInfoV2NoLogin(@Query("corpCode") String corpCode, @Query("data_version") String data_version);

    @GET("/api/agent/v1/configs/ui")
    Call<CorpInfoV2Resp> getCorpInfoV2Login(@Header("Authorization") String Authorization, @Query("data_version") String data_version);



    /**
     * With an empty path, the url argument supplies the full address and corp_code is appended as
     * a query.
     */
    @GET(value = "")
    Call<CompanyHostResp> getCompanyHost(@Url String url, @Query("corp_code")String corp_code);

}
