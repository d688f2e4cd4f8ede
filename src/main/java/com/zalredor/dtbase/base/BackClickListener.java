/*
 * Click listener for the header's left image that makes the owning activity handle the click as a
 * back press.
 */
package com.zalredor.dtbase.base;

import android.view.View;

/**
 * 返回点击事件
 */
class BackClickListener extends DebouncedClickListener {

    final BaseActivity activity;

    BackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doOnClick(View view) {
        this.activity.onBackPressed();
    }
}
