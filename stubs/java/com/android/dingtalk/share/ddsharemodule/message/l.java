// Stand-in for the DingTalk share/sign-in SDK (shrunk name of its sign-in messages): the sign-in request and reply.
package com.android.dingtalk.share.ddsharemodule.message;

public class l {
    public static final int TYPE = 100;
    /** The oldest DingTalk API level that signs in. */
    static final int SUPPORT_VERSION = 1;

    public static class a_2 extends com.android.dingtalk.share.ddsharemodule.message.a_2 {
        /** Scope. */
        public String f;
        /** State. */
        public String g;

        /** The DingTalk API level this request needs. */
        public int b() {
            return SUPPORT_VERSION;
        }
    }

    public static class b_2 extends com.android.dingtalk.share.ddsharemodule.message.b_2 {
        /** Sign-in code. */
        public String e;
        /** State. */
        public String f;

        public b_2() {
            super(TYPE);
        }
    }
}
