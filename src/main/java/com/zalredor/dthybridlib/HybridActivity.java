/*
 * Base screen for hybrid pages: it sets up a BridgeWebView, routes calls from page JavaScript to
 * native code and handles runtime permissions. Subclasses call setConfig, then initWebView, then
 * loadUrl; initWebSettings reads config, so this order is required. Page calls arrive through
 * NativeCallBridge on the NATIVE_CALL_ACTION handler and reach dispatchJsCall. There interceptCall
 * can claim a call first; otherwise a handler class is built by reflection from the dotted handler
 * name. Results go back through the page's ResponseCallback, or through a JsResponseCallback when
 * the page sent none.
 */
package com.zalredor.dthybridlib;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.zalredor.dtbase.app.App;
import com.zalredor.dtbase.base.BaseActivity;
import com.zalredor.dthybridlib.bridge.callback.BridgeResponder;
import com.zalredor.dthybridlib.bridge.callback.ResultCallback;
import com.zalredor.dthybridlib.bridge.model.AuthState;
import com.zalredor.dthybridlib.internal.jsbridge.BridgeWebView;
import com.zalredor.dthybridlib.internal.jsbridge.BridgeWebViewClient;
import com.zalredor.dthybridlib.internal.jsbridge.DefaultHandler;
import com.zalredor.dthybridlib.internal.jsbridge.ResponseCallback;
import com.zalredor.sase.anutil.DeviceUtil;
import com.zalredor.sase.anutil.Logger;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import io.sentry.Sentry;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HybridActivity extends BaseActivity implements BridgeWebViewClient.WebViewCallback {


    private static final String LOG_TAG = "Hybrid";
    /**
     * Shared by the permission request and the two annotated result methods, so that AndPermission
     * routes this request's outcome to those methods.
     */
    private static final int REQUEST_CODE = 666;

    /**
     * Built by HybridConfigBuilder. Its enabled flag turns WebView remote debugging on or off in
     * initWebSettings.
     */
    protected AuthState config;
    BridgeWebView webView;

    // JS调用的Java方法注册，js call
    private Map<String, ResponseCallback> jsHandlers = new HashMap<>();

    /*--------------start of JS本地调用处理------------*/

    /**
     * 所有的js调用都在这里处理，尝试先让子类处理
     */
    void dispatchJsCall(String method, ResponseCallback callback) {

        JSONObject param = null;
        try {
            // The incoming message is a JSON object with string fields handlerName and params. A
            // missing field throws JSONException, which ends the call in the catch below with
            // nothing sent back to the page.
            param = new JSONObject(method);
            String fullMethod = param.getString("handlerName");
            String params = param.getString("params");
            Logger.debug(LOG_TAG, "# ============ ");
            Logger.debug(LOG_TAG, "# request call ---> " + fullMethod);
            Logger.debug(LOG_TAG, "# request params ---> " + params);
            if (callback == null) {
                // 如果是没有回调的js调用， 这里创建一个默认的回调， 执行结果以method命名的回调通道发回js
                callback = new JsResponseCallback(this, fullMethod);
            }
            // The subclass gets the first look, with the callback wrapped by BridgeResponder.
            // Returning true skips the reflective lookup entirely.
            if (interceptCall(fullMethod, params, BridgeResponder.create(callback))) {
                return;
            }
            // start common handling
            String[] methods = fullMethod.split("\\.");
            String moduleName = methods[methods.length - 2];
            String packageName = "com.zalredor.dtbase";
            for (int i = 0, size = methods.length - 2; i < size; i++) {
                packageName += "." + methods[i];
            }
            // Only the first letter of the module name is upper-cased, so the class name must
            // match that form exactly.
            packageName += "." + (Character.toUpperCase(moduleName.charAt(0)) + moduleName.substring(1));
            String methodName = methods[methods.length - 1];
            Class<?> clazz = Class.forName(packageName);
            // The target class needs a public constructor taking (BridgeWebView, Context) and a
            // public method taking (String, ResponseCallback). A fresh instance is created for
            // every call.
            Constructor<?> constructor = clazz.getConstructor(BridgeWebView.class, Context.class);
            Object instance = constructor.newInstance(webView, this);
            Method targetMethod = clazz.getMethod(methodName, String.class, ResponseCallback.class);
            targetMethod.invoke(instance, params, callback);
        } catch (JSONException | IllegalAccessException | InvocationTargetException | NoSuchMethodException | ClassNotFoundException | InstantiationException e) {
            e.printStackTrace();
            Sentry.captureException(e);
        }

    }

    /**
     * 子类在实现的时候需要先拦截本地调用方法
     *
     * @param method          调用的方法名称
     * @param params          调用的参数
     * @param resultCallback  JS抛回到本地的响应回调
     * @return <code>true</code>  返回true， 拦截后代码不再执行本地统一处理
     */
    protected boolean interceptCall(String method, String params, ResultCallback resultCallback) {
        return false;
    }

    /**
     * 将回调结果传递给JS
     */
    public abstract void sendResponse(ResponseCallback callback, Object response, boolean complete);

    /**
     * 将回调状态传递给JS （true/false）
     *
     * @param callback 回调方
     * @param status   状态：true/false
     */
    public abstract void sendStatus(ResponseCallback callback, boolean status);

    /**
     * 用于执行JS脚本
     */
    public abstract void evaluateJs(String methodName, String message);

    /**
     * 为页面域名写入会话Cookie（token、设备ID、平台、语言）
     *
     * @param token      登录票据
     */
    public abstract void setSessionCookies(String domain, String idpDomain, String token);

    public abstract void handleMessage(String message);

    /**
     * 添加子类实现的handler
     */
    public void addHandler(String handlerName, ResponseCallback responseCallback) {
        jsHandlers.put(handlerName, responseCallback);
    }

    /**
     * 移除子类实现的handler
     */
    public void removeHandler(String handlerName) {
        jsHandlers.remove(handlerName);
    }

    /**
     * 获取子类实现的handler
     */
    public ResponseCallback getHandler(String handlerName) {
        return jsHandlers.get(handlerName);
    }

    /*------------------end of JS本地调用处理---------------*/

    /*------------------start of webview控制代码------------*/
    private String baseUrl = "";

    protected void loadUrl(String url) {
        Logger.debug("HybridActivity ===>", url);
        // Null or empty URLs are ignored and leave baseUrl unchanged.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri parse = Uri.parse(url);
        if (parse != null) {
            String scheme = parse.getScheme();
            String host = parse.getHost();
            // Keeps only the scheme and host, dropping port, path and query.
            baseUrl = scheme + "://" + host;
        }
        webView.loadUrl(url);
    }

    /**
     * 申请运行所需的权限
     */
    public void requestPermissions() {
        // Asks for phone state, fine location and storage write in a single request. The result
        // comes back to the methods annotated with REQUEST_CODE.
        AndPermission.with(this)
                .requestCode(REQUEST_CODE)
                .permission(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .send();
    }

    @PermissionYes(REQUEST_CODE)
    private void onPermissionsGranted(List<String> grantPermissions) {
    }

    @PermissionNo(REQUEST_CODE)
    private void onPermissionsDenied(List<String> deniedPermissions) {
        // On denial, shows a dialog that cannot be cancelled, so the user must choose between
        // going to settings and cancelling.
        new AlertDialog.Builder(this).setTitle(getString(R.string.dialog_friendly_reminder)).setMessage(getString(R.string.permission_cancel))
                .setPositiveButton(getString(R.string.dialog_go_set), new GoSettingsListener(this))
                .setNegativeButton(getString(R.string.dialog_cancel), new PermissionDialogListener(this))
                .setCancelable(false)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        /*录音权限被拒绝时提示用户*/
        if (requestCode == HybridConstants.REQUEST_RECORD_AUDIO) {
            // Only the first result is checked. An empty array, as from an interrupted request, is
            // skipped.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // The toast appears only while the system would still show a rationale, that is,
                // after a denial where the user has not blocked further prompts.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                    Toast.makeText(this, "录音功能需要使用手机的录音权限，拒绝后将无法正常使用", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onRefresh() {

    }

    /**
     * 设置配置信息
     */
    protected void setConfig(@NonNull AuthState config) {
        this.config = config;
    }


    /**
     * 初始化HybridWebView
     */
    protected void initWebView(BridgeWebView webView) {
        this.webView = webView;
        initWebSettings(webView);
        // 默认的handler
        webView.setDefaultHandler(new DefaultHandler());
        // 调用客户端的统一的handler
        webView.registerHandler(HybridConstants.NATIVE_CALL_ACTION, new NativeCallBridge(this));
        // 下载文件的时候使用默认浏览器
        webView.setDownloadListener(new DownloadHandler(this));
    }

    private void initWebSettings(BridgeWebView webView) {
        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging follows config.enabled and is only available from KitKat, hence the
            // version check.
            WebView.setWebContentsDebuggingEnabled(config.enabled);
        }
        // JavaScript and DOM storage are turned on. File access, form data and password saving are
        // turned off, and every load bypasses the cache.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setUserAgentString(DeviceUtil.getUserAgent(App.instance.getApplicationContext()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, HTTP resources are blocked on HTTPS pages and third-party cookies
            // are accepted for this WebView.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        Logger.error(LOG_TAG, "the agent is:" + webSettings.getUserAgentString());
    }

}
