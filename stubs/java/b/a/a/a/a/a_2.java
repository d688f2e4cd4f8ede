// Stand-in for the DingTalk share/sign-in SDK (shrunk name of its API factory): makes the object that talks to DingTalk.
package b.a.a.a.a;

import android.content.Context;

public class a_2 {

    /** appId: the DingTalk app key the replies are for. */
    public static d_2 a(Context context, String appId, boolean checkSignature) {
        return new d_2(context, appId);
    }
}
