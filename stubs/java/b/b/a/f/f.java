// Stand-in for the shrunk download library behind ApkUpdater (b.b.a, not served): a GET request, run on OkHttp; the callback hears of it on the main thread.
package b.b.a.f;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class f extends d_2 {

    public f(String url) {
        super(url);
    }

    /** Sends the request; the callback saves the reply. */
    public void a(final b.b.a.b.d_2 callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        callback.a(this);
        client.build().newCall(request.get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.a(call, null, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    File file = callback.save(response, main);
                    main.post(() -> callback.a(file, call, response));
                } catch (IOException e) {
                    main.post(() -> callback.a(call, response, e));
                } finally {
                    response.close();
                }
            }
        });
    }
}
