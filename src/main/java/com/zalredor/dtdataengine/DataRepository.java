/*
 * Process-wide static holder for the data layer's network and database entry points.
 * initDataRepository must run first: it stores the Application and creates one instance of each
 * remote repository. init(baseUrl) then reads that Application's "config" preferences to configure
 * RetrofitUtil. setDatabase opens a writable SQLite database through DbOpenHelper, keeps a
 * greenDAO session in sDaoSession, and does not depend on the other two calls. All state lives in
 * public static fields that callers read directly.
 */
package com.zalredor.dtdataengine;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.zalredor.dtdataengine.local.greendao.DaoMaster;
import com.zalredor.dtdataengine.local.greendao.DaoSession;
import com.zalredor.dtdataengine.local.helper.DbOpenHelper;
import com.zalredor.dtdataengine.remote.BrizooConfigDataRepository;
import com.zalredor.dtdataengine.remote.RemoteCertDataRepository;
import com.zalredor.dtdataengine.remote.RemoteConfigDataRepository;
import com.zalredor.dtdataengine.remote.RemoteCorpInfoDataRepository;
import com.zalredor.dtdataengine.remote.RemoteDeviceDataRepository;
import com.zalredor.dtdataengine.remote.RemoteOtpDataRepository;
import com.zalredor.dtdataengine.remote.RemoteUserDataRepository;
import com.zalredor.dtdataengine.remote.RemoteWiFiDataRepository;
import com.zalredor.dtdataengine.utils.RetrofitUtil;

public class DataRepository {

    /**
     * Set by initDataRepository; null until then.
     */
    public static Application sApplication;
    // 数据库操作类
    public static DaoSession sDaoSession;
    // 远程数据操作类
    public static RemoteUserDataRepository sRemoteUserDataRepository;
    /**
     * Each remote repository below stays null until initDataRepository runs. Calling it again
     * replaces all of them with new instances.
     */
    public static RemoteOtpDataRepository sRemoteOtpDataRepository;
    public static RemoteDeviceDataRepository sRemoteDeviceDataRepository;
    public static RemoteConfigDataRepository sRemoteConfigDataRepository;
    public static RemoteWiFiDataRepository sRemoteWiFiDataRepository;
    public static RemoteCertDataRepository sRemoteCertDataRepository;
    public static RemoteCorpInfoDataRepository sRemoteCorpInfoDataRepository;
    public static BrizooConfigDataRepository sRemoteBrizooConfigDataRepository;
    /**
     * Holds the value last passed to setDefaultIP; null until then.
     */
    public static String sDefaultIP;
    // 查询企业服务器地址的服务器 (the "sp_host" setting may point it elsewhere)
    public static String sSpHost = "https://sp.vendor.example";

    /**
     * Reads sApplication, so initDataRepository must run first or this throws a
     * NullPointerException. A missing ignore_ssl key passes false.
     */
    public static void init(String baseUrl) {
        SharedPreferences configSp = sApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        boolean ignoreSSL = configSp.getBoolean("ignore_ssl", false);
        RetrofitUtil.init(baseUrl, ignoreSSL);
    }

    public static void initDataRepository(Application application) {
        sApplication = application;

        sRemoteUserDataRepository = new RemoteUserDataRepository();
        sRemoteOtpDataRepository = new RemoteOtpDataRepository();
        sRemoteDeviceDataRepository = new RemoteDeviceDataRepository();
        sRemoteConfigDataRepository = new RemoteConfigDataRepository();
        sRemoteWiFiDataRepository = new RemoteWiFiDataRepository();
        sRemoteCertDataRepository = new RemoteCertDataRepository();
        sRemoteCorpInfoDataRepository = new RemoteCorpInfoDataRepository();
        sRemoteBrizooConfigDataRepository = new BrizooConfigDataRepository();
    }

    public static void setDatabase(Application application, String dbName, String username, String autoNetworkPojoPrefix) {
        // The file name is dbName, then the prefix, then the username. For example, "dt" + "_auto"
        // + "user1" gives "dt_autouser1", so each username gets its own database file.
        DbOpenHelper dbOpenHelper = new DbOpenHelper(application, dbName + autoNetworkPojoPrefix + username);
        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();
        // Each call replaces sDaoSession with a session bound to this database, so later DAO
        // access goes to the most recently opened file.
        sDaoSession = new DaoMaster(writableDatabase).newSession();
    }

    /**
     * The base URL of every Retrofit service.
     */
    public static void setDefaultIP(String ip) {
        sDefaultIP = ip;
    }

}
