/*
 * Handles taps on links in the privacy text: a link opens only when the finger lifts within 500 ms
 * of touching it. ACTION_DOWN over a link highlights the span and stamps lastClickTime; ACTION_UP
 * compares the current time with that stamp. The page opened depends on which of three resource
 * URLs the tapped span matches. One instance is shared, and each getSharedInstance call replaces
 * the static context used for titles and page launches.
 */
package com.zalredor.dtuser.auth;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zalredor.dtbase.app.App;
import com.zalredor.dtbase.util.HybridLauncher;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtuser.R;

public class PrivacyLinkMovementMethod extends LinkMovementMethod {
    /**
     * Longest gap between touch-down and lift on a link for the lift to open it. For a down at
     * t=1000, a lift at 1300 opens the link and one at 1600 does not.
     */
    private static final long CLICK_INTERVAL_MS = 500;

    private static PrivacyLinkMovementMethod instance;

    private static Context context;

    private long lastClickTime;

    public static MovementMethod getSharedInstance(Context cont) {
        // Overwritten on every call, so links open with whichever context requested the instance
        // last.
        context = cont;
        if (instance == null) {
            instance = new PrivacyLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        // Moves and all other actions go straight to Touch, so the text can still scroll.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return Touch.onTouchEvent(widget, buffer, event);
        }

        int x = (int) event.getX();
        int y = (int) event.getY();
        // Converts view coordinates to layout coordinates by removing padding and adding the
        // scroll offset. For example, x of 50 with 20 padding and 10 scroll becomes 40.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();
        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        // A zero-width range at the touched offset returns the clickable spans that cover that
        // character.
        ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
        if (links.length != 0) {
            if (action == MotionEvent.ACTION_UP) {
                if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL_MS) {
                    String url = ((URLSpan) links[0]).getURL();
                    String privacyPolicyUrl = App.appContext.getString(R.string.privacy_protocol_url);
                    String userAgreementUrl = App.appContext.getString(R.string.user_protocol_url);
                    String summaryUrl = App.appContext.getString(R.string.user_protocol_summary_url);
                    if (!TextUtils.isEmpty(privacyPolicyUrl) && privacyPolicyUrl.equals(url)) {
                        HybridLauncher.defaultTitle = context.getString(R.string.privacy_policy);
                        // A URL saved under the matching SpUtils key takes priority over the
                        // resource URL; an empty stored value falls back to the resource URL.
                        String localUrl = SpUtils.getString("sp_privacy_protocol_url", "");
                        if (TextUtils.isEmpty(localUrl)) {
                            localUrl = privacyPolicyUrl;
                        }
                        HybridLauncher.openHybridPage(context, localUrl);
                    } else if (!TextUtils.isEmpty(userAgreementUrl) && userAgreementUrl.equals(url)) {
                        HybridLauncher.defaultTitle = context.getString(R.string.user_agreement);
                        String localUrl = SpUtils.getString("sp_user_protocol_url", "");
                        if (TextUtils.isEmpty(localUrl)) {
                            localUrl = userAgreementUrl;
                        }
                        HybridLauncher.openHybridPage(context, localUrl);
                    } else if (!TextUtils.isEmpty(summaryUrl) && summaryUrl.equals(url)) {
                        HybridLauncher.defaultTitle = context.getString(R.string.user_agreement);
                        String localUrl = SpUtils.getString("sp_privacy_policy_summary_url", "");
                        if (TextUtils.isEmpty(localUrl)) {
                            localUrl = summaryUrl;
                        }
                        HybridLauncher.openHybridPage(context, localUrl);
                    }
                }
            } else {
                // Highlights the whole link while the finger is down.
                Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
                // 记录当前点击时间
                lastClickTime = System.currentTimeMillis();
            }
            // Consumes both down and up on a link, even when the lift comes too late to open
            // anything.
            return true;
        } else {
            // Off a link, the highlight is cleared and the event is passed to Touch; returning
            // false lets the view keep handling it.
            Selection.removeSelection(buffer);
            Touch.onTouchEvent(widget, buffer, event);
            return false;
        }
    }
}
