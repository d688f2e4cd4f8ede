// Stand-in for the WeCom (WeChat Work) open SDK: sends a request to the installed WeCom app, which
// answers with a broadcast named after the registered schema; the answer goes to the handler.
package com.tencent.wework.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;

public class IWWAPI {
    static final String WECOM_PACKAGE = "com.tencent.wework";
    static final String ACTION_REQUEST = "com.tencent.wework.api.REQUEST";

    private final Context context;
    private String schema;

    IWWAPI(Context context) {
        this.context = context;
    }

    public boolean registerApp(String schema) {
        this.schema = schema;
        return true;
    }

    public boolean isWWAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WECOM_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isWWAppSupportAPI() {
        // This stub only checks that the WeCom app is installed, while the WeCom SDK also checks
        // that the installed app's version supports the API.
        return isWWAppInstalled();
    }

    public boolean sendMessage(BaseMessage message, IWWAPIEventHandler handler) {
        ContextCompat.registerReceiver(context.getApplicationContext(), new ReplyReceiver(handler),
                new IntentFilter(schema), ContextCompat.RECEIVER_EXPORTED);
        Intent intent = new Intent(ACTION_REQUEST).setPackage(WECOM_PACKAGE).putExtra("schema", schema)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        message.toIntent(intent);
        context.startActivity(intent);
        return true;
    }

    /** The WeCom app's answer: extras errCode (0 signed in, 1 cancelled, 2 failed), errMsg and code. */
    static final class ReplyReceiver extends BroadcastReceiver {
        final IWWAPIEventHandler handler;

        ReplyReceiver(IWWAPIEventHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            context.unregisterReceiver(this);
            WWAuthMessage.Resp resp = new WWAuthMessage.Resp();
            resp.errCode = intent.getIntExtra("errCode", 2);
            resp.errMsg = intent.getStringExtra("errMsg");
            resp.code = intent.getStringExtra("code");
            handler.handleResp(resp);
        }
    }
}
