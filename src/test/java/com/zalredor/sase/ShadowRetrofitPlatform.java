package com.zalredor.sase;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * On a phone Retrofit hands its callbacks to the main thread; on the JVM it finds no Android and
 * calls back on OkHttp's thread. Screens driven through the network use
 * {@code @Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2")}.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {

    @Implementation
    protected Executor defaultCallbackExecutor() {
        return new Handler(Looper.getMainLooper())::post;
    }
}
