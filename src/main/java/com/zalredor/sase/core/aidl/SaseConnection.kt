/*
 * Binds to SaseVpnService and relays its error and state pushes to a single client Callback on the
 * main thread. connect binds with BIND_AUTO_CREATE, onServiceConnected wraps the binder as
 * ISaseService and registers serviceCallback, and disconnect undoes these steps and clears every
 * reference. connectionAction and callbackRegistered keep unbind and unregister from running when
 * there is nothing to undo. The state getter and setConfig catch RemoteException and report it to
 * Sentry.
 */
package com.zalredor.sase.core.aidl

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException

import com.zalredor.sase.anutil.Logger
import com.zalredor.sase.core.Error
import com.zalredor.sase.core.bg.SaseVpnService
import com.zalredor.sase.core.util.Action

import io.sentry.Sentry

import java.util.NoSuchElementException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/*
SaseConnection：是管理与VPN服务的连接生命周期和状态回调的。它的职责：
 管理与 SaseVpnService 的连接和断开。
 监听服务的状态（如连接、断开、出错等）。
 在与服务通信时，SaseConnection 会使用 AIDL 接口进行跨进程调用。

 */
class SaseConnection(private val listenForDeath: Boolean = false) : ServiceConnection,
    IBinder.DeathRecipient {
    /**
     * Set by connect and cleared only by disconnect, so a repeated connect does nothing and
     * disconnect calls unbindService only after a bind attempt.
     */
    private var connectionAction = false
    private var binder: IBinder? = null       // 用于跨进程调用的binder对象，表示跟服务进程的连接binder
    private var callback: Callback? = null //用于在服务回调时触发回调方法
    /**
     * Becomes true only after registerCallback succeeds, and is cleared on death or unregister, so
     * the dead service is not called again.
     */
    private var callbackRegistered = false
    var service: ISaseService? = null  //用于调用服务中的方法（比如设置配置、获取状态等）

    // ServiceConnection 接口：SaseConnection 实现了 ServiceConnection，用于处理 VPN 服务的连接与断开事件
    // IBinder.DeathRecipient 接口：用于监听远程进程的死亡，在死亡时清理资源并回调错误

    // 定义回调接口，用于在服务状态变化或发生错误时通知外部调用者
    interface Callback {
        fun onError(error: Error) {}
        fun stateChanged(state: VPNStatus) {}
        fun onServiceConnected(service: ISaseService) {}
        fun onServiceDisconnected() {}
        fun onBinderDied() {}
    }

    private val serviceCallback = object : ISaseServiceCallback.Stub() {
        override fun onError(errno: Int, msg: String?) {
            callback?.let {
                // Binder callbacks arrive on a binder thread; Main.immediate moves delivery to the
                // main thread and runs it at once if already there.
                GlobalScope.launch(Dispatchers.Main.immediate) {
                    // errno is taken as an ordinal of this app's Error enum, so the service must
                    // send matching positions; a value outside 0 until Error.values().size throws.
                    // msg is stored on the shared enum constant and stays there for later reports
                    // of that error.
                    val error = Error.values()[errno]
                    if (msg != null) error.msg = msg
                    it.onError(error)
                }
            }
        }

        override fun stateChanged(state: VPNStatus, msg: String?) {
            // Only the state reaches the client; msg is dropped.
            callback?.let { GlobalScope.launch(Dispatchers.Main.immediate) { it.stateChanged(state) } }
        }
    }

    private fun unregisterCallback() {
        //注销服务回调
        service?.let {
            if (callbackRegistered)
                try {
                    it.unregisterCallback(serviceCallback)
                } catch (e: RemoteException) {
                    Sentry.captureException(e)
                }
        }
        callbackRegistered = false
    }

    /**
     * Only called when listenForDeath linked the binder; clearing service makes state fall back to
     * a default VPNStatus.
     */
    override fun binderDied() {
        service = null
        callbackRegistered = false
        callback?.let { GlobalScope.launch(Dispatchers.Main.immediate) { it.onBinderDied() }
        }
    }

    fun connect(context: Context, callback: Callback) {
        //建立与VPN服务的连接
        if (connectionAction) return
        connectionAction = true
        Logger.error("dev","connect to: 111")
        this.callback = callback
        val intent = Intent(context, SaseVpnService::class.java).setAction(
            Action.SERVICE
        )//绑定服务所用的意图
        // When bindService returns false, the client is told synchronously through onBinderDied.
        if (!context.bindService(intent, this@SaseConnection, Context.BIND_AUTO_CREATE)) //尝试绑定一个服务。如果绑定成功返回 true，否则返回 false
            callback.onBinderDied()
    }

    fun disconnect(context: Context) {
        unregisterCallback() // 注销服务回调
        if (connectionAction)
            try{
                context.unbindService(this) //解绑服务
            }catch (e: IllegalArgumentException){
                Sentry.captureException(e)
            }
        connectionAction = false
        if (listenForDeath)
            try {
                // unlinkToDeath throws NoSuchElementException if no link was made, for example
                // when linkToDeath failed.
                binder?.unlinkToDeath(this, 0)  //取消监听服务Binder死亡事件
            } catch (e: NoSuchElementException) {
                Sentry.captureException(e)
            }
        binder = null
        service = null
        callback = null
    }

    val state: VPNStatus
        get() {
            //获取VPN服务当前的连接状态
            service?.let {
                try {
                    return it.state
                } catch (e: RemoteException) {
                    Sentry.captureException(e)
                }
            }
            // Returned when not connected or when the remote call failed.
            return VPNStatus()
        }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder) {
        this.binder = binder
        val service = ISaseService.Stub.asInterface(binder)!!
        this.service = service
        try {
            if (listenForDeath) binder.linkToDeath(this, 0)  //监听远程进程的死亡事件
            service.registerCallback(serviceCallback) //注册服务回调
            callbackRegistered = true
        } catch (e: RemoteException) {
            Sentry.captureException(e)
        }
        // Reported even if linking or registration failed, so the client may get a usable service
        // but no state pushes.
        callback?.onServiceConnected(service)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        // The service process is gone, so the unregister call is likely to fail and be reported;
        // the flag is still reset.
        unregisterCallback()
        callback?.onServiceDisconnected()
        service = null
        binder = null
    }

    //用于向服务端设置配置信息
    fun setConfig(saseConfig: SaseConfig) {
        try {
            // Silently does nothing while no service is connected.
            service?.setConfig(saseConfig)
        } catch (e: RemoteException) {
            Sentry.captureException(e)
        }
    }
}
