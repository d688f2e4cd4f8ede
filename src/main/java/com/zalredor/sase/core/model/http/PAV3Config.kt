/*
 * Gson model of the PA v3 config reply. It nests pop clusters, connection groups, and the nets to
 * redirect or ignore.
 */
package com.zalredor.sase.core.model.http

import com.google.gson.annotations.SerializedName

/**
 * The PA v3 config, with the JSON names of its UI twin PAV3Info; every part has a default, so an
 * empty config can be walked without null checks.
 */
class PAV3Config(
    @SerializedName("user_attr") var userAttr: String = "",
    @SerializedName("default_config") var defaultConfig: DefaultConfig = DefaultConfig()
) {
    /**
     * Every parameter has a default, so Kotlin gives each class a no-argument constructor that
     * Gson can use. Fields missing from the JSON stay at their defaults.
     */
    class DefaultConfig(
        @SerializedName("ga_enabled") var gaEnabled: Boolean = false,
        @SerializedName("pop_clusters") var popClusters: List<PopCluster> = listOf(),
        @SerializedName("conn_groups") var connGroups: List<ConnGroup> = listOf(),
        @SerializedName("redirect_nets") var redirectNets: RedirectNets = RedirectNets(),
        @SerializedName("ignore_nets") var ignoreNets: IgnoreNets = IgnoreNets()
    ) {
        /**
         * A server cluster with its priority, which is 0 when absent, and its servers' hosts.
         */
        class PopCluster(
            @SerializedName("cluster_id") var clusterId: String = "",
            @SerializedName("priority") var priority: Int = 0,
            @SerializedName("servers") var servers: List<Server> = listOf()
        ) {
            class Server(@SerializedName("host") var host: String = "")
        }

        class ConnGroup(@SerializedName("group_id") var groupId: String = "")

        /**
         * The PA and acc app sets share one shape: domains and ips are lists of objects, each
         * wrapping a "list" array, as in {"domains":[{"list":["x"]}]}.
         */
        class RedirectNets(
            @SerializedName("pa_apps") var paApps: Apps = Apps(),
            @SerializedName("acc_apps") var accApps: Apps = Apps()
        ) {
            class Apps(
                @SerializedName("domains") var domains: List<Nets> = listOf(),
                @SerializedName("ips") var ips: List<Nets> = listOf()
            )

            class Nets(@SerializedName("list") var list: List<String> = listOf())
        }

        /**
         * Unlike the redirect nets, these are flat string arrays.
         */
        class IgnoreNets(
            @SerializedName("domains") var domains: List<String> = listOf(),
            @SerializedName("ips") var ips: List<String> = listOf()
        )
    }
}
