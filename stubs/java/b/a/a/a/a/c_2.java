// Stand-in for the DingTalk share/sign-in SDK (shrunk name of its event handler): receives requests and replies from DingTalk.
package b.a.a.a.a;

import com.android.dingtalk.share.ddsharemodule.message.a_2;
import com.android.dingtalk.share.ddsharemodule.message.b_2;

public interface c_2 {
    void a(a_2 req);

    void a(b_2 resp);
}
