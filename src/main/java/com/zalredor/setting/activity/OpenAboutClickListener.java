/*
 * Opens AboutSaseActivity, with no extras, when the about row in SettingActivity is tapped.
 */
package com.zalredor.setting.activity;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;

class OpenAboutClickListener extends DebouncedClickListener {
    final SettingActivity activity;

    OpenAboutClickListener(SettingActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void doOnClick(View v) {
        activity.navigateToPage(AboutSaseActivity.class);
    }
}
