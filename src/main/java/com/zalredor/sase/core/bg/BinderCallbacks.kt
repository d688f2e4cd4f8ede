package com.zalredor.sase.core.bg

import android.os.RemoteCallbackList

import com.zalredor.sase.core.aidl.ISaseServiceCallback

/**
 * 持有所有已注册的 [ISaseServiceCallback] Binder 引用的列表。
 *
 * 回调所在进程死亡时，framework 会调用 [onCallbackDied] 并自动将其移除；
 * 这里不做额外处理，直接交给父类。
 */
internal class BinderCallbacks : RemoteCallbackList<ISaseServiceCallback>() {
    /**
     * By the time this runs, the list has already dropped the dead callback; nothing extra
     * happens.
     */
    override fun onCallbackDied(callback: ISaseServiceCallback?, cookie: Any?) {
        super.onCallbackDied(callback, cookie)
    }
}
