// Stand-in for the DingTalk share/sign-in SDK (shrunk name of its reply base): DingTalk's reply.
package com.android.dingtalk.share.ddsharemodule.message;

public class b_2 {
    /** Error code: 0 done, -1 not signed in to DingTalk, -2 cancelled. */
    public int a;
    /** Error message. */
    public String b;
    private final int type;

    public b_2(int type) {
        this.type = type;
    }

    /** The reply's type (100 for sign-in). */
    public int b() {
        return type;
    }
}
