package com.zalredor.dtbase.util;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class SslBypassClient {
    /**
     * Level.BODY logs full headers and bodies of every call. This single interceptor is shared by
     * all clients created here.
     */
    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);

    // 创建带日志拦截器、使用系统默认证书校验的 OkHttpClient
    public static OkHttpClient createClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .build();
    }
}
