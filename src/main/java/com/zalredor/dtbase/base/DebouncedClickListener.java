/*
 * Drops repeat taps on the same view within 300 ms, then runs the subclass's doOnClick and logs
 * the click.
 */
package com.zalredor.dtbase.base;

import android.view.View;

import com.zalredor.sase.anutil.Logger;

public abstract class DebouncedClickListener extends ClickLogger implements View.OnClickListener {
    private static final String TAG = "ProxyListener";
    private static long lastClickTime = 0;
    private static long spacingTime = 300;

    private static long lastViewId = -1;


    @Override
    public void onClick(View v) {
        // The state is static and shared by every listener. After any accepted click, a different
        // view id passes at once, while the same id passes again only after 300 ms.
        if (v.getId() != lastViewId && lastViewId != -1 || System.currentTimeMillis() - lastClickTime >= spacingTime) {
            lastViewId = v.getId();
            lastClickTime = System.currentTimeMillis();
            doOnClick(v);
            saveLog(v);
        } else {
            Logger.debug(TAG, "onClick: v.getId()=" + v.getId());
        }
    }

    protected abstract void doOnClick(View view);
}
