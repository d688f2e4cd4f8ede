/*
 * Sends GET and JSON POST requests through one shared OkHttp client and delivers the parsed
 * results on the Android main thread. get and postJson build a Request and pass it to execute,
 * which enqueues it with a RequestCallbackAdapter. OkHttp then calls handleResponse or
 * handleFailure on its worker thread. Those methods parse the body into BaseResp, convert its data
 * to the callback's declared type argument, and post a SuccessRunnable, FailureRunnable or
 * IoFailureRunnable through MainThreadExecutor, so callback methods always run on the main thread.
 */
package com.zalredor.dtbase.util;

import com.zalredor.dtdataengine.resp.BaseResp;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络API客户端工具类
 */
public class ApiClient {
    /**
     * Lazily created singleton, shared by every caller of getInstance.
     */
    private static ApiClient instance;
    private OkHttpClient httpClient;
    private Executor callbackExecutor;

    private ApiClient() {
        httpClient = SslBypassClient.createClient();
        callbackExecutor = new MainThreadExecutor();
    }

    public static ApiClient getInstance() {
        // The first check skips locking once the instance exists; the second check, inside the
        // lock, stops two threads that both saw null from each building a client.
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public <T> void get(String url, ResponseCallback<T> callback) {
        Request request = new Request.Builder()
                .url(url)
                .build();

        execute(request, callback);
    }

    public <T> void postJson(String url, Object body, ResponseCallback<T> callback) {
        // The body is serialized with a fresh Gson, so a null body is sent as the JSON text null.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(body)
        );

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        execute(request, callback);
    }

    private <T> void execute(Request request, ResponseCallback<T> callback) {
        Call call = httpClient.newCall(request);
        // enqueue returns at once; the adapter routes the outcome back to handleFailure or
        // handleResponse.
        call.enqueue(new RequestCallbackAdapter(this, callback));
    }

    <T> void handleResponse(Response response, ResponseCallback<T> callback) {
        try {
            // With a null callback or a missing body nothing is posted, so the caller never hears
            // back.
            if (callback != null && response.body() != null) {
                Gson gson = new Gson();
                // string() reads the whole body and can throw; that exception, and any JSON parse
                // error, lands in the catch below.
                BaseResp apiResponse = gson.fromJson(response.body().string(), BaseResp.class);
                if (apiResponse.isSuccess()) {
                    // Data parsed against BaseResp alone comes back as generic maps and lists, so
                    // it is written back to JSON and read again as T; for example, {"id":1} first
                    // becomes a map and then a T instance.
                    String result =gson.toJson(apiResponse.getData());
                    T t = gson.fromJson(result, getTypeArgument(callback));
                    apiResponse.setData(t);
                }
                // A response whose isSuccess is false still goes to onSuccess, with its data left
                // as parsed.
                callbackExecutor.execute(new SuccessRunnable(this, callback, apiResponse));
            }
        } catch (Exception e) {
            BaseResp apiResponse = new BaseResp<T>();
            callbackExecutor.execute(new FailureRunnable(this, callback, apiResponse));
        }
    }

    <T> void handleFailure(IOException e, ResponseCallback<T> callback) {
        BaseResp apiResponse = new BaseResp<T>();
        callbackExecutor.execute(new IoFailureRunnable(this, callback, apiResponse));
    }

    // 取回调接口声明的泛型实参，作为数据的反序列化类型
    private Type getTypeArgument(ResponseCallback<?> callback) {
        // The type is read from the first interface of the callback's concrete class, so the
        // callback must be a class such as new ResponseCallback<User>() {...}; otherwise the cast
        // or lookup throws and handleResponse reports onFailure.
        return ((ParameterizedType) callback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
    }

    static class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            handler.post(command);
        }
    }
}
