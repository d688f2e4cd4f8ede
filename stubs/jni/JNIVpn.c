/* Stand-in for the tunnel engine libJNIVpn: keeps what the Bridge natives are given and reports it through statusStunnel; it forwards no traffic. */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define FN(name) JNICALL Java_com_zalredor_sase_core_bridge_Bridge_##name

enum { STUNNEL, TOKEN, DNS_SERVERS, DOH_DOMAINS, DNS_BYPASS_DOMAINS, TUNNEL_DNS_DOMAINS, ATTRIBUTE, NET_GROUPS,
       ACC_GROUPS, PROXY_SERVERS, TUNNEL_DOMAINS, CONFIG, TUN_CONFIG, LOG_DIR, KEPT };
static const char *names[KEPT] = {"stunnel", "token", "dnsServers", "dohDomains", "dnsBypassDomains",
    "tunnelDnsDomains", "attribute", "netConnGroups", "accConnGroups", "proxyServers", "tunnelDomains",
    "config", "tunConfig", "logDir"};
static char *kept[KEPT];
static int paEnable, iaEnable, tunFd = -1, reconnects, stunnelRunning, tunRunning;
static jobject tunCallback;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t changed = PTHREAD_COND_INITIALIZER;

static void keep(JNIEnv *env, int key, jstring value) {
    const char *s = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
    pthread_mutex_lock(&lock);
    free(kept[key]);
    kept[key] = s ? strdup(s) : NULL;
    pthread_mutex_unlock(&lock);
    if (s) (*env)->ReleaseStringUTFChars(env, value, s);
}

static void log_to(JNIEnv *env, const char *level, jstring tag, jstring msg) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    if (!log) { (*env)->ExceptionClear(env); return; }
    jmethodID m = (*env)->GetStaticMethodID(env, log, level, "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, m, tag, msg);
}

JNIEXPORT void FN(setTunCallback)(JNIEnv *env, jclass c, jobject callback) {
    if (tunCallback) (*env)->DeleteGlobalRef(env, tunCallback);
    tunCallback = callback ? (*env)->NewGlobalRef(env, callback) : NULL;
}
JNIEXPORT void FN(initLogger)(JNIEnv *env, jclass c, jstring dir, jboolean debug) { keep(env, LOG_DIR, dir); }
JNIEXPORT void FN(debugf)(JNIEnv *env, jclass c, jstring tag, jstring msg) { log_to(env, "d", tag, msg); }
JNIEXPORT void FN(infof)(JNIEnv *env, jclass c, jstring tag, jstring msg) { log_to(env, "i", tag, msg); }

JNIEXPORT jboolean FN(startStunnel)(JNIEnv *env, jclass c, jstring config) {
    keep(env, STUNNEL, config);
    pthread_mutex_lock(&lock);
    stunnelRunning = 1;
    pthread_mutex_unlock(&lock);
    return JNI_TRUE;
}
JNIEXPORT void FN(closeStunnel)(JNIEnv *env, jclass c) {
    pthread_mutex_lock(&lock);
    stunnelRunning = 0;
    pthread_cond_broadcast(&changed);
    pthread_mutex_unlock(&lock);
}
JNIEXPORT jstring FN(waitStunnel)(JNIEnv *env, jclass c) {
    pthread_mutex_lock(&lock);
    while (stunnelRunning) pthread_cond_wait(&changed, &lock);
    pthread_mutex_unlock(&lock);
    return (*env)->NewStringUTF(env, "closed");
}

static void append(char **buf, size_t *len, size_t *cap, const char *s, int quote) {
    size_t need = *len + strlen(s) * 6 + 3;
    if (need > *cap) { *cap = need * 2; *buf = realloc(*buf, *cap); }
    if (quote) (*buf)[(*len)++] = '"';
    for (; *s; s++) {
        unsigned char ch = (unsigned char) *s;
        if (quote && (ch == '"' || ch == '\\')) { (*buf)[(*len)++] = '\\'; (*buf)[(*len)++] = ch; }
        else if (quote && ch < 0x20) *len += sprintf(*buf + *len, "\\u%04x", ch);
        else (*buf)[(*len)++] = ch;
    }
    if (quote) (*buf)[(*len)++] = '"';
    (*buf)[*len] = 0;
}

