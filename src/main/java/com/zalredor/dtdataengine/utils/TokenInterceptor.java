/*
 * Application interceptor that parses every response body into HttpStatus. For codes 3 and 20 it
 * broadcasts an intent with action TOKEN_ACTION, and for code 3 it also swaps the body for one
 * carrying a fixed error detail. The response is always returned, so the call still completes as
 * the server answered.
 */
package com.zalredor.dtdataengine.utils;

import android.content.Intent;
import android.text.TextUtils;

import com.zalredor.dtdataengine.DataRepository;
import com.zalredor.dtdataengine.info.HttpStatus;
import com.zalredor.sase.anutil.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 拦截器 验证Token是否已经过期
 * 服务器对Token过期时，返回的code= 3或者20
 */
public class TokenInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Built from the package name when the class loads, so DataRepository.sApplication must
     * already be set; for example, package com.example gives com.example.action.token.
     */
    private static final String TOKEN_ACTION = DataRepository.sApplication.getPackageName() + ".action.token";

    public TokenInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        // Pulls the whole body into the source's buffer; reading a clone leaves that buffer
        // intact, so the caller can still read the body.
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();
        Charset charset = UTF8;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            charset = contentType.charset(UTF8);
        }
        String json = buffer.clone().readString(charset);
        if (TextUtils.isEmpty(json))
            return response;
        HttpStatus httpStatus;
        try {
            // Malformed or non-object JSON throws one of the caught exceptions, which is logged,
            // and the response is then returned unchanged.
            httpStatus = new Gson().fromJson(json, HttpStatus.class);
            if (httpStatus.getCode() == 3 || httpStatus.getCode() == 20) {//3:账号在其他设备登录  20:token过期
                if (httpStatus.getCode() == 3) {
                    httpStatus.setErrorDetail("您的账号已在其他设备登录，请重新登录");
                    // The new body is the re-serialized HttpStatus, so only fields that HttpStatus
                    // declares survive.
                    responseBody = ResponseBody.create(responseBody.contentType(), new Gson().toJson(httpStatus));
                    response = response.newBuilder()
                            .body(responseBody)
                            .build();
                }
                // Both codes broadcast; for code 20 the server's body is left as it was.
                Intent intent = new Intent(TOKEN_ACTION);
                intent.putExtra("tokenExpired", "Token过期了");
                DataRepository.sApplication.sendBroadcast(intent);
            }
        } catch (IllegalStateException | JsonSyntaxException e) {
            Logger.error("TTT", "TTT-------->" + e);
        }
        return response;
    }
}
