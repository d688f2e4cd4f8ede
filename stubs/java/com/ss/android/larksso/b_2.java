// Stand-in for the Feishu/Lark SSO SDK (shrunk name of its callback data): the sign-in result.
package com.ss.android.larksso;

public class b_2 {
    /** The sign-in code, or on error the error code ("-3" cancelled, "-4" failed). */
    public String a;
    /** The state, or on error the error message. */
    public String b;

    b_2(String a, String b) {
        this.a = a;
        this.b = b;
    }
}
