/*
 * Fragment whose inflated root view is the BridgeWebView itself. findView stores that root and
 * initView configures it with the popup-aware chrome client, the fragment's web view client, the
 * web settings and a download listener. Pages are loaded through setData, loadPageUrl or
 * loadScheme. onAttach registers a back-press callback that walks the web history before leaving
 * the screen. mWebView is package-visible so the companion client and callback classes here can
 * reach it.
 */
package com.zalredor.dthybridlib.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalredor.dtbase.bean.HybridInfo;
import com.zalredor.dtbase.app.App;
import com.zalredor.dtbase.base.BaseFragment;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtbase.util.HybridLauncher;
import com.zalredor.dtdataengine.resp.WiFiListResp;
import com.zalredor.dthybridlib.R;
import com.zalredor.dthybridlib.internal.jsbridge.BridgeWebView;
import com.zalredor.dthybridlib.internal.jsbridge.BridgeWebViewClient;
import com.zalredor.sase.anutil.DeviceUtil;
import com.zalredor.sase.anutil.Logger;

import io.sentry.Sentry;

@Keep
public class BridgeFragment extends BaseFragment implements BridgeWebViewClient.WebViewCallback {
    private static final String TAG = "BridgeFragment";
    /**
     * Assigned by findView; the cast there requires the fragment_bridge layout root to be a
     * BridgeWebView, or it fails with ClassCastException.
     */
    BridgeWebView mWebView;

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    private void initWebView() {
        PopupWindowChromeClient chromeClient = new PopupWindowChromeClient(this, mActivity);
        mWebView.setWebChromeClient(chromeClient);
        // The fragment itself is passed as the client's WebViewCallback.
        mWebView.setWebViewClient(new FragmentWebViewClient(this, mActivity, mWebView, this));
        WebSettings settings = mWebView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        // Same user agent string that BridgeWebView.init already set.
        settings.setUserAgentString(DeviceUtil.getUserAgent(App.appContext.getApplicationContext()));
        settings.setDatabaseEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setLoadsImagesAutomatically(true);
        // Together with the next line, window.open and target=_blank requests are routed to
        // PopupWindowChromeClient.onCreateWindow.
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // An HTTPS page may not load HTTP subresources.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Runs after BridgeWebView.init, so it re-enables the file access that init turned off.
        settings.setAllowFileAccess(true);
        // Every resource is fetched from the network, ignoring the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        // Third-party cookie acceptance is a per-WebView setting, so it is applied to this view
        // explicitly.
        CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);

        //设置下载
        mWebView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            // A download is handed to whichever app handles ACTION_VIEW for its URL. If none
            // exists, the exception is reported to Sentry and the download is dropped.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException exception) {
                Sentry.captureException(exception);
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_bridge;
    }

    @Override
    protected void findView(View view) {
        // The whole inflated view is the web view; there is no wrapping layout to search.
        mWebView = (BridgeWebView) view;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initWebView();
    }

    @Override
    public void updateView() {

    }

    /**
     * Starts a new bridge activity for url with the close and title controls shown. The URL goes
     * into the HybridInfo name, and the url field is set to a single space.
     */
    final void openInBridgeActivity(String url) {
        HybridInfo hybridInfo = new HybridInfo();
        hybridInfo.setName(url);
        hybridInfo.setShowClose(true);
        hybridInfo.setShowTitle(true);
        hybridInfo.setUrl(" ");
        hybridInfo.setEnabled(true);
        HybridLauncher.startBridgeActivity(mActivity, hybridInfo);
    }

    /**
     * Tears down a WebView: loading stops, history and children are dropped, and both clients are
     * detached so no further callbacks arrive before destroy. The view must not be used
     * afterwards.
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
    public void loadPageUrl(String url) {
        // Null or empty URLs are ignored; loadScheme has no such guard.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void loadScheme(String url) {
        mWebView.loadUrl(url);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        Logger.debug(TAG, "onAttach: ");
        super.onAttach(context);
        // Registered with this fragment as lifecycle owner, so the callback only acts while the
        // fragment is started and is removed when the fragment is destroyed.
        BackPressCallback backPressCallback = new BackPressCallback(this, true);
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressCallback);
    }

    @Override
    public void initWiFiList(WiFiListResp wiFiListResp) {

    }

    public void setData(String data) {
        // Repeats the emptiness check with AppUtils before delegating to loadPageUrl.
        if (!AppUtils.isEmptyString(data)) {
            loadPageUrl(data);
        }
    }
}
