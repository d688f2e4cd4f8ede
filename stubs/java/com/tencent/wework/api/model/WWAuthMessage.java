// Stand-in for the WeCom (WeChat Work) open SDK: the sign-in request and the app's reply.
package com.tencent.wework.api.model;

import android.content.Intent;

public class WWAuthMessage {
    public static class Req extends BaseMessage {
        public String sch;
        public String appId;
        public String agentId;
        public String state;

        @Override
        public void toIntent(Intent intent) {
            intent.putExtra("sch", sch).putExtra("appId", appId).putExtra("agentId", agentId).putExtra("state", state);
        }
    }

    public static class Resp extends BaseMessage {
        public int errCode;
        public String errMsg;
        public String code;
    }
}
