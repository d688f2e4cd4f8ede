/*
 * Drives a BridgeWebView in three ways: it keeps its own stack of visited URLs for back
 * navigation, it routes bridge and external URLs instead of letting the WebView load them, and it
 * exposes a JavaScript interface that finishes a SAML login. onPageStarted and onPageFinished keep
 * the history and the isFinish flag up to date, and onPageFinished delivers the view's startup
 * messages once. When a page under /saml/acs finishes, its cookies are saved, the view is hidden
 * and injected script hands the page HTML to onHtml, which stores the token or shows the failure.
 * The activity and the saved cookies are static and shared by all instances.
 */
package com.zalredor.dthybridlib.internal.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalredor.dtbase.app.App;
import com.zalredor.dtbase.base.BaseActivity;
import com.zalredor.dtbase.util.BrizooConfigLoader;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtbase.util.CorpInfoFetcher;
import com.zalredor.dtbase.util.WiFiListFetcher;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtdataengine.DataRepository;
import com.zalredor.dthybridlib.activity.BridgeActivity;
import com.zalredor.dthybridlib.dialog.LoginFailDialog;
import com.zalredor.dthybridlib.bridge.model.AuthInfo;
import com.zalredor.dtsafe.SecurityConfig;
import com.zalredor.sase.anutil.TrustConfig;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import io.sentry.Sentry;

