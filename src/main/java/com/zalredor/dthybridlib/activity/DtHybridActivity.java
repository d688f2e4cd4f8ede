/*
 * Hosts a BridgeWebView page with a title bar, back and close icons and a progress bar. Launch
 * options come from a hybrid_info JSON extra or a plain url extra; initData applies them to the
 * views, wires BridgeChromeClient and BridgeWebViewClient, sets session cookies and loads the URL.
 * It also answers the bridge callbacks it overrides, such as loadPageUrl, loadScheme,
 * handleMessage, sendStatus, sendResponse and onChooseFile, with file picks coming back through
 * onActivityResult via the stored filePathCallback. initView must have bound the views before
 * initListener and initData touch them.
 */
package com.zalredor.dthybridlib.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalredor.dtbase.app.App;
import com.zalredor.dtbase.bean.HybridInfo;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dthybridlib.HybridActivity;
import com.zalredor.dthybridlib.HybridConstants;
import com.zalredor.dthybridlib.R;
import com.zalredor.dthybridlib.bridge.callback.FailureResult;
import com.zalredor.dthybridlib.bridge.callback.SuccessResult;
import com.zalredor.dthybridlib.internal.jsbridge.BridgeChromeClient;
import com.zalredor.dthybridlib.internal.jsbridge.BridgeWebView;
import com.zalredor.dthybridlib.internal.jsbridge.BridgeWebViewClient;
import com.zalredor.dthybridlib.internal.jsbridge.ResponseCallback;
import com.zalredor.dtuser.activity.ChooseIdentityActivity;
import com.zalredor.dtuser.activity.LoginWithCompanyIdentityActivity;
import com.zalredor.sase.anutil.DeviceId;
import com.zalredor.sase.anutil.Logger;
import com.google.gson.Gson;

import io.sentry.Sentry;

import java.util.Locale;

public class DtHybridActivity extends HybridActivity implements BridgeWebView.ScrollListener, BridgeChromeClient.FileChooserCallback {

    private static final String TAG = "DtHybridActivity";

    /**
     * Marks the file-chooser request so onActivityResult ignores every other result.
     */
    private static final int FILE_CHOOSER_REQUEST_CODE = 200000;


    /**
     * Starts empty and is replaced in initData by getPendingTitle(), which returns empty here; a
     * non-empty value fixes the title instead of handing the title view to the web clients.
     */
    private String title = "";
    private boolean showTitle;
    /**
     * Taken from HybridInfo.isEnabled and handed to BridgeWebViewClient.setReady; stays false when
     * no hybrid_info extra is present.
     */
    private boolean keepHistory;
    private boolean showCloseButton;
    private String url;

    private TextView titleTextView;

    private BridgeWebView webView;
    private BridgeWebViewClient webViewClient;

    private ProgressBar progressBar;

    private ImageView leftIcon;
    private ImageView closeIcon;
    /**
     * Set by onChooseFile and answered once the chooser result arrives in onActivityResult.
     */
    private ValueCallback<Uri[]> filePathCallback;

    /**
     * With an empty title the title view is handed to both web clients; otherwise the fixed title
     * is written and the client built without a title view is used. Example: a pending title of
     * Login takes the else branch and writes Login into the view.
     */
    private void initWebView() {
        BridgeChromeClient webChromeClient = new BridgeChromeClient(progressBar, this, showTitle);
        webChromeClient.setFileChooserCallback(this);
        if (showTitle) {
            titleTextView.setText(title);
        }

        if (AppUtils.isEmptyString(title)) {
            webChromeClient.setTitleView(titleTextView);
            webView.setWebChromeClient(webChromeClient);
            webViewClient = new BridgeWebViewClient(this, webView, titleTextView, this);
        } else {
            titleTextView.setText(title);
            webView.setWebChromeClient(webChromeClient);
            webViewClient = new BridgeWebViewClient(this, webView, this);
        }

        webViewClient.setReady(keepHistory);
        webView.setWebViewClient(webViewClient);
    }

    protected String getPendingTitle(){
        return "";
    }


