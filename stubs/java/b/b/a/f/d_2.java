// Stand-in for the shrunk download library behind ApkUpdater (b.b.a, not served): a request's settings (tag, timeouts, headers).
package b.b.a.f;

import b.b.a.c_2;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class d_2 {
    final Request.Builder request;
    final OkHttpClient.Builder client = c_2.i().client.newBuilder();

    d_2(String url) {
        request = new Request.Builder().url(url);
    }

    /** The tag that cancelTag finds it by. */
    public d_2 a(Object tag) {
        request.tag(tag);
        return this;
    }

    /** Read timeout in milliseconds. */
    public d_2 b(long millis) {
        client.readTimeout(millis, TimeUnit.MILLISECONDS);
        return this;
    }

    /** Write timeout in milliseconds. */
    public d_2 c(long millis) {
        client.writeTimeout(millis, TimeUnit.MILLISECONDS);
        return this;
    }

    /** Headers; isReplace false adds to a header of the same name instead of replacing it. */
    public d_2 a(Map<String, String> headers, boolean... isReplace) {
        boolean replace = isReplace.length == 0 || isReplace[0];
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (replace) {
                request.header(header.getKey(), header.getValue());
            } else {
                request.addHeader(header.getKey(), header.getValue());
            }
        }
        return this;
    }
}
