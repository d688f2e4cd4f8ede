/*
 * Hosts the workbench WebView. findView configures it with the chrome and view clients from this
 * package, and the first updateView asks CorpPresenter for a portal token by corp code.
 * openWorkbench takes a URL and token, records whether a workbench exists, writes token and locale
 * cookies, and then loads the page. Windows opened by script go through WorkbenchChromeClient to
 * openInBridgeActivity, and their throwaway WebView is torn down with releaseWebView.
 */
package com.zalredor.sase.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.zalredor.dtbase.app.App;
import com.zalredor.dtbase.base.BaseFragment;
import com.zalredor.dtbase.bean.HybridInfo;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtbase.util.HybridLauncher;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtdataengine.resp.WiFiListResp;
import com.zalredor.dthybridlib.internal.jsbridge.BridgeWebView;
import com.zalredor.dthybridlib.internal.jsbridge.BridgeWebViewClient;
import com.zalredor.sase.R;
import com.zalredor.sase.anutil.DeviceUtil;
import com.zalredor.sase.anutil.Logger;
import com.zalredor.sase.controller.CorpPresenter;

import io.sentry.Sentry;

import java.net.URI;
import java.util.Locale;

public class WorkbenchFragment extends BaseFragment implements BridgeWebViewClient.WebViewCallback {
    @SuppressLint("unused")
    private static final String TAG = "WorkbenchFragment";

    private BridgeWebView webView;
    private CorpPresenter presenter;
    /**
     * Once true it stays true for this instance, because nothing resets it.
     */
    private boolean initialized = false;

    /**
     * The URI is parsed first, so a malformed url throws before any cookie is cleared, and the
     * only effect is a Sentry report. After that, all cookies are wiped. brizoo_token, lang and
     * platform are then set for the url's host, and brizoo_sp_token for the stored domain. lang is
     * en-US only when the default locale's language is exactly "en"; otherwise it is zh-CN.
     */
    private void syncCookies(String url, String token) {

        try {
            URI uri = new URI(url);
            String host = uri.getHost();

            CookieSyncManager.createInstance(mActivity);

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();

            cookieManager.removeAllCookie();

            cookieManager.setCookie(host, "brizoo_token=" + token);
            cookieManager.setCookie(SpUtils.getDomain(), "brizoo_sp_token=" + token);
            cookieManager.setCookie(host, "lang=" + ("en".equals(Locale.getDefault().getLanguage()) ? "en-US" : "zh-CN"));
            cookieManager.setCookie(host, "platform=android");

            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            Sentry.captureException(e);
        }
    }

    /**
     * The target URL travels in the name field while the url field holds a placeholder. The bridge
     * activity shows both the close button and the title.
     */
    final void openInBridgeActivity(String url) {
        HybridInfo hybridInfo = new HybridInfo();
        hybridInfo.setName(url);
        hybridInfo.setShowClose(true);
        hybridInfo.setShowTitle(true);
        hybridInfo.setUrl(" ");// 占位url，非空
        hybridInfo.setEnabled(true);
        HybridLauncher.startBridgeActivity(mActivity, hybridInfo);
    }

    /**
     * Stops loading and clears history and child views. It then detaches both clients, so the
     * destroyed view keeps no reference to them, and destroys the view. The WebView passed in must
     * not be used afterwards.
     */
    final void releaseWebView(WebView webView) {
        Logger.debug(TAG, "initWebView: ");

        webView.stopLoading();
        webView.clearHistory();
        webView.removeAllViews();
        webView.removeAllViewsInLayout();

        webView.setWebViewClient(null);
        webView.setWebChromeClient(null);

        webView.destroy();
    }

    @Override
    protected void findView(View rootView) {
        webView = rootView.findViewById(R.id.workbench_webview);

        WorkbenchChromeClient workbenchChromeClient = new WorkbenchChromeClient(this, mActivity);
        webView.setWebChromeClient(workbenchChromeClient);
        webView.setWebViewClient(new WorkbenchWebViewClient(this, mActivity, webView, this));

        WebSettings settings = webView.getSettings();

        settings.setUseWideViewPort(true);

        settings.setUserAgentString(DeviceUtil.getUserAgent(App.appContext.getApplicationContext()));

        settings.setJavaScriptEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowContentAccess(true);
        /* 设置图片自动加载 */
        settings.setLoadsImagesAutomatically(true);

        // 是否支持多个窗口。
        settings.setSupportMultipleWindows(true);
        // 支持通过JS打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Together with multiple windows and JavaScript window opening set above, this routes
        // window.open to WorkbenchChromeClient.onCreateWindow instead of loading in place.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        settings.setAllowFileAccess(false);
        // Pages are always fetched from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        // Downloads go to whatever app handles ACTION_VIEW for the URL. If no app handles it, the
        // ActivityNotFoundException is sent to Sentry and nothing else happens.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Sentry.captureException(e);
            }
        });
    }

    @Override
    public void loadScheme(String scheme) {
    }

    @Override
    public void loadPageUrl(String url) {
        // An empty url means there is no portal address yet. The presenter, created when first
        // needed, is asked for the portal token again instead of loading a page.
        if (TextUtils.isEmpty(url)) {
            if (presenter == null) {
                presenter = new CorpPresenter(this);
            }
            presenter.fetchPortalToken(SpUtils.getCorpCode());
        } else {
            webView.loadUrl(url);
        }
    }

    public void loadDefaultUrl() {
        if (presenter == null) {
            presenter = new CorpPresenter(this);
        }
        presenter.fetchPortalToken(SpUtils.getCorpCode());
    }

    public void openWorkbench(String url, String token) {
        // Stores in sp_open_workbench whether a workbench url exists; an empty url loads nothing.
        // Cookies are synced before loadPageUrl, so the first request already carries the token.
        // An empty token skips the sync and leaves the existing cookies alone.
        if (AppUtils.isEmptyString(url)) {
            SpUtils.putBoolean("sp_open_workbench", false);
        } else {
            SpUtils.putBoolean("sp_open_workbench", true);
            if (!TextUtils.isEmpty(token)) {
                // 同步cookie-token
                syncCookies(url, token);
            }
            loadPageUrl(url);
        }

    }

    @Override
    public void initWiFiList(WiFiListResp wifiListResp) {

    }

    /**
     * The portal page loads the first time the page is shown.
     */
    @Override
    public void updateView() {
        if (!initialized) {
            initialized = true;
            loadDefaultUrl();
        }
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_workbench;
    }
}
