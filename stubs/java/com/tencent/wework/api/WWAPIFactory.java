// Stand-in for the WeCom (WeChat Work) open SDK: makes the object that talks to the WeCom app.
package com.tencent.wework.api;

import android.content.Context;

public class WWAPIFactory {

    public static IWWAPI createWWAPI(Context context) {
        return new IWWAPI(context);
    }
}
