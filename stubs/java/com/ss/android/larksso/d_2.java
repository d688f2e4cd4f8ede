// Stand-in for the Feishu/Lark SSO SDK (shrunk name of its callback): success a, error b.
package com.ss.android.larksso;

public interface d_2 {
    void a(b_2 data);

    void b(b_2 data);
}
