// Stand-in for the DingTalk share/sign-in SDK (shrunk name of its API): sends a request to the
// installed DingTalk app, which answers by starting <package>.ddshare.DDShareActivity with the reply
// in its extras; handleIntent reads that reply back for the handler.
package b.a.a.a.a;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.android.dingtalk.share.ddsharemodule.message.b_2;
import com.android.dingtalk.share.ddsharemodule.message.l;

public class d_2 {
    static final String DINGTALK_PACKAGE = "com.alibaba.android.rimet";
    static final String ACTION_REQUEST = "com.alibaba.android.rimet.sdk.REQUEST";

    private final Context context;
    private final String appId;

    d_2(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /** Whether DingTalk is installed. */
    public boolean d() {
        return a() > 0;
    }

    /** The API level of the installed DingTalk (its version code), 0 when it is missing. */
    public int a() {
        try {
            return context.getPackageManager().getPackageInfo(DINGTALK_PACKAGE, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Sends a sign-in request to DingTalk. */
    public boolean a(l.a_2 req) {
        Intent intent = new Intent(ACTION_REQUEST).setPackage(DINGTALK_PACKAGE)
                .putExtra("appId", appId).putExtra("callerPackage", context.getPackageName())
                .putExtra("scope", req.f).putExtra("state", req.g)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /**
     * Reads DingTalk's reply from the callback activity's intent: extras type (100 for sign-in),
     * errCode, errMsg, and for sign-in code and state.
     */
    public boolean a(Intent intent, c_2 handler) {
        if (intent == null || !intent.hasExtra("errCode")) {
            return false;
        }
        int type = intent.getIntExtra("type", 0);
        b_2 resp;
        if (type == l.TYPE) {
            l.b_2 authResp = new l.b_2();
            authResp.e = intent.getStringExtra("code");
            authResp.f = intent.getStringExtra("state");
            resp = authResp;
        } else {
            resp = new b_2(type);
        }
        resp.a = intent.getIntExtra("errCode", 0);
        resp.b = intent.getStringExtra("errMsg");
        handler.a(resp);
        return true;
    }
}
