/*
 * Application interceptor that sets each outgoing request's cache policy from the current
 * connectivity. When offline, requests are answered only from the OkHttp cache; when online, they
 * always go to the network.
 */
package com.zalredor.dtdataengine.utils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpCacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // 检查网络连接状态
        if (!NetworkUtil.isNetworkConnected()) {
            // 没网的情况下 强制使用缓存
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
        } else {
            // 有网络的情况下强制请求网络,不用缓存
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .build();
        }

        // Under FORCE_CACHE with no usable cached entry, OkHttp answers with a 504 instead of
        // contacting the server.
        return chain.proceed(request);
    }
}
