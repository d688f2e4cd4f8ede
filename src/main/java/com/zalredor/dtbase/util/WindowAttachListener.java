/*
 * A one-shot listener: when the view first attaches to a window, it unregisters itself and passes
 * the stored Window and the view to StatusBarUtils.handleViewAttached. Detaching does nothing.
 */
package com.zalredor.dtbase.util;

import android.view.View;
import android.view.Window;

final class WindowAttachListener implements View.OnAttachStateChangeListener {
    final Window window;

    WindowAttachListener(Window window) {
        this.window = window;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        // The listener removes itself before handling, so a later re-attach does not run
        // handleViewAttached again.
        view.removeOnAttachStateChangeListener(this);
        StatusBarUtils.handleViewAttached(window, view);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
    }
}
