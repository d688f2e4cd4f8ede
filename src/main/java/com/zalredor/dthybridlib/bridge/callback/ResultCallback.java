package com.zalredor.dthybridlib.bridge.callback;

import androidx.annotation.NonNull;

/**
 * 供WEB页面回调H5
 */
public interface ResultCallback {

    /**
     * 发送成功Json
     *
     * @param data json对象
     */
    void sendSuccess(@NonNull Object data);

    /**
     * 发送成功
     */
    void sendSuccessEmpty();

    /**
     * 发送错误消息
     *
     * @param message 错误消息
     */
    void sendFailureMessage(@NonNull String message);

    /**
     * 发送失败消息
     */
    void sendFailure();

    /**
     * 发送结果
     *
     * @param result json对象
     */
    void sendResult(@NonNull BridgeResult result);
}
