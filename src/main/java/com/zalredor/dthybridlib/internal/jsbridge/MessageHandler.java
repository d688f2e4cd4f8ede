package com.zalredor.dthybridlib.internal.jsbridge;

/**
 * 消息处理
 */
public interface MessageHandler {

    /**
     * 处理消息
     *
     * @param data     值
     * @param callback 回调
     */
    public void handle(String data, ResponseCallback callback);

}