import java.net.URL;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Stack;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class BridgeWebViewClient extends WebViewClient {
    /**
     * Static and overwritten by every constructor, so JsInterface callbacks from any instance act
     * on the most recently passed activity.
     */
    private static BaseActivity activity;
    private static final String TAG = "BridgeWebViewClient";
    private final String[] pinnedPublicKeys = {"公钥的值"};
    private static final String IGNORE_SSL_KEY = "ignore_ssl";
    private boolean ready = false;
    /**
     * False from onPageStarted until onPageFinished; read through isPageFinished.
     */
    private boolean isFinish = false;
    BridgeWebView webview;
    private TextView mTitleTextView;
    private WebViewCallback mCallback;
    private static AuthInfo errorAuthInfo;
    private static String samlCookies;
    /**
     * Time of the last throttled reload in milliseconds. Because it starts at 0, the first
     * reloadThrottled call always reloads.
     */
    private long reloadTime = 0;
    private static final long TIME_RELOAD = 3000;
    /**
     * History of page URLs, newest on top; getCurrentUrl returns the top, and new entries are
     * added only through pushHistory.
     */
    private final Stack<String> urls = new Stack<>();
    /**
     * URL popped by onPageStarted when a page starts before the previous one finished. It is held
     * here until pushHistory puts it back beneath the next new URL.
     */
    private String reloadUrl;
    /**
     * Set at every page start and cleared at every finish, so a second start with no finish in
     * between pops the top entry first.
     */
    private boolean goback;
    /**
     * All of its pending callbacks and messages are removed whenever a page finishes.
     */
    private Handler handler = new WebViewHandler(this);

    /**
     * Both constructors cast the activity to BaseActivity, so any other Activity throws
     * ClassCastException. They register two separate JsInterface objects under com_eagle_yun and
     * Android; the injected login script calls the first.
     */
    public BridgeWebViewClient(Activity context, BridgeWebView webView, TextView mTitleTextView, WebViewCallback mCallback) {
        activity = (BaseActivity) context;
        this.webview = webView;
        webView.addJavascriptInterface(new JsInterface(), "com_eagle_yun");
        webView.addJavascriptInterface(new JsInterface(), "Android");
        this.mTitleTextView = mTitleTextView;
        this.mCallback = mCallback;
    }

    /**
     * Same as the other constructor but with no title view, so onPageFinished skips setting a
     * title.
     */
    public BridgeWebViewClient(Activity context, BridgeWebView webView, WebViewCallback mCallback) {
        activity = (BaseActivity) context;
        this.webview = webView;
        webView.addJavascriptInterface(new JsInterface(), "com_eagle_yun");
        webView.addJavascriptInterface(new JsInterface(), "Android");
        this.mTitleTextView = null;
        this.mCallback = mCallback;
    }

    public static String currentUrl = "";

    /**
     * Skips empty URLs and a URL equal to the current top, so a reload adds no duplicate entry. A
     * pending reloadUrl is pushed first, which keeps it below the new URL.
     */
    private void pushHistory(String url) {
        if (TextUtils.isEmpty(url) || url.equals(getCurrentUrl())) {
            return;
        }
        if (!TextUtils.isEmpty(reloadUrl)) {
            urls.push(reloadUrl);
            reloadUrl = null;
        }
        urls.push(url);
    }

    public boolean isPageFinished() {
        return isFinish;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
    }

    /**
     * Two entries are needed because the top is the page being shown.
     */
    public boolean canGoBack() {
        return urls.size() >= 2;
    }

    @Nullable
    public final String getPreviousUrl() {
        // Pops the current page, then pops and returns the one before it; loading that URL makes
        // onPageStarted push it back. With [A, B, C] it returns B and leaves [A], which becomes
        // [A, B] once B starts.
        if (urls.size() >= 2) {
            urls.pop();
            return urls.pop();
        }
        return null;
    }

    String popUrl() {
        if (urls.size() > 0) {
            return urls.pop();
        }
        return null;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Clearing the flag here means the next onPageStarted pushes normally instead of popping.
        if (goback) {
            goback = false;
        }
        super.onPageFinished(view, url);
        // Matches the service provider's ACS URL but not the identity provider's /idp/saml/acs.
        // The cookies are kept for extractToken, and the script passes the page HTML to
        // JsInterface.onHtml.
        if (url.contains("/saml/acs") && !url.contains("/idp/saml/acs")) {
            CookieManager cookieManager = CookieManager.getInstance();
            samlCookies = cookieManager.getCookie(url);
            view.setVisibility(View.GONE);
            webview.setVisibility(View.GONE);
            view.loadUrl("javascript:window.com_eagle_yun.onHtml(''+document.getElementsByTagName('html')[0].innerHTML+'');");
        }
        if (null != mTitleTextView) {
            mTitleTextView.setText(view.getTitle());
        }
        // Startup messages are sent after the first finished page. Setting them to null stops
        // later pages from resending them.
        if (null != webview.getStartupMessage()) {
            for (BridgeMessage m : webview.getStartupMessage()) {
                webview.sendToWebView(m);
            }
            webview.setStartupMessage(null);
        }
        handler.removeCallbacksAndMessages(null);
        isFinish = true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        isFinish = false;
        // With history [A, B] and B not yet finished, a start of C pops B into reloadUrl, then
        // pushHistory pushes B back and then C, giving [A, B, C]. If C equals A, B stays held in
        // reloadUrl until the next push.
        if (goback && urls.size() > 0) {
            reloadUrl = urls.pop();
        }
        pushHistory(url);
        goback = true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Certificate errors are only tolerated when the user has enabled ignoring SSL
        SharedPreferences sharedPreferences = DataRepository.sApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        // The preference is read on every error, so changing it takes effect without recreating
        // the client.
        if (sharedPreferences.getBoolean(IGNORE_SSL_KEY, false)) {
            handler.proceed();
        } else {
            handler.cancel();
        }
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        try {
            SharedPreferences sharedPreferences = DataRepository.sApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
            boolean isIgnoreSSL = sharedPreferences.getBoolean(IGNORE_SSL_KEY, false);
            // With ignore_ssl set, this connection uses the trust manager from TrustConfig and a
            // hostname verifier that accepts every host.
            if (isIgnoreSSL && request.isForMainFrame() && "https".equals(request.getUrl().getScheme())) {
                SSLContext sc = SSLContext.getInstance("TLS");
                X509TrustManager[] trustAllCerts = new X509TrustManager[]{
                        new TrustConfig().getTrustManager()
                };
                sc.init(null, trustAllCerts, null);
                SSLSocketFactory ssf = sc.getSocketFactory();
                HttpsURLConnection conn = (HttpsURLConnection) new URL(request.getUrl().toString()).openConnection();
                conn.setSSLSocketFactory(ssf);
                conn.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return true;
                    }
                });
                conn.connect();
            } else if (request.isForMainFrame() && "https".equals(request.getUrl().getScheme())) {
                HttpsURLConnection conn = (HttpsURLConnection) new URL(request.getUrl().toString()).openConnection();
                conn.connect();
                Certificate[] certs = conn.getServerCertificates();
                X509Certificate[] x509Certs = new X509Certificate[certs.length];
                for (int i = 0; i < certs.length; i++) {
                    //保存证书和证书链中的证书到数组中
                    x509Certs[i] = (X509Certificate) certs[i];
                }
                TrustManagerFactory factory = null;
                factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager trustManager : factory.getTrustManagers()) {
                    if (trustManager instanceof X509TrustManager) {
                        ((X509TrustManager) trustManager).checkServerTrusted(x509Certs, "RSA");
                    }
                }
            }
        } catch (Exception e) {
            Sentry.captureException(e);
        }

        return super.shouldInterceptRequest(view, request);
    }

    /**
     * Returns the SHA-256 digest of the certificate's encoded public key as 64 lowercase hex
     * characters, or null if SHA-256 is unavailable. %02x prints a negative byte unsigned, so -1
     * becomes ff.
     */
    private String sha256Hex(X509Certificate cert) {
        byte[] publicKeyBytes = cert.getPublicKey().getEncoded();
        byte[] digest = new byte[0];
        try {
            digest = MessageDigest.getInstance("SHA-256").digest(publicKeyBytes);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        StringBuilder hexString = new StringBuilder();
        for (byte aDigest : digest) {
            hexString.append(String.format("%02x", aDigest));
        }
        return hexString.toString();
    }

    /**
     * The framework's default forwards this overload to the String overload below, so all routing
     * is done there.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, request);
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Prefixes are tested in this order, so a URL matching both bridge prefixes goes to
        // handleQueue. Web URLs and other schemes go to the callback, and returning true means the
        // WebView never loads them itself; with no callback they are dropped.
        if (url.startsWith(BridgeConstants.RETURN_QUEUE)) {
            webview.handleQueue(url);
        } else if (url.startsWith(BridgeConstants.OVERRIDE_SCHEMA)) {
            webview.flushMessageQueue();
        } else if (url.startsWith("https://") || url.startsWith("http://")) {
            if (null != mCallback) {
                mCallback.loadPageUrl(url);
            }

        } else {
            if (null != mCallback) {
                mCallback.loadScheme(url);
            }
        }

        return true;
    }

    private void reloadThrottled(WebView webView) {
        // Reloads at most once every TIME_RELOAD milliseconds. A call 2000 ms after the last
        // reload does nothing; one at 3001 ms reloads and resets the timer.
        if (System.currentTimeMillis() - reloadTime > TIME_RELOAD) {
            reloadTime = System.currentTimeMillis();
            webView.reload();
        }
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Receives the URLs that shouldOverrideUrlLoading keeps from the WebView: http and https pages
     * through loadPageUrl, other schemes through loadScheme.
     */
    public interface WebViewCallback {
        void loadPageUrl(String url);

        void loadScheme(String scheme);
    }

    /**
     * Returns false when there is no earlier entry, leaving the back press to the caller.
     */
    public final boolean goBack(@NonNull WebView webView) {
        if (canGoBack()) {
            String url = getPreviousUrl();
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
                return true;
            }
        }
        return false;
    }

    @Nullable
    public String getCurrentUrl() {
        return urls.size() > 0 ? urls.peek() : null;
    }

    /**
     * Object exposed to page script by the constructors. Every path that leaves the login flow
     * clears the shared session in App first.
     */
    class JsInterface {

        @JavascriptInterface
        public void action(String action) {
            // token_expired asks the callback to load an empty page URL; any other action is
            // ignored.
            if ("token_expired".equals(action)) {
                mCallback.loadPageUrl("");
            }
        }

        @JavascriptInterface
        public void back() {
            // Clears the session, then asks a BridgeActivity to fetch corp metadata again with the
            // stored corp code and source id. Other activities only lose the session.
            clearSession();
            if (activity instanceof BridgeActivity) {
                ((BridgeActivity) activity).fetchCropMetadata(activity, SpUtils.getCorpCode(), SpUtils.getSourceId());
            }
        }

        @JavascriptInterface
        public void onHtml(String html) {
            // 页面在JavaBridge线程回调，界面和跳转需在主线程执行
            activity.runOnUiThread(() -> showLoginResult(html));
        }

        private void showLoginResult(String html) {

            // Removes all whitespace and then all tags, so only text remains. Spaces inside the
            // strings of a JSON reply are removed too.
            String tmp = html.replaceAll("\\s*|\t|\r|\n", "");
            tmp = tmp.replaceAll("<[^>]*>", "");
            // Succeeds only when the remaining text is exactly the login success message. The
            // token is then taken from the cookies saved in onPageFinished.
            if ("登录成功".equals(tmp)) {
                webview.setVisibility(View.GONE);
                SpUtils.putString("access_token", extractToken(samlCookies));
                BrizooConfigLoader.load();
                CorpInfoFetcher.loadCorpInfo();
                WiFiListFetcher.loadWiFiList();
                reloginAndVerify(activity);
            } else {
                AuthInfo mAuthInfo;
                try {
                    // Gson returns null for empty text, which takes the toast branch just like
                    // invalid JSON.
                    mAuthInfo = new Gson().fromJson(tmp, AuthInfo.class);
                } catch (JsonSyntaxException e) {
                    // a page that is not the server's JSON reply
                    mAuthInfo = null;
                }
                if (null != mAuthInfo) {
                    showErrorDialog(mAuthInfo.getAuthFailedDesc());
                } else {
                    AppUtils.showToast("登录失败");
                    finishActivity(activity);
                }
            }
        }

        /**
         * Closes the activity only if it is a BridgeActivity; the session is cleared either way.
         */
        private void finishActivity(Context context) {
            clearSession();
            if (context instanceof BridgeActivity) {
                ((BridgeActivity) context).finish();
            }
        }

        /**
         * Runs only after a successful login has stored the new access token.
         */
        private void reloginAndVerify(Context context) {
            clearSession();
            SecurityConfig.clearPatternAuthAndTrack();
            ARouter.getInstance().build("/app/VerifyActivity").navigation();
            App.instance.finishAllActivities();
        }

        private void clearSession() {
            App.token = "";
            App.authUrl = "";
        }

        /**
         * The OK button finishes the activity, so a failed login ends where the toast branch does.
         */
        private void showErrorDialog(String str) {
            LoginFailDialog mLoginFailDialog = new LoginFailDialog(activity);
            mLoginFailDialog.setMessage(str);
            mLoginFailDialog.setOnOkClickListener(view -> {
                finishActivity(activity);
            });
            mLoginFailDialog.show();
        }

    }

    /**
     * Returns the text between the first and second equals sign of the first cookie whose text
     * contains the token name, or an empty string when none matches. A token cookie whose value is
     * abc yields abc, and a value containing an equals sign is cut there.
     */
    private static String extractToken(String cookies) {
        String token = "";
        String[] strs = cookies.split(";");
        for (String str : strs) {
            if (str.contains("__Host-brizoo-token")) {
                token = str.split("=")[1];
                break;
            }
        }
        return token;
    }

}
