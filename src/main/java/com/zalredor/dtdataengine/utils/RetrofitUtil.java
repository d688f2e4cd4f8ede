/*
 * Builds and caches one Retrofit instance per service group, each aimed at
 * DataRepository.sDefaultIP followed by BASE_PORT and backed by a new OkHttpClient from
 * getHttpClient. Each sRetrofitInstance method builds its instance on first use. It then compares
 * that instance's base URL, minus a trailing slash, with the current address and rebuilds on any
 * difference, so a changed server address is picked up on the next service request.
 * DataRepository.sApplication must be set first, because building a client reads its cache
 * directory and preferences.
 */
package com.zalredor.dtdataengine.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zalredor.dtdataengine.DataRepository;
import com.zalredor.dtdataengine.inter.BrizooConfigService;
import com.zalredor.dtdataengine.inter.CertService;
import com.zalredor.dtdataengine.inter.ConfigService;
import com.zalredor.dtdataengine.inter.CorpInfoService;
import com.zalredor.dtdataengine.inter.DeviceService;
import com.zalredor.dtdataengine.inter.OTPService;
import com.zalredor.dtdataengine.inter.UserService;
import com.zalredor.dtdataengine.inter.WiFiService;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtil {
    /**
     * 1024 * 1024 * 10 = 10,485,760 bytes, the most disk space the response cache may use before
     * OkHttp evicts older entries.
     */
    private static final long DEFAULT_CACHE_SIZE = 1024 * 1024 * 10;
    /**
     * Key read from the "config" SharedPreferences; when it is stored as true, getHttpClient
     * installs the socket factory, the first trust manager and the hostname verifier from
     * SSLSocketClient.
     */
    private static final String IGNORE_SSL = "ignore_ssl";//开启SSL证书信任
    /**
     * Each of these fields holds the Retrofit for one service group. It stays null until its
     * sRetrofitInstance method first runs and is replaced whenever the address it was built with
     * no longer matches.
     */
    private static Retrofit sRetrofitUser;
    private static Retrofit sRetrofitDevice;
    private static Retrofit sRetrofitOTP;
    private static Retrofit sRetrofitPA;
    private static Retrofit sRetrofitWiFi;
    private static Retrofit sRetrofitCert;
    private static Retrofit sRetrofitCorpInfo;
    /**
     * Appended to DataRepository.sDefaultIP both when a base URL is built and when a cached
     * instance is checked for being current.
     */
    private static String BASE_PORT = "";

    /**
     * 重写响应头拦截器
     */
    private static final Interceptor REWRITE_RESPONSE_INTERCEPTOR = new Interceptor() {
        // Registered as a network interceptor, so it runs only when a request really goes to the
        // server and never on a cache hit; the response it returns is what OkHttp then writes to
        // the cache.
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            //获取当前的语言
            String language = Locale.getDefault().getLanguage();
            // Only a bare "en" maps to en-us; every other language, for example "fr" or "ja", is
            // sent as zh-cn.
            if("en".equals(language)){
                language = "en-us";
            }else{
                language = "zh-cn";
            }
            // header() replaces any existing value of the same name, so each request carries
            // exactly one Accept-Language and one OsType.
            Response response = chain.proceed(chain.request().newBuilder()
                    .header("Accept-Language", language)
                    .header("OsType", "android")
                    .build());
            String cacheControl = response.header("Cache-Control");
            if (cacheControl == null
                    || cacheControl.contains("no-store")
                    || cacheControl.contains("no-cache")
                    || cacheControl.contains("must-revalidate")
                    || cacheControl.contains("max-age=0")) {
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, max-age=" + 5000)
                        .build();
            } else {
                // A header that already allows reuse, for example "max-age=60", is kept unchanged.
                return response;
            }
        }
    };

    /**
     * Not instantiable; every member is static.
     */
    private RetrofitUtil() {
    }

    public static void init(String port, boolean ignoreCert) {
    }

    /**
     * Builds a fresh client with its own Cache object on every call; each Retrofit build or
     * rebuild calls this, so no two instances share a client.
     */
    public static OkHttpClient getHttpClient() {
        Interceptor interceptor = new TokenInterceptor();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        HttpCacheInterceptor httpCacheInterceptor = new HttpCacheInterceptor();
        File baseDir = DataRepository.sApplication.getCacheDir();
        File cacheDir = new File(baseDir, "responses");
        Cache cache = new Cache(cacheDir, DEFAULT_CACHE_SIZE);
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        // Application interceptors run in the order added. The connectivity one first sets
        // FORCE_CACHE or FORCE_NETWORK before OkHttp's cache is consulted. Logging comes next,
        // then the token check, which sits nearest the cache and so also sees responses served
        // from it. Connect, read and write each get their own 10-minute timeout.
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
                .cache(cache)
                .addNetworkInterceptor(REWRITE_RESPONSE_INTERCEPTOR)
                .addInterceptor(httpCacheInterceptor)
                .addInterceptor(logging)
                .addInterceptor(interceptor)
                .connectTimeout(10, TimeUnit.MINUTES)
                .readTimeout(10, TimeUnit.MINUTES)
                .writeTimeout(10, TimeUnit.MINUTES);

        // The flag is read only when a client is built, so a change takes effect for a group only
        // after that group's Retrofit is rebuilt.
        if (DataRepository.sApplication.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean(IGNORE_SSL, false)) {
            okHttpBuilder.sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), SSLSocketClient.getTrustManager()[0])
                    .hostnameVerifier(SSLSocketClient.getHostnameVerifier());
        }
        return okHttpBuilder.build();
    }

    /******************************************************************数据获取************************************************************************************************************
     /**
     * 获取 - 用户模块 - 服务
     *
     * @return UserService
     */
    public static UserService getUserService() {
        // Creates a new proxy on every call from whatever Retrofit the instance method returns at
        // that moment; a caller holding an older proxy keeps the old address.
        return RetrofitUtil.sRetrofitInstanceUser().create(UserService.class);
    }

    /**
     * 获取 - 用户模块 - 服务Client
     *
     * @return Retrofit
     */
    private static Retrofit sRetrofitInstanceUser() {
        // First use builds the instance; the check below still runs afterwards and then finds the
        // address equal.
        if (sRetrofitUser == null) {
            // Retrofit's baseUrl throws IllegalArgumentException for an address that does not
            // parse as an HTTP URL.
            sRetrofitUser = new Retrofit.Builder()
                    .baseUrl(DataRepository.sDefaultIP + BASE_PORT)
                    .client(RetrofitUtil.getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        // OkHttp stores the URL in normalized form; for example, an address with no path comes
        // back with "/" appended. That slash is stripped, so an unchanged address matches and
        // nothing is rebuilt.
        String currentUrl = sRetrofitUser.baseUrl().url().toString();
        if (currentUrl.endsWith("/")) {
            currentUrl = currentUrl.substring(0, currentUrl.lastIndexOf("/"));
        }
        String baseUrl = DataRepository.sDefaultIP + BASE_PORT;
        // A different address, for example sDefaultIP moved to another host, replaces
        // sRetrofitUser with a new instance and a new client.
        if (!baseUrl.equals(currentUrl)) {
            sRetrofitUser = new Retrofit.Builder()
                    .baseUrl(DataRepository.sDefaultIP + BASE_PORT)
                    .client(RetrofitUtil.getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return sRetrofitUser;
    }

    /**
     * 获取 - 设备模块 - 服务
     *
     * @return DeviceService
     */
    public static DeviceService getDeviceService() {
        // Device services resolve through sRetrofitDevice, with the same build-and-compare steps
        // as the user group.
        return RetrofitUtil.sRetrofitInstanceDevice().create(DeviceService.class);
    }

    /**
     * 获取 - 设备模块 - 服务Client
     *
     * @return Retrofit
     */
    private static Retrofit sRetrofitInstanceDevice() {
        // Each group checks the address on its own; a change seen here rebuilds only
        // sRetrofitDevice, and the others catch up on their own next access.
        if (sRetrofitDevice == null) {
            sRetrofitDevice = new Retrofit.Builder()
                    .baseUrl(DataRepository.sDefaultIP + BASE_PORT)
                    .client(RetrofitUtil.getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        String currentUrl = sRetrofitDevice.baseUrl().url().toString();
        if (currentUrl.endsWith("/")) {
            currentUrl = currentUrl.substring(0, currentUrl.lastIndexOf("/"));
        }
        String baseUrl = DataRepository.sDefaultIP + BASE_PORT;
        if (!baseUrl.equals(currentUrl)) {
            sRetrofitDevice = new Retrofit.Builder()
                    .baseUrl(DataRepository.sDefaultIP + BASE_PORT)
                    .client(RetrofitUtil.getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return sRetrofitDevice;
    }

    /**
     * 获取 - 认证模块 - 服务
     *
     * @return OTPService
     */
    public static OTPService getOtpService() {
        // Returns an OTPService proxy whose Retrofit follows the address in the same way.
        return RetrofitUtil.sRetrofitInstanceOTP().create(OTPService.class);
    }

    /**
     * 获取 - 认证模块 - 服务Client
     *
     * @return Retrofit
     */
    private static Retrofit sRetrofitInstanceOTP() {
        if (sRetrofitOTP == null) {
            sRetrofitOTP = new Retrofit.Builder()
                    .baseUrl(DataRepository.sDefaultIP + BASE_PORT)
                    .client(RetrofitUtil.getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        String currentUrl = sRetrofitOTP.baseUrl().url().toString();
        if (currentUrl.endsWith("/")) {
            currentUrl = currentUrl.substring(0, currentUrl.lastIndexOf("/"));
        }
        String baseUrl = DataRepository.sDefaultIP + BASE_PORT;
        if (!baseUrl.equals(currentUrl)) {
            sRetrofitOTP = new Retrofit.Builder()
                    .baseUrl(DataRepository.sDefaultIP + BASE_PORT)
                    .client(RetrofitUtil.getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return sRetrofitOTP;
    }

    /**
     * 获取 - 配置模块 - 服务
     *
     * @return ConfigService
     */
    public static ConfigService getConfigService() {
        // ConfigService is backed by the instance kept in sRetrofitPA.
        return RetrofitUtil.sRetrofitInstancePA().create(ConfigService.class);
    }

    /**
     * 获取 - 配置模块 - 服务Client
     *
     * @return Retrofit
     */
    private static Retrofit sRetrofitInstancePA() {
        if (sRetrofitPA == null) {
            sRetrofitPA = new Retrofit.Builder()
                    .baseUrl(DataRepository.sDefaultIP + BASE_PORT)
                    .client(RetrofitUtil.getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        // Uses the same normalization as the other groups, so the comparison ignores only the
        // trailing slash OkHttp adds.
        String currentUrl = sRetrofitPA.baseUrl().url().toString();
        if (currentUrl.endsWith("/")) {
            currentUrl = currentUrl.substring(0, currentUrl.lastIndexOf("/"));
        }
        String baseUrl = DataRepository.sDefaultIP + BASE_PORT;
        if (!baseUrl.equals(currentUrl)) {
            sRetrofitPA = new Retrofit.Builder()
                    .baseUrl(DataRepository.sDefaultIP + BASE_PORT)
                    .client(RetrofitUtil.getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return sRetrofitPA;
    }

    /**
     * 获取 - WiFi模块 - 服务
     *
     * @return WiFiService
     */
    public static WiFiService getWiFiService() {
        // WiFiService proxies come from sRetrofitWiFi.
        return RetrofitUtil.sRetrofitInstanceWiFi().create(WiFiService.class);
    }

    /**
     * 获取 - WiFi模块 - 服务Client
     *
     * @return Retrofit
     */
    private static Retrofit sRetrofitInstanceWiFi() {
        if (sRetrofitWiFi == null) {
            sRetrofitWiFi = new Retrofit.Builder()
                    .baseUrl(DataRepository.sDefaultIP + BASE_PORT)
                    .client(RetrofitUtil.getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        // Reads the URL the instance was built with, not a live value, which is what lets a
        // changed sDefaultIP be detected.
        String currentUrl = sRetrofitWiFi.baseUrl().url().toString();
        if (currentUrl.endsWith("/")) {
            currentUrl = currentUrl.substring(0, currentUrl.lastIndexOf("/"));
        }
        String baseUrl = DataRepository.sDefaultIP + BASE_PORT;
        if (!baseUrl.equals(currentUrl)) {
            sRetrofitWiFi = new Retrofit.Builder()
                    .baseUrl(DataRepository.sDefaultIP + BASE_PORT)
                    .client(RetrofitUtil.getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return sRetrofitWiFi;
    }


    //证书接口
    public static CertService getCertService() {
        // CertService proxies come from sRetrofitCert, which getBrizooConfigService also uses.
        return RetrofitUtil.sRetrofitInstanceCert().create(CertService.class);
    }

    /**
     * 获取 - 证书模块 - 服务Client
     *
     * @return Retrofit
     */
    private static Retrofit sRetrofitInstanceCert() {
        if (sRetrofitCert == null) {
            sRetrofitCert = new Retrofit.Builder()
                    .baseUrl(DataRepository.sDefaultIP + BASE_PORT)
                    .client(RetrofitUtil.getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        String currentUrl = sRetrofitCert.baseUrl().url().toString();
        if (currentUrl.endsWith("/")) {
            currentUrl = currentUrl.substring(0, currentUrl.lastIndexOf("/"));
        }
        String baseUrl = DataRepository.sDefaultIP + BASE_PORT;
        if (!baseUrl.equals(currentUrl)) {
            // A rebuild here also changes the address seen by later BrizooConfigService proxies,
            // since both come from this instance.
            sRetrofitCert = new Retrofit.Builder()
                    .baseUrl(DataRepository.sDefaultIP + BASE_PORT)
                    .client(RetrofitUtil.getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return sRetrofitCert;
    }

    /**
     * 获取 - 公司信息模块 - 服务
     *
     * @return CorpInfoService
     */
    public static CorpInfoService getCorpInfoService() {
        // CorpInfoService proxies come from sRetrofitCorpInfo.
        return RetrofitUtil.sRetrofitInstanceCorpInfo().create(CorpInfoService.class);
    }

    /**
     * 获取 - 公司信息模块 - 服务Client
     *
     * @return Retrofit
     */
    private static Retrofit sRetrofitInstanceCorpInfo() {
        if (sRetrofitCorpInfo == null) {
            sRetrofitCorpInfo = new Retrofit.Builder()
                    .baseUrl(DataRepository.sDefaultIP + BASE_PORT)
                    .client(RetrofitUtil.getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        String currentUrl = sRetrofitCorpInfo.baseUrl().url().toString();
        if (currentUrl.endsWith("/")) {
            currentUrl = currentUrl.substring(0, currentUrl.lastIndexOf("/"));
        }
        String baseUrl = DataRepository.sDefaultIP + BASE_PORT;
        // While sDefaultIP is unchanged, the cached instance and its client are reused, so the
        // client's connection pool carries over between calls.
        if (!baseUrl.equals(currentUrl)) {
            sRetrofitCorpInfo = new Retrofit.Builder()
                    .baseUrl(DataRepository.sDefaultIP + BASE_PORT)
                    .client(RetrofitUtil.getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return sRetrofitCorpInfo;
    }

    public static BrizooConfigService getBrizooConfigService() {
        // Built on the certificate group's Retrofit rather than a field of its own, so it always
        // shares sRetrofitCert's address and client.
        return RetrofitUtil.sRetrofitInstanceCert().create(BrizooConfigService.class);
    }
}
