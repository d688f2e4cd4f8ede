/*
 * On click, resets the stored "crop_code" to an empty string. It then passes
 * LoginWithCompanyIdentityActivity to the activity's navigateAndFinish, with a Bundle that carries
 * the current privacy agreement under "privacy".
 */
package com.zalredor.dtuser.activity;

import android.os.Bundle;
import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;
import com.zalredor.dtbase.util.SpUtils;

class CompanyLoginClickListener extends DebouncedClickListener {
    final ChooseIdentityActivity activity;

    CompanyLoginClickListener(ChooseIdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void doOnClick(View view) {
        SpUtils.putString("crop_code", "");
        Bundle extras = new Bundle();
        extras.putBoolean("privacy",SpUtils.isPrivacyAgreed());
        activity.navigateAndFinish(LoginWithCompanyIdentityActivity.class, extras);
    }
}