    /**
     * Stores the progress bar on the web view under the dthybrid_key_pb tag key, so code holding
     * only the web view can reach it.
     */
    private void bindProgressBar() {
        webView.setTag(R.string.dthybrid_key_pb, progressBar);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // parseHybridInfo runs first so its url wins; the url extra is read only when hybrid_info
        // set none. Without hybrid_info the flags stay false, so the close icon and title below
        // are hidden.
        parseHybridInfo();
        if (url == null) {
            url = getUrlFromIntent();
        }
        // Must come before initWebView, which branches on whether this title is empty.
        title = getPendingTitle();
        closeIcon.setVisibility(showCloseButton ? View.VISIBLE : View.GONE);
        titleTextView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        bindProgressBar();
        initWebView();
        initWebView(webView);

        // Cookies go in before loadUrl so the first request carries them; with no domain or token
        // in App nothing is set.
        setSessionCookies(App.spDomain, App.idpDomain, App.token);
        loadUrl(url);
    }

    @Override
    protected void initView() {
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.pb);
        leftIcon = findViewById(R.id.iv_left);
        closeIcon = findViewById(R.id.iv_close);
        titleTextView = findViewById(R.id.tv_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dthybrid_activity_bridge;
    }

    @Override
    protected void initListener() {
        leftIcon.setOnClickListener(new BackClickListener(this));
        closeIcon.setOnClickListener(new CloseClickListener(this));

        webView.setScrollChangedCallback(this);
    }


    /**
     * Shows the title even when hybrid_info asked to hide it.
     */
    @Override
    public final void handleMessage(String title) {
        titleTextView.setText(title);
        titleTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Prefix match against HybridConstants.SAFE_SCHEMES; subclasses may override it, as
     * BridgeActivity does to return false.
     */
    protected boolean isAppScheme(String url) {
        for (String safeScheme : HybridConstants.SAFE_SCHEMES) {
            if (url.startsWith(safeScheme)) {
                return true;
            }
        }
        return false;
    }

    /**
     * App schemes go to openExternalApp, http and https links to openInNewPage, and anything else
     * is dropped silently; url must not be null because startsWith is called on it.
     */
    public final void handleScheme(String url) {
        if (isAppScheme(url)) {
            openExternalApp(url);
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            openInNewPage(url);
        }
    }

    protected void openExternalApp(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            showAlipayNotFound(url);
        }
    }

