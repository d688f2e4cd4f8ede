/*
 * On click, empties the activity's corp code input by clearing its existing Editable in place
 * rather than replacing the text.
 */
package com.zalredor.dtuser.activity;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;

class ClearTextClickListener extends DebouncedClickListener {
    final LoginWithCompanyIdentityActivity activity;

    ClearTextClickListener(LoginWithCompanyIdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doOnClick(View v) {
        // 清空输入框
        activity.corpCodeInput.getText().clear();
    }
}
