/*
 * Shrinks the activity's content view to the visible area while the soft keyboard is open and
 * restores full height when it closes. attach registers a ResizeListener on the first child of the
 * content frame. That listener is what keeps the instance alive, since nothing else holds it. Each
 * global layout calls onLayoutChanged, which acts only when the visible height has changed.
 */
package com.zalredor.dthybridlib;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

public class KeyboardResizer {

    private FrameLayout.LayoutParams contentParams;
    private View contentView;
    private int lastHeight;

    public static void attach(Activity activity) {
        new KeyboardResizer(activity);
    }

    private KeyboardResizer(Activity activity) {
        FrameLayout contentView = activity.findViewById(android.R.id.content);
        this.contentView = contentView.getChildAt(0);
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ResizeListener(this));
        this.contentParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
    }

    final void onLayoutChanged() {
        int currentHeight = this.getVisibleHeight();
        if (currentHeight != this.lastHeight) {
            int totalHeight = contentView.getRootView().getHeight();
            int defaultHeight = totalHeight / 4;
            int keyboardHeight = totalHeight - currentHeight;
            // The keyboard counts as open only when more than a quarter of the root is hidden. For
            // example, with a 2000-pixel root and 1200 visible, the 800 hidden exceeds 500, so the
            // height becomes 1200. With 1900 visible, 100 hidden counts as no keyboard and the
            // height returns to 2000.
            if (keyboardHeight > defaultHeight) {
                contentParams.height = totalHeight - keyboardHeight;
            } else {
                contentParams.height = totalHeight;
            }
            this.contentView.requestLayout();
            this.lastHeight = currentHeight;
        }
    }

    private int getVisibleHeight() {
        Rect rect = new Rect();
        this.contentView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom - rect.top;
    }
}