    /**
     * The new page gets only a url extra, so it opens with title and close icon hidden and
     * keepHistory false.
     */
    protected void openInNewPage(String url) {
        Intent intent = new Intent(this, DtHybridActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Empty or null URLs are ignored.
     */
    @Override
    public void loadPageUrl(String url) {
        if(!TextUtils.isEmpty(url)){
            loadUrl(url);
        }

    }

    @Override
    public void loadScheme(String url) {
        handleScheme(url);
    }


    /**
     * Reads the hybrid_info extra with Gson, taking the page URL from getName(); when the extra is
     * absent the fields keep their defaults and null is returned.
     */
    protected HybridInfo parseHybridInfo() {
        HybridInfo hybridInfo = null;
        String hybridInfoJson = getIntent().getStringExtra("hybrid_info");
        if (hybridInfoJson != null) {
            Logger.debug(TAG, "HybridInfo---->" + hybridInfoJson);
            hybridInfo = new Gson().fromJson(hybridInfoJson, HybridInfo.class);
            url = hybridInfo.getName();
            showCloseButton = hybridInfo.isShowClose();
            showTitle = hybridInfo.isShowTitle();
            keepHistory = hybridInfo.isEnabled();
        }
        return hybridInfo;
    }

    public String getUrl() {
        return url;
    }

    @Deprecated
    protected String getUrlFromIntent() {
        return getIntent().getStringExtra("url");
    }

    /**
     * Only the file-chooser request is handled, and only while a callback is waiting. A cancelled
     * or empty pick passes null, which the WebView treats as a cancelled choice; ClipData is
     * checked before getData so multiple picks are kept, e.g. three selected files give a
     * three-element array in ClipData order.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode != FILE_CHOOSER_REQUEST_CODE) {
            return;
        }

        if (filePathCallback == null) {
            return;
        }

        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK && intent != null) {
            Uri singleUri = intent.getData();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                int itemCount = clipData.getItemCount();
                results = new Uri[itemCount];
                for (int i = 0; i < itemCount; i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            } else if (singleUri != null) {
                results = new Uri[]{singleUri};
            }
        }

        // An IllegalStateException from the callback is swallowed so result handling cannot crash
        // the activity.
        try {
            filePathCallback.onReceiveValue(results);
        } catch (IllegalStateException e) {
            // ignore
        }
    }

    /**
     * Goes back in web history while the bridge allows it; at the first page, a user without an
     * access token goes to LoginWithCompanyIdentityActivity when no crop_code is stored, or to
     * ChooseIdentityActivity when one is, through navigateAndFinish; with a token the activity
     * just finishes.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBackBridge()) {
            webView.goBackIfPossible();
        }else {
            String corpCode = SpUtils.getString("crop_code", "");
            if (!AppUtils.hasAccessToken()) {
                if (TextUtils.isEmpty(corpCode)) {
                    navigateAndFinish(LoginWithCompanyIdentityActivity.class);
                } else {
                    navigateAndFinish(ChooseIdentityActivity.class);
                }
            } else {
                finish();
            }
        }


    }

    @Override
    protected void onStart() {
        super.onStart();


    }

    @Override
    protected void onRefresh() {

    }

    private void showAlipayNotFound(String url) {
        if (url.startsWith("alipays://")) {
            AppUtils.showToast("无法跳转到支付宝，请检查您是否安装了支付宝");
        }
    }

    /**
     * Replies to the bridge with the JSON of an empty SuccessResult or FailureResult.
     */
    @Override
    public final void sendStatus(ResponseCallback callback, boolean success) {
        if (success) {
            callback.onResponse(new SuccessResult().toJson());
        } else {
            callback.onResponse(new FailureResult().toJson());
        }
    }

    /**
     * On failure data.toString() is sent as the message, so data must not be null then; on success
     * the object itself goes into SuccessResult.
     */
    @Override
    public final void sendResponse(ResponseCallback callback, Object data, boolean success) {
        if (success) {
            callback.onResponse(new SuccessResult(data).toJson());
        } else {
            callback.onResponse(new FailureResult(data.toString()).toJson());
        }
    }

    /**
     * Returns at once when domain or token is empty. Otherwise every existing cookie is removed
     * first, so only this set remains: the token string as given, devSerialId, osType and lang on
     * the domain, plus lang on idpDomain when one is given.
     */
    @Override
    public void setSessionCookies(String domain, String idpDomain, String token) {

        if (AppUtils.isEmptyString(domain) || AppUtils.isEmptyString(token)) {
            return;
        }

        //进行自定义cookie设置
        //生成设备ID
        String devSerialId = new DeviceId(this).getDeviceId();//设备ID
        String osType = "android";//设备平台

        // createInstance must precede the getInstance().sync() call at the end, which throws
        // IllegalStateException otherwise.
        CookieSyncManager.createInstance(this);

        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);

        cm.removeSessionCookie();//移除老同步缓存
        cm.removeAllCookie();//移除老同步缓存

        cm.setCookie(domain, token);
        cm.setCookie(domain, "devSerialId=" + devSerialId);
        cm.setCookie(domain, "osType=" + osType);
        String lang;
        // Only an English default locale yields en-us; every other language, e.g. fr, falls back
        // to zh-cn.
        if ("en".equals(Locale.getDefault().getLanguage())) {
            lang = "en-us";
        } else {
            lang = "zh-cn";
        }
        cm.setCookie(domain, "lang=" + lang);
        if (!AppUtils.isEmptyString(idpDomain)) {
            cm.setCookie(idpDomain, "lang=" + lang);
        }

        CookieSyncManager.getInstance().sync();

    }


    @Override
    public void evaluateJs(String id, String name) {

    }

    /**
     * The callback is stored before the chooser starts so onActivityResult can answer it. The
     * accepted types travel in EXTRA_MIME_TYPES while the base type is widened, and multiple
     * selection is allowed only in MODE_OPEN_MULTIPLE.
     */
    @Override
    public void onChooseFile(WebChromeClient.FileChooserParams chooserParams, ValueCallback<Uri[]> filePathCallback) {
        this.filePathCallback = filePathCallback;

        Intent intent = chooserParams.createIntent();
        //自己修改文件类型
        intent.setType("*/*");//不限制文件类型
        intent.putExtra(Intent.EXTRA_MIME_TYPES, chooserParams.getAcceptTypes());
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, chooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE);
        try {
            startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // A missing chooser app is only reported to Sentry; nothing is sent back through the
            // stored callback here.
            Sentry.captureException(e);

        }
    }

    @Override
    public final void onScroll(int progress, int max) {

    }

}