/* Everything kept, as one JSON object; each kept text is a JSON string. */
JNIEXPORT jstring FN(statusStunnel)(JNIEnv *env, jclass c) {
    size_t len = 0, cap = 256;
    char *buf = malloc(cap), num[160];
    pthread_mutex_lock(&lock);
    snprintf(num, sizeof num, "{\"stunnelRunning\":%s,\"tunRunning\":%s,\"tunFd\":%d,\"paEnable\":%d,"
             "\"iaEnable\":%d,\"reconnects\":%d,\"tunCallback\":%s", stunnelRunning ? "true" : "false",
             tunRunning ? "true" : "false", tunFd, paEnable, iaEnable, reconnects, tunCallback ? "true" : "false");
    append(&buf, &len, &cap, num, 0);
    for (int i = 0; i < KEPT; i++) {
        if (!kept[i]) continue;
        append(&buf, &len, &cap, ",", 0);
        append(&buf, &len, &cap, names[i], 1);
        append(&buf, &len, &cap, ":", 0);
        append(&buf, &len, &cap, kept[i], 1);
    }
    pthread_mutex_unlock(&lock);
    append(&buf, &len, &cap, "}", 0);
    jstring status = (*env)->NewStringUTF(env, buf);
    free(buf);
    return status;
}

JNIEXPORT void FN(reconnectTunnel)(JNIEnv *env, jclass c) {
    pthread_mutex_lock(&lock);
    reconnects++;
    pthread_mutex_unlock(&lock);
}
JNIEXPORT void FN(setDnsServers)(JNIEnv *env, jclass c, jstring s) { keep(env, DNS_SERVERS, s); }
JNIEXPORT jboolean FN(setDohDomains)(JNIEnv *env, jclass c, jstring s) { keep(env, DOH_DOMAINS, s); return JNI_TRUE; }
JNIEXPORT jboolean FN(setDnsBypassDomains)(JNIEnv *env, jclass c, jstring s) { keep(env, DNS_BYPASS_DOMAINS, s); return JNI_TRUE; }
JNIEXPORT jboolean FN(setTunnelDnsDomains)(JNIEnv *env, jclass c, jstring s) { keep(env, TUNNEL_DNS_DOMAINS, s); return JNI_TRUE; }
JNIEXPORT jboolean FN(setTunnelDeviceAttribute)(JNIEnv *env, jclass c, jstring attribute, jint prefix, jstring net, jstring acc) {
    keep(env, ATTRIBUTE, attribute);
    keep(env, NET_GROUPS, net);
    keep(env, ACC_GROUPS, acc);
    return JNI_TRUE;
}
JNIEXPORT jboolean FN(setPaProxyServers)(JNIEnv *env, jclass c, jstring s) { keep(env, PROXY_SERVERS, s); return JNI_TRUE; }
JNIEXPORT jboolean FN(setPaTunnelDomains)(JNIEnv *env, jclass c, jstring s) { keep(env, TUNNEL_DOMAINS, s); return JNI_TRUE; }
JNIEXPORT jboolean FN(setConfig)(JNIEnv *env, jclass c, jstring s) { keep(env, CONFIG, s); return JNI_TRUE; }
JNIEXPORT void FN(setTunnelToken)(JNIEnv *env, jclass c, jstring s) { keep(env, TOKEN, s); }

/* Holds the tun device until stopTunDevice; no packet is read or written. */
JNIEXPORT jboolean FN(runTunDevice)(JNIEnv *env, jclass c, jint fd, jstring config) {
    keep(env, TUN_CONFIG, config);
    pthread_mutex_lock(&lock);
    tunFd = fd;
    tunRunning = 1;
    while (tunRunning) pthread_cond_wait(&changed, &lock);
    tunFd = -1;
    pthread_mutex_unlock(&lock);
    return JNI_TRUE;
}
JNIEXPORT void FN(stopTunDevice)(JNIEnv *env, jclass c) {
    pthread_mutex_lock(&lock);
    tunRunning = 0;
    pthread_cond_broadcast(&changed);
    pthread_mutex_unlock(&lock);
}
JNIEXPORT void FN(setPAEnableFlag)(JNIEnv *env, jclass c, jint enable) { paEnable = enable; }
JNIEXPORT void FN(setIAEnableFlag)(JNIEnv *env, jclass c, jint enable) { iaEnable = enable; }
