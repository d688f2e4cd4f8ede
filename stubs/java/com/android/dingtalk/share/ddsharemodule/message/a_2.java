// Stand-in for the DingTalk share/sign-in SDK (shrunk name of its request base): a request to DingTalk.
package com.android.dingtalk.share.ddsharemodule.message;

public abstract class a_2 {
}
