// Stand-in for the shrunk download library behind ApkUpdater (b.b.a, not served): its entry point; requests run on OkHttp.
package b.b.a;

import b.b.a.f.f;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class c_2 {
    private static c_2 instance;

    /** Shared by every request; a request's own timeouts go on a copy that keeps its dispatcher. */
    public final OkHttpClient client = new OkHttpClient();

    public static synchronized c_2 i() {
        if (instance == null) {
            instance = new c_2();
        }
        return instance;
    }

    /** A GET request for url. */
    public static f c(String url) {
        return new f(url);
    }

    /** Cancels the queued and running requests that carry this tag. */
    public void a(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /** Cancels every request. */
    public void a() {
        client.dispatcher().cancelAll();
    }
}
