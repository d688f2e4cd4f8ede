// Stand-in for the WeCom (WeChat Work) open SDK: receives the WeCom app's reply to a request.
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;

public interface IWWAPIEventHandler {
    void handleResp(BaseMessage resp);
}
