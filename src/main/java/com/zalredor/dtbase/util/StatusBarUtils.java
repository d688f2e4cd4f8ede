/*
 * Sets a white status bar colour, waiting until the decor view is attached when necessary, and
 * separately switches on dark status bar icons.
 */
package com.zalredor.dtbase.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

/**
 * A white status bar with dark icons above every screen.
 */
public class StatusBarUtils {

    public static void initStatusBar(Activity activity) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // If the view is not attached yet, the colour is set later from WindowAttachListener
        // instead of now.
        if (decorView.isAttachedToWindow()) {
            handleViewAttached(window, decorView);
        } else {
            decorView.addOnAttachStateChangeListener(new WindowAttachListener(window));
        }
    }

    public static void applyStatusBarStyle(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // OR keeps the flags already set on the decor view.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    static void handleViewAttached(Window window, View view) {
        window.setStatusBarColor(Color.WHITE);
    }
}
