package com.zalredor.dtbase.util;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class SslBypassClient {
    /**
     * Level.NONE, as RetrofitUtil's, keeps headers and bodies (tokens, credentials) out of the log.
     * This single interceptor is shared by all clients created here.
     */
    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE);

    // 创建带日志拦截器、使用系统默认证书校验的 OkHttpClient
    public static OkHttpClient createClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .build();
    }
}
