// Stand-in for the WeCom (WeChat Work) open SDK: a request to or reply from the WeCom app.
package com.tencent.wework.api.model;

import android.content.Intent;

public abstract class BaseMessage {

    /** Puts the request's fields into the intent sent to the WeCom app. */
    public void toIntent(Intent intent) {
    }
}
