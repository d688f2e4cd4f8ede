package com.zalredor.dthybridlib.internal.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalredor.dtbase.app.App;
import com.zalredor.sase.anutil.DeviceUtil;
import com.zalredor.sase.anutil.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class BridgeWebView extends WebView implements MessageSender {

    /**
     * Pending native callbacks keyed by generated id. An entry is removed when the page's response
     * with that id arrives; ids that never get a response remain.
     */
    Map<String, ResponseCallback> responseCallbacks = new HashMap<>();
    /**
     * Named handlers for page calls. A call without a handler name goes to defaultHandler, and an
     * unregistered name finds nothing, so the call is dropped.
     */
    Map<String, MessageHandler> messageHandlers = new HashMap<>();

    MessageHandler defaultHandler = new DefaultHandler();
    /**
     * While non-null, every outgoing message, replies included, is appended here instead of sent;
     * the buffered list is available through getStartupMessage.
     */
    private List<BridgeMessage> startupMessage = new ArrayList<>();
    /**
     * Set true at the end of init and false on detach; goBackIfPossible refuses while it is false.
     * Volatile, so a write on one thread is visible on others.
     */
    private volatile boolean ready;
    /**
     * Pre-incremented, so the first callback id uses 1.
     */
    private long uniqueId = 0;
    private ScrollListener scrollListener;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    public BridgeWebView(Context context) {
        super(context);
        this.init();
    }

    /**
     * Single routing point for outgoing messages: either buffer them or inject them now.
     */
    private void dispatchMessage(BridgeMessage message) {
        if (startupMessage != null) {
            startupMessage.add(message);
        } else {
            sendToWebView(message);
        }
    }

    /**
     * When the previous entry is skippable, it jumps two steps back, over that entry. Example: at
     * C in history [A, B?redirect_uri=x, C], it goes straight to A. Returns true only when it
     * navigated.
     */
    public final boolean goBackIfPossible() {
        if (!ready) {
            return false;
        } else {
            if (canGoBackBridge()) {
                if (isSkippableUrl(getPreviousUrl())) {
                    goBackOrForward(-2);
                } else {
                    this.goBack();
                }
                return true;
            }

        }
        return false;
    }

    /**
     * Only inspects the entry just before the current one. It returns false at the first entry,
     * and also when the previous entry is the very first one and skippable. Example: [about:blank,
     * page] at index 1 gives steps 0, and about:blank has no host, so the result is false.
     */
    public boolean canGoBackHistory() {
        WebBackForwardList list = copyBackForwardList();
        int steps = list.getCurrentIndex() > 0 ? list.getCurrentIndex() - 1 : -1;
        if (steps >= 0) {
            WebHistoryItem item = list.getItemAtIndex(steps);
            if (item == null) return false;
            return !(isSkippableUrl(item.getUrl()) && steps == 0);
        }
        return false;
    }

    /**
     * Both the history rule and WebView's own canGoBack must agree.
     */
    public final boolean canGoBackBridge() {
        return canGoBackHistory() && canGoBack();
    }

    /**
     * Null at the first entry or when no item exists at that index.
     */
    public String getPreviousUrl() {
        WebBackForwardList list = copyBackForwardList();
        int steps = list.getCurrentIndex() > 0 ? list.getCurrentIndex() - 1 : -1;
        if (steps >= 0) {
            WebHistoryItem item = list.getItemAtIndex(steps);
            if (item != null) return item.getUrl();
        }
        return null;
    }

    @Nullable
    private String getRedirectUri(@NonNull Uri uri) {
        // Opaque URIs such as mailto: have no query part, and getQueryParameter throws
        // UnsupportedOperationException on them, so they yield null instead.
        return uri.isOpaque() ? null : uri.getQueryParameter("redirect_uri");
    }

    /**
     * 空地址、带redirect_uri参数或没有host的地址在返回时跳过
     */
    private boolean isSkippableUrl(@Nullable String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (!TextUtils.isEmpty(getRedirectUri(uri))) {
            return true;
        }
        if (TextUtils.isEmpty(host)) {
            return true;
        }
        return false;
    }

    /**
     * Runs from every constructor. It turns off file access, password and form saving, and remote
     * debugging, then marks the view ready. BridgeFragment overrides some of these settings
     * afterwards.
     */
    private void init() {
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setUserAgentString(DeviceUtil.getUserAgent(App.appContext.getApplicationContext()));
        this.getSettings().setSavePassword(false);
        this.getSettings().setSaveFormData(false);
        this.getSettings().setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // setWebContentsDebuggingEnabled is static, so this affects every WebView in the
            // process.
            this.setWebContentsDebuggingEnabled(false);
        }
        this.ready = true;
    }

    public void setDefaultHandler(MessageHandler handler) {
        this.defaultHandler = handler;
    }

    public void setScrollChangedCallback(ScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setStartupMessage(List<BridgeMessage> message) {
        // Null switches dispatchMessage to direct sending; a list resumes buffering into that
        // list.
        this.startupMessage = message;
    }

    public void registerHandler(String handlerName, MessageHandler handler) {
        // Null handlers are ignored, and a repeated name replaces the earlier handler.
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    @Override
    public void send(String messageJson) {
        this.sendWithCallback(messageJson, null);
    }

    private void sendMessage(String handlerName, String data, ResponseCallback callback) {
        BridgeMessage message = new BridgeMessage();
        // Empty data leaves the message's data unset.
        if (!TextUtils.isEmpty(data)) {
            message.setData(data);
        }

        if (callback != null) {
            // Example: the third message sent with a callback, at thread time 1520 ms, gets the id
            // JAVA_CB_3_1520; the counter keeps ids distinct.
            String callbackId = String.format(
                    BridgeConstants.CALLBACK_FORMAT,
                    (++uniqueId) + (BridgeConstants.SEPARATOR + SystemClock.currentThreadTimeMillis())
            );

            responseCallbacks.put(callbackId, callback);
            message.setCallbackId(callbackId);
        }

        if (!TextUtils.isEmpty(handlerName)) {
            message.setHandlerName(handlerName);
        }
        dispatchMessage(message);
    }


    @Override
    public void sendWithCallback(String messageJson, ResponseCallback callback) {
        sendMessage(null, messageJson, callback);
    }

    public void sendToHandler(String handlerName, String messageJson, ResponseCallback callback) {
        sendMessage(handlerName, messageJson, callback);
    }

    /**
     * 页面通知有待发消息，取回页面的消息队列
     */
    void flushMessageQueue() {
        // Only acts on the main thread; calls from other threads are ignored rather than posted.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            this.loadUrl(BridgeConstants.FETCH_QUEUE_JS);
        }
    }

    /**
     * 处理页面返回的消息队列：本地回调的响应，或对本地handler的调用（有callbackId时回复页面）
     */
    void handleQueue(String url) {
        String messagesJson = Uri.decode(url.substring(BridgeConstants.RETURN_QUEUE.length()));
        for (BridgeMessage message : BridgeMessage.parseList(messagesJson)) {
            String responseId = message.getResponseId();
            // A responseId means the page is answering an earlier native send. Removing the
            // callback makes it fire at most once, and unknown ids are dropped.
            if (!TextUtils.isEmpty(responseId)) {
                ResponseCallback callback = responseCallbacks.remove(responseId);
                if (callback != null) {
                    callback.onResponse(message.getResponseData());
                }
                continue;
            }
            final String callbackId = message.getCallbackId();
            ResponseCallback reply = null;
            // When the page expects an answer, the reply wraps the data in a response message
            // carrying the page's callback id. It goes through dispatchMessage, so it is buffered
            // too while startup messages are pending.
            if (!TextUtils.isEmpty(callbackId)) {
                reply = data -> {
                    BridgeMessage response = new BridgeMessage();
                    response.setResponseId(callbackId);
                    response.setResponseData(data);
                    dispatchMessage(response);
                };
            }
            // A message without a handler name uses defaultHandler; a name with no registered
            // handler gives null, and neither the handler nor the reply runs.
            MessageHandler handler = defaultHandler;
            if (!TextUtils.isEmpty(message.getHandlerName())) {
                handler = messageHandlers.get(message.getHandlerName());
            }
            if (handler != null) {
                handler.handle(message.getData(), reply);
            }
        }
    }

    public List<BridgeMessage> getStartupMessage() {
        return this.startupMessage;
    }

    void sendToWebView(BridgeMessage message) {
        String messageJson = message.toJson();
        Logger.debug("Hybrid", "#messageJson " + messageJson);
        // A backslash followed by anything but u, t, r or n gets two more backslashes in front. So
        // an escaped quote \" in the JSON becomes \\\" and reads as \" again inside the JavaScript
        // string.
        String messageEscape = messageJson.replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2");
        // Every quote not already preceded by a backslash gets one. Example: {"a":"x"} becomes
        // {\"a\":\"x\"}.
        messageEscape = messageEscape.replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
        // The script passes the message in single quotes.
        messageEscape = messageEscape.replace("'", "\\'");
        final String javascriptCommand = String.format(BridgeConstants.HANDLE_MESSAGE_JS, messageEscape);
        Logger.debug("Hybrid", "#javascriptCommand " + javascriptCommand);
        // WebView must be driven from the UI thread. The main thread loads immediately, and other
        // threads post the load to the view's queue.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            this.loadUrl(javascriptCommand);
            Logger.debug("Hybrid", "# " + message.getResponseId() + " <<-- " + message.getResponseData());

        } else {
            post(() -> loadUrl(javascriptCommand));
        }
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        if (scrollListener != null) {
            scrollListener.onScroll(left, top);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detach, goBackIfPossible returns false.
        ready = false;
    }

    public interface ScrollListener {
        void onScroll(int left, int top);
    }
}
