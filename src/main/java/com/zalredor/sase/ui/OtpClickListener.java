/*
 * Debounced click handler that opens OtherOtpActivity, using the fragment's activity as the intent
 * context and starting it through the fragment.
 */
package com.zalredor.sase.ui;

import android.content.Intent;
import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;
import com.zalredor.sase.activity.OtherOtpActivity;

class OtpClickListener extends DebouncedClickListener {
    final HomeFragment fragment;
    OtpClickListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    protected void doOnClick(View v) {
        Intent intent = new Intent(fragment.mActivity, OtherOtpActivity.class);
        fragment.startActivity(intent);
    }
}
