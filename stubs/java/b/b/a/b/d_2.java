// Stand-in for the shrunk download library behind ApkUpdater (b.b.a, not served): a callback that saves the reply body as a file, with progress.
package b.b.a.b;

import android.os.Handler;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Response;

public abstract class d_2 {
    private static final long PROGRESS_INTERVAL = 100;

    private final String destFileDir;
    private final String destFileName;

    public d_2(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /** Before the request is sent. */
    public abstract void a(b.b.a.f.d_2 request);

    /** The reply is saved as file. */
    public abstract void a(File file, Call call, Response response);

    /** Bytes saved so far, the total (-1 when unknown), the fraction done and bytes per second. */
    public abstract void a(long currentSize, long totalSize, float progress, long networkSpeed);

    /** The request or the saving failed; response is null when no reply came. */
    public void a(Call call, Response response, Exception e) {
    }

    /** Writes the reply body to the file, posting progress to main; runs off the main thread. */
    public File save(Response response, Handler main) throws IOException {
        if (destFileDir == null) {
            throw new IOException("no download directory");
        }
        File dir = new File(destFileDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, destFileName);
        long total = response.body().contentLength();
        long start = SystemClock.elapsedRealtime();
        long lastPost = 0;
        long current = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                long now = SystemClock.elapsedRealtime();
                if (now - lastPost >= PROGRESS_INTERVAL || current == total) {
                    lastPost = now;
                    long size = current;
                    long speed = size * 1000 / Math.max(1, now - start);
                    main.post(() -> a(size, total, total > 0 ? (float) size / total : 0f, speed));
                }
            }
        }
        return file;
    }
}
