/*
 * Runs the device VPN and the native proxy and tun engine behind it. onStartCommand checks VPN
 * permission, shows the notification, registers a close receiver, reports Connecting and launches
 * the connect job. stopRunner tears the same pieces down in a fixed order and reports Stopped. The
 * Data singleton holds the state that the service, the binder and the background jobs share: the
 * client's config, the enable flags, the last JSON sent to the engine, and single-thread executors
 * that queue the native calls in order. Binder exposes that state over AIDL and sends each state
 * change to the registered callbacks.
 */
package com.zalredor.sase.core.bg

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.net.Network
import android.net.VpnService
import android.os.Build
import android.os.IBinder
import android.os.ParcelFileDescriptor
import android.os.RemoteCallbackList
import android.os.RemoteException
import com.zalredor.dtbase.util.SpUtils
import com.zalredor.dtdataengine.bean.DropOffPointSPInfo
import com.zalredor.dtdataengine.bean.IntranetConnectionSPInfo
import com.zalredor.sase.core.State
import com.zalredor.sase.core.aidl.ISaseService
import com.zalredor.sase.core.aidl.ISaseServiceCallback
import com.zalredor.sase.core.aidl.SaseConfig
import com.zalredor.sase.core.aidl.VPNStatus
import com.zalredor.sase.core.bridge.Bridge
import com.zalredor.sase.core.client.SaseClient
import com.zalredor.sase.core.client.VpnRequestActivity
import com.zalredor.sase.core.model.PaTunnelDomainConfig
import com.zalredor.sase.core.model.ProxyServer
import com.zalredor.sase.core.model.TunConfig
import com.zalredor.sase.core.model.TunnelBypassDomainConfig
import com.zalredor.sase.core.model.http.GlobalConfig
import com.zalredor.sase.core.model.http.PAV3Config
import com.zalredor.sase.core.network.SaseHttp
import com.zalredor.sase.core.network.updateUserAttr
import com.zalredor.sase.core.util.Action
import com.zalredor.sase.core.util.NetworkObserver
import com.zalredor.sase.core.util.broadcastReceiver
import com.google.gson.Gson
import java.io.FileDescriptor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Exactly one session is meant to run at a time: onStartCommand acts only from Stopped, and
 * stopRunner ignores calls while Stopping.
 */
class SaseVpnService : VpnService() {
    companion object {
        /**
         * Used both as the tun interface address in startVpn and as tunIp in the engine's
         * TunConfig, so the two must stay equal.
         */
        private const val PRIVATE_VLAN4_CLIENT = "172.19.0.1"
        private const val PRIVATE_VLAN4_ROUTER = "8.8.8.8"
        private const val VPN_MTU = 1500
        private const val TAG = "VpnService"
    }

    init {
        // Runs for every instance, but a library already loaded by the same class loader is not
        // loaded again.
        System.loadLibrary("JNIVpn")
    }

    /**
     * Any ACTION_SHUTDOWN or Action.CLOSE broadcast routed here ends the session through the same
     * path as onRevoke.
     */
    private val closeReceiver: BroadcastReceiver = broadcastReceiver { _, _ -> stopRunner() }
    internal var conn: ParcelFileDescriptor? = null

    internal fun startVpn(): FileDescriptor {
        val fd = Builder()
            .setSession("Zero Trust VPN")
            .setMtu(VPN_MTU)
            .addAddress(PRIVATE_VLAN4_CLIENT, 30)
            .addDnsServer(PRIVATE_VLAN4_ROUTER)
            .addRoute("0.0.0.0", 0)
            .setBlocking(false).establish() ?: throw Exception("establish error")
        conn = fd
        return fd.fileDescriptor
    }

    /**
     * Closing conn tears down the interface; the null makes a second call a no-op.
     */
    private fun stopVpn() {
        conn?.close()
        conn = null
    }

