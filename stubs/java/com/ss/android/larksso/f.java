// Stand-in for the Feishu/Lark SSO SDK (shrunk name of its entry point): starts the Feishu or Lark app
// for a result; the activity hands the result intent back through a(Activity, Intent), which calls
// the callback with the code (extra "code") or the error (extras "errCode", "errMsg").
package com.ss.android.larksso;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class f {
    static final String FEISHU_PACKAGE = "com.ss.android.lark";
    static final String LARK_PACKAGE = "com.larksuite.suite";
    static final String ACTION_SSO = "com.ss.android.larksso.SSO";
    static final int REQUEST_CODE = 0x1a4c;
    /** Error code of a sign-in that could not start: the app is missing. */
    static final String ERR_NOT_INSTALLED = "-1";

    private static final f INSTANCE = new f();
    private d_2 callback;

    public static f c() {
        return INSTANCE;
    }

    /** Starts the sign-in in the Feishu app, or the Lark app for server "Lark". */
    public void a(a_2 builder, d_2 callback) {
        String appPackage = "Lark".equals(builder.server) ? LARK_PACKAGE : FEISHU_PACKAGE;
        try {
            builder.activity.getPackageManager().getPackageInfo(appPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            callback.b(new b_2(ERR_NOT_INSTALLED, appPackage + " is not installed"));
            return;
        }
        this.callback = callback;
        Intent intent = new Intent(ACTION_SSO).setPackage(appPackage)
                .putExtra("appId", builder.appId).putExtra("language", builder.language)
                .putExtra("challengeMode", builder.challengeMode).putExtra("deviceId", builder.deviceId)
                .putStringArrayListExtra("scopes", new ArrayList<>(builder.scopes));
        builder.activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** Reads a sign-in result from an intent that came back to the activity; others are ignored. */
    public void a(Activity activity, Intent intent) {
        if (callback == null || intent == null) {
            return;
        }
        d_2 pending = callback;
        if (intent.hasExtra("code")) {
            callback = null;
            pending.a(new b_2(intent.getStringExtra("code"), intent.getStringExtra("state")));
        } else if (intent.hasExtra("errCode")) {
            callback = null;
            pending.b(new b_2(intent.getStringExtra("errCode"), intent.getStringExtra("errMsg")));
        }
    }

    /** Sign-in settings. */
    public static class a_2 {
        String appId;
        String server;
        String language;
        boolean challengeMode;
        String deviceId;
        List<String> scopes = new ArrayList<>();
        Activity activity;

        public a_2 a(String appId) {
            this.appId = appId;
            return this;
        }

        public a_2 d(String server) {
            this.server = server;
            return this;
        }

        public a_2 c(String language) {
            this.language = language;
            return this;
        }

        public a_2 a(boolean challengeMode) {
            this.challengeMode = challengeMode;
            return this;
        }

        public a_2 b(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public a_2 a(List<String> scopes) {
            this.scopes = scopes;
            return this;
        }

        public a_2 a(Activity activity) {
            this.activity = activity;
            return this;
        }
    }
}
