/*
 * Forwards every global layout pass of the content view to KeyboardResizer.onLayoutChanged, which
 * compares visible heights to detect the keyboard.
 */
package com.zalredor.dthybridlib;

import android.view.ViewTreeObserver;

// 键盘弹出/收回监听器
class ResizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final KeyboardResizer resizer;

    ResizeListener(KeyboardResizer resizer) {
        this.resizer = resizer;
    }

    @Override
    public void onGlobalLayout() {
        resizer.onLayoutChanged();
    }
}