    /**
     * A system bind with SERVICE_INTERFACE goes to VpnService. An Action.SERVICE bind gets the
     * process-wide Data.binder, so all clients share one callback list. Any other action is
     * refused.
     */
    override fun onBind(intent: Intent): IBinder? = when (intent.action) {
        SERVICE_INTERFACE -> super.onBind(intent)
        Action.SERVICE -> Data.binder
        else -> null
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Called when the user or another VPN app takes the VPN away; it goes through stopRunner so
     * state and the engine are cleaned up.
     */
    override fun onRevoke() {
        stopRunner()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A non-null prepare result means permission has not been granted yet: the consent
        // activity is started and this attempt ends.
        if (prepare(this) != null) {
            startActivity(Intent(this, VpnRequestActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            stopRunner()
            return Service.START_NOT_STICKY
        }
        // Repeated start commands while Connecting, Connected or Stopping are ignored.
        if (Data.state != State.Stopped) return Service.START_NOT_STICKY
        // The config must have been pushed earlier through Binder.setConfig; without it the
        // service does nothing and is not restarted.
        val s = Data.saseConfig ?: return Service.START_NOT_STICKY

        // Show notification
        startForeground(1, s.notification)

        // The flag lives in Data so the receiver is registered once per session; stopRunner
        // unregisters it and clears the flag.
        if (!Data.closeReceiverRegistered) {
            val filter = IntentFilter().apply {
                addAction(Intent.ACTION_SHUTDOWN)
                addAction(Action.CLOSE)
            }
            // From Android 13 a receiver of app broadcasts must be marked; unmarked, it throws
            // for apps targeting 34.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(closeReceiver, filter, RECEIVER_NOT_EXPORTED)
            else registerReceiver(closeReceiver, filter)
            Data.closeReceiverRegistered = true
        }
        // Clients see Connecting before the connect job starts, so a quick failure is always
        // reported after it.
        Data.changeState(VPNStatus().apply {
            vpnState = State.Connecting.ordinal
            gaEnable = Data.gaEnable
            paEnable = Data.paEnable
        })
        // connectVpn fetches and pushes the config, opens the tun and starts the engine, then
        // reports Connected; a failure is reported to the clients and stops the runner.
        Data.connectingJob = GlobalScope.launch(Dispatchers.Main) {
            connectVpn()
        }
        return Service.START_NOT_STICKY
    }

    /**
     * Reached from the close receiver, onRevoke, a missing permission and connect failures. The
     * Stopping guard keeps overlapping calls from running the teardown twice.
     */
    fun stopRunner() {
        if (Data.state == State.Stopping) return

        Data.changeState(VPNStatus().apply {
            vpnState = State.Stopping.ordinal
            gaEnable = Data.gaEnable
            paEnable = Data.paEnable
        })

        // Main.immediate runs the body at once when already on the main thread, up to the first
        // suspension.
        GlobalScope.launch(Dispatchers.Main.immediate) {
            // The connect job is cancelled and awaited first, so it cannot report Connected or
            // start the engine after teardown has begun.
            Data.connectingJob?.cancelAndJoin()
            stopForeground(true)
            // With the config cleared, a later onStartCommand does nothing until a client calls
            // setConfig again.
            Data.saseConfig = null
            Data.networkObserver.stop()
            Data.stopTimer()
            Data.paEnable = false
            Data.gaEnable = false
            // stopTun and stopProxy only queue work on their executors. They run after any pushes
            // queued earlier and may finish after this coroutine has gone on.
            Data.stopTun()
            Data.stopProxy()
            stopVpn()
            if (Data.closeReceiverRegistered) {
                unregisterReceiver(closeReceiver)
                Data.closeReceiverRegistered = false
            }
            // Stopped is reported after the flags were reset, so clients see both enable flags as
            // false.
            Data.changeState(VPNStatus().apply {
                vpnState = State.Stopped.ordinal
                gaEnable = Data.gaEnable
                paEnable = Data.paEnable
            })
            stopSelf()
        }
    }

    /**
     * This is a process-wide singleton, so its values outlive each service instance. A new session
     * starts from whatever the last one left, apart from what stopRunner resets.
     */
    object Data {

        val binder = Binder()
        var saseConfig: SaseConfig? = null
        var hasPaModule: Boolean = false

        /**
         * Changed only through changeState, which maps the broadcast ordinal back to State.
         */
        var state = State.Stopped
        var paEnable = false
        var gaEnable = false
        var closeReceiverRegistered: Boolean = false
        val networkObserver = NetworkObserver(SaseClient.app)

        var connectingJob: Job? = null
        var userConfigJob: Job? = null

        var tunThread: Thread? = null
        var proxyThread: Thread? = null


        /**
         * Always appended to the redirect list pushed to the engine, even when both paEnable and
         * gaEnable are false.
         */
        var paFakeCidrIP = "198.19.0.0/16"
        /**
         * These strings hold the last payload queued for the engine. updateYunshuConfig compares
         * each new payload against them and skips the native call when nothing changed.
         */
        var paDomainJson = ""
        var paServerJson = ""
        var netConnGroupJson = ""
        var accConnGroupJson = ""
        var paTunConfigJson = ""
        var dohDomainsJson = ""
        var dnsBypassDomainsJson = ""
        var tokenJson = ""
        var userAttribute = ""
        /**
         * Each executor runs its tasks one at a time in submission order. Tun and proxy calls sit
         * in separate queues, so no order holds between the two queues.
         */
        private val tunExecutor: ExecutorService = Executors.newSingleThreadExecutor()
        private val proxyExecutor: ExecutorService = Executors.newSingleThreadExecutor()
        internal val appStatusExecutor: ExecutorService = Executors.newSingleThreadExecutor()

        internal var globalConfig = GlobalConfig()
        internal var paV3Config = PAV3Config()


        /**
         * The state is recorded after the broadcast is launched. A broadcast only dispatched to
         * the main thread still carries s, so clients get the new value. An ordinal outside
         * State's range throws.
         */
        fun changeState(s: VPNStatus, msg: String? = null) {
            Bridge.infof(
                TAG,
                "changeState ${s.vpnState} paEnable:${s.paEnable} ,gaEnable:${s.gaEnable}"
            )
            binder.stateChanged(s, msg)
            this.state = State.values()[s.vpnState]
        }

        /**
         * Exceptions from any request go to the caller. Data fields change only after all three
         * requests have returned, so a failed fetch leaves the previous config in place.
         */
        suspend fun prepareConfig() {
            if (saseConfig == null) {
                return
            }

            val globalConfig = SaseHttp.getGlobalConfigs(
                saseConfig!!.apiDomain,
                saseConfig!!.token,
                true
            )
            // Without a "pa" module nothing is pushed and hasPaModule keeps its earlier value.
            val paModule = globalConfig.modules.find { it -> it.module == "pa" } ?: return

            hasPaModule = true

            //用户采集
            val deviceData = SaseHttp.collectionData()
            // The same device data is sent with the attribute update and the PA config request, so
            // both describe the same snapshot.
            val userAttr = SaseHttp.updateUserAttr(
                saseConfig!!.apiDomain,
                saseConfig!!.token,
                true,
                deviceData
            )
            val pa = SaseHttp.getPAV3Config(
                paModule.services.netRedirectCfgV3.url,
                saseConfig!!.token,
                true,
                deviceData
            )

            this.globalConfig = globalConfig
            paV3Config = pa
            paV3Config.userAttr = userAttr
            updateYunshuConfig(globalConfig, paV3Config)
        }

        /**
         * Proxy config pushes queued after this call run only once startProxy has returned on the
         * same executor.
         */
        fun startProxy() {
            proxyExecutor.execute {
                val ret = SdkYmApiV2.startProxy()
                Bridge.infof(TAG, "startProxy $ret")
            }
        }

        /**
         * Any earlier loop is cancelled first, so only one refresh loop runs.
         */
        fun startTimer() {
            if (userConfigJob?.isActive == true) {
                userConfigJob?.cancel()
            }
            userConfigJob = GlobalScope.launch(Dispatchers.IO) {
                var i = 0
                do {
                    try {
                        // Every pass waits a minute first, so the first refresh comes about 60 s
                        // after start.
                        delay(60 * 1000)


                        if (hasPaModule) {
                            val collectionData = SaseHttp.collectionData()
                            val attribute = SaseHttp.updateUserAttr(
                                saseConfig!!.apiDomain,
                                saseConfig!!.token,
                                true,
                                collectionData
                            )

                            // i is compared before it is incremented. It matches on the sixth pass
                            // (values 0 to 5) and is then reset, so the PA config is fetched again
                            // about every six minutes; attributes are posted every minute.
                            if (i++ == 5) {
                                //静默更新列表
                                val pa = SaseHttp.getPAV3Config(
                                    SaseHttp.getGlobalConfigs(
                                        saseConfig!!.apiDomain,
                                        saseConfig!!.token,
                                        true
                                    ).modules.find { it -> it.module == "pa" }?.services?.netRedirectCfgV3?.url
                                        ?: "",
                                    saseConfig!!.token,
                                    true,
                                    collectionData
                                )
                                // A null result keeps the previous PA config, and the new
                                // attribute is still set on it.
                                if (pa != null) {
                                    paV3Config = pa
                                }
                                i = 0
                            }
                            // The attribute just posted is kept, so updateYunshuConfig pushes it
                            // when it changed.
                            paV3Config.userAttr = attribute
                            updateYunshuConfig(globalConfig, paV3Config)
                        }

                    } catch (e: Exception) {
                        Bridge.infof(TAG, "connect error ${e.localizedMessage}")
                    }
                } while (isActive)

            }
        }

        /**
         * Queued on tunExecutor, so stopTun and later updateConfig calls run after startTun
         * returns.
         */
        fun startTun(fd: Int) {
            tunExecutor.execute {
                val ret = SdkYmApiV2.startTun(fd)
                Bridge.infof(TAG, "startTun $ret")
            }
        }

        fun stopTun() {
            tunExecutor.execute {
                val ret = SdkYmApiV2.stopTun()
                Bridge.infof(TAG, "stopTun $ret")
            }
        }

        fun stopProxy() {
            proxyExecutor.execute {
                val ret = SdkYmApiV2.stopProxy()
                Bridge.infof(TAG, "stopProxy $ret")
            }
        }

        /**
         * Resends the bypass-domain config and the system DNS list, joined with commas (for
         * example "a,b"). It runs only while proxyThread is alive, and dnsBypassDomainsJson is
         * left as it was.
         */
        fun onNetworkChange(network: Network?, dnsList: List<String>) {
            if (proxyThread?.isAlive == true) {
                proxyExecutor.execute {
                    val s = Gson().toJson(TunnelBypassDomainConfig().apply {
                        dnsBypassDomains = globalConfig.bypassDomains
                    })

                    Bridge.infof(
                        TAG,
                        "setDNSConfig $s"
                    )
                    val ret = SdkYmApiV2.setDNSConfig(s)
                    Bridge.infof(TAG, "setDNSConfig1 $ret")

                    Bridge.infof(TAG, "setSystemDnsServers $dnsList")
                    val setSystemDnsServers =
                        SdkYmApiV2.setSystemDnsServers(dnsList.joinToString(","))
                    Bridge.infof(TAG, "setSystemDnsServers $setSystemDnsServers")

                }
            }
        }

        fun stopTimer() {
            userConfigJob?.cancel()
            userConfigJob = null
        }

        /**
         * Recomputes the enable flags, then builds each payload in turn and queues it only when it
         * differs from the cached string. The cache is updated at once, before the queued native
         * call has run.
         */
        internal fun updateYunshuConfig(g: GlobalConfig, pa: PAV3Config) {

            // PA needs the server module and the user's switch; GA also needs gaEnabled in the
            // server's default config.
            paEnable = hasPaModule && saseConfig!!.paEnable

            gaEnable = hasPaModule && saseConfig!!.gaEnable && pa.defaultConfig.gaEnabled

            // 更新token
            if (tokenJson != saseConfig!!.token) {
                Bridge.infof(TAG, "token updated")
                proxyExecutor.execute {
                    val ret = SdkYmApiV2.updateToken(saseConfig!!.token)
                    Bridge.infof(TAG, "updateToken:$ret")
                }
                tokenJson = saseConfig!!.token
            }

            // 设置 dnsBypassDomains config
            val dnsBypassDomains: String =
                Gson().toJson(TunnelBypassDomainConfig().apply { dnsBypassDomains = g.bypassDomains })
            if (dnsBypassDomainsJson != dnsBypassDomains) {
                Bridge.infof(TAG, "dnsBypassDomains: $dnsBypassDomains")
                proxyExecutor.execute {
                    val ret = SdkYmApiV2.setDNSConfig(dnsBypassDomains)
                    Bridge.infof(TAG, "setDNSConfig2:$ret")
                }
                dnsBypassDomainsJson = dnsBypassDomains
            }


            var dropOffPoints = pa.defaultConfig.popClusters
            var netConnGroups = pa.defaultConfig.connGroups
            // Both start from the server's groups. netConnGroups is narrowed by the intranet
            // selection and accConnGroups by the drop-off selection.
            var accConnGroups = pa.defaultConfig.connGroups

            // A stored intranet selection is used only when the config carries none; a selection
            // in the config takes precedence.
            val icStr = SpUtils.getString("sp_intranet_connection_info", "")
            if (saseConfig!!.spIcJson.isBlank() && !icStr.isNullOrBlank()) {
                saseConfig!!.spIcJson = icStr
            }
            // When the selection parses to null, no filtering applies and the server's groups are
            // used as they are.
            val icInfo = Gson().fromJson(saseConfig!!.spIcJson, IntranetConnectionSPInfo::class.java)

            if (icInfo != null) {
                //按用户手动选择的Pop集群、网络区域进行过滤
                val icDropOffs = ArrayList<PAV3Config.DefaultConfig.PopCluster>()
                // With a manual cluster only clusters with that id are kept; if no cluster
                // matches, all clusters stay.
                if (!icInfo.popCluster.isPopClusterAuto) {

                    pa.defaultConfig.popClusters.forEach { popCluster ->
                        if (popCluster.clusterId == icInfo.popCluster.manualPopCluster.clusterId) {
                            icDropOffs.add(popCluster)
                        }
                    }
                    if (icDropOffs.isNotEmpty()) {
                        dropOffPoints = icDropOffs
                    }
                }

                val icCgs = ArrayList<PAV3Config.DefaultConfig.ConnGroup>()
                if (!icInfo.netArea.isNetAreaAuto) {
                    // Matches keep the user's list order. A selected id listed twice adds the
                    // server group twice, and an id the server lacks is dropped.
                    icInfo.netArea.connGroups.forEach { c ->
                        pa.defaultConfig.connGroups.forEach { p ->
                            if (c.selected && c.groupId.equals(p.groupId)) {
                                icCgs.add(p)
                            }
                        }
                    }
                    if (icCgs.isNotEmpty()) {
                        netConnGroups = icCgs
                    }
                }
            }

            // Each host inherits its cluster's priority as level. For example, a cluster with
            // priority 1 and two hosts gives two entries with level 1.
            val proxyServers = mutableListOf<ProxyServer>()
            dropOffPoints.forEach { popCluster ->
                val level = popCluster.priority
                popCluster.servers.forEach {
                    proxyServers.add(ProxyServer(it.host, level))
                }

            }
            val proxyServersStr = Gson().toJson(proxyServers)
            if (paServerJson != proxyServersStr) {
                Bridge.infof(TAG, "proxyServers:${proxyServersStr}")
                proxyExecutor.execute {
                    val ret = SdkYmApiV2.setServerList(proxyServersStr)
                    Bridge.infof(TAG, "setServerList:$ret")
                }
                paServerJson = proxyServersStr
            }

            val netGroupIds = netConnGroups.map { x -> x.groupId }

            val spDopStr = SpUtils.getString("sp_drop_off_point_info", "")
            if (saseConfig!!.spDopJson.isBlank() && !spDopStr.isNullOrBlank()) {
                saseConfig!!.spDopJson = spDopStr
            }
            val dopInfo = Gson().fromJson(saseConfig!!.spDopJson, DropOffPointSPInfo::class.java)

            // The drop-off selection narrows accConnGroups only when GA is on; otherwise every
            // server group stays.
            if (dopInfo != null && gaEnable) {
                //按用户手动选择的加速区域进行过滤
                val icCgs = ArrayList<PAV3Config.DefaultConfig.ConnGroup>()
                if (!dopInfo.isDropOffPointAuto) {
                    dopInfo.connGroups.forEach { c ->
                        pa.defaultConfig.connGroups.forEach { p ->
                            if (c.selected && c.groupId == p.groupId) {
                                icCgs.add(p)
                            }
                        }
                    }
                    if (icCgs.isNotEmpty()) {
                        accConnGroups = icCgs
                    }
                }
            }

            val accGroupIds = accConnGroups.map { x -> x.groupId }

            // 设置连接分组 更新attribute
            val newNetConnGroupJson = Gson().toJson(netGroupIds)
            val newAccConnGroupJson = Gson().toJson(accGroupIds)
            // Both group lists and the attribute go out in one setConnGroups call whenever any one
            // of them changed.
            if ((newNetConnGroupJson != netConnGroupJson || newAccConnGroupJson != accConnGroupJson)
                || pa.userAttr != userAttribute
            ) {
                netConnGroupJson = newNetConnGroupJson
                accConnGroupJson = newAccConnGroupJson
                userAttribute = pa.userAttr
                Bridge.infof(
                    TAG,
                    "attribute:${userAttribute} netConnGroup: $netConnGroupJson  accConnGroup:$accConnGroupJson"
                )
                proxyExecutor.execute {
                    val ret1 = SdkYmApiV2.setConnGroups(netConnGroupJson, accConnGroupJson)
                    Bridge.infof(TAG, "setConnGroups:$ret1")
                }
            }


            // Despite the names, paRedirectNets gathers domain lists and paApps gathers IP lists.
            // They are later passed as paDomains and paRedirectNets respectively.
            val paRedirectNets = mutableListOf<String>()
            val paApps = mutableListOf<String>()
            if (paEnable) {
                pa.defaultConfig.redirectNets.paApps.domains.forEach { paRedirectNets.addAll(it.list) }
                pa.defaultConfig.redirectNets.paApps.ips.forEach { paApps.addAll(it.list) }

            }
            if (gaEnable) {
                pa.defaultConfig.redirectNets.accApps.domains.forEach { paRedirectNets.addAll(it.list) }
                pa.defaultConfig.redirectNets.accApps.ips.forEach { paApps.addAll(it.list) }

            }

            paApps.add(paFakeCidrIP)
            // Sorting before distinct keeps the JSON stable. The server sending the same entries
            // in another order, or PA and GA sharing entries, then produces no new push.
            paApps.sort()
            paRedirectNets.sort()
            val paRedirectNetsStr = paRedirectNets.distinct()
            val paAppsStr = paApps.distinct()

            // 驻留域名列表配置 pa
            val config = PaTunnelDomainConfig().apply {
                paDomains = paRedirectNetsStr
                this.paRedirectNets = paAppsStr
                paBypassDomains = pa.defaultConfig.ignoreNets.domains
                // The DoH domain list is fixed here, not taken from the server config.
                dnsDohDomains = listOf("dns.google")
            }
            val paDomainStr = Gson().toJson(config)
            if (paDomainStr != paDomainJson) {
                Bridge.infof(TAG, "paDomains: $paDomainStr")
                proxyExecutor.execute {
                    val ret = SdkYmApiV2.reqLists(paDomainStr)
                    Bridge.infof(TAG, "reqLists:$ret")
                }
                paDomainJson = paDomainStr
            }

            // Unlike the other payloads, this one goes to the tun engine through tunExecutor.
            // paEnabled is true when either PA or GA is on.
            val tunConfig = TunConfig().apply {
                tcpAddr = "127.0.0.1:39100"
                udpAddr = "127.0.0.1:39101"
                tunIp = PRIVATE_VLAN4_CLIENT
                paEnabled = paEnable || gaEnable

                this.paRedirectNets = paAppsStr

                paIgnoreNets = pa.defaultConfig.ignoreNets.ips
                dohIps = g.dohIps
            }
            val tunConfigStr = Gson().toJson(tunConfig)
            if (tunConfigStr != paTunConfigJson) {
                Bridge.infof(TAG, "tunConfig:$tunConfigStr")

                tunExecutor.execute {
                    val ret = SdkYmApiV2.updateConfig(tunConfigStr)
                    Bridge.infof(TAG, "updateConfig:$ret")
                }
                paTunConfigJson = tunConfigStr
            }
        }

    }

    /**
     * Its scope runs on Main.immediate with its own Job; close stops every pending broadcast and
     * drops all callbacks.
     */
    class Binder : ISaseService.Stub(), CoroutineScope, AutoCloseable {
        override val coroutineContext: CoroutineContext = Dispatchers.Main.immediate + Job()
        private val callbacks = object : RemoteCallbackList<ISaseServiceCallback>() {}
        /**
         * beginBroadcast and finishBroadcast must pair, hence the finally. A RemoteException from
         * a dead client is ignored and other errors are logged, so one failing callback does not
         * stop delivery to the rest.
         */
        internal fun broadcast(work: (ISaseServiceCallback) -> Unit) {
            val count = callbacks.beginBroadcast()
            try {
                repeat(count) {
                    try {
                        work(callbacks.getBroadcastItem(it))
                    } catch (_: RemoteException) {
                    } catch (e: Exception) {
                        Bridge.infof(TAG, "exception: ${e.localizedMessage}")
                    }
                }
            } finally {
                callbacks.finishBroadcast()
            }
        }

        override fun close() {
            callbacks.kill()
            cancel()
        }

        /**
         * Builds a fresh snapshot from Data on each call, not a cached status.
         */
        override fun getState(): VPNStatus {
            return VPNStatus().apply {
                vpnState = Data.state.ordinal
                gaEnable = Data.gaEnable
                paEnable = Data.paEnable
            }
        }

        fun onError(errno: Int, msg: String?) {
            broadcast { it.onError(errno, msg) }
        }

        override fun registerCallback(cb: ISaseServiceCallback?) {
            callbacks.register(cb)
        }

        /**
         * Only stored here; onStartCommand reads it at the next start, and stopRunner clears it.
         */
        override fun setConfig(config: SaseConfig?) {
            Data.saseConfig = config
        }

        /**
         * Launched in the binder's scope, so callbacks are delivered on the main thread and the
         * returned Job lets a caller wait for delivery.
         */
        fun stateChanged(s: VPNStatus, msg: String?): Job = launch {
            broadcast { it.stateChanged(s, msg) }
        }

        override fun unregisterCallback(cb: ISaseServiceCallback?) {
            callbacks.unregister(cb)
        }
    }
}
