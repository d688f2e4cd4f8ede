/*
 * Checks the trimmed corp code typed on the company login screen, then starts one of two lookups.
 * With no separate default IP in effect, a company host lookup runs; otherwise corporate metadata
 * is fetched directly with an empty source id.
 */
package com.zalredor.dtuser.activity;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtdataengine.DataRepository;
import com.zalredor.dtuser.R;

class CorpCodeSubmitClickListener extends DebouncedClickListener {
    final LoginWithCompanyIdentityActivity activity;

    CorpCodeSubmitClickListener(LoginWithCompanyIdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doOnClick(View view) {
        String corpCode = activity.corpCodeInput.getText().toString().trim();
        // Whitespace-only input trims to an empty string, so it reaches this toast instead of a
        // lookup.
        if (AppUtils.isEmptyString(corpCode)) {
            AppUtils.showToast(activity.getString(R.string.enter_your_corp_code));
        } else if (AppUtils.isEmptyString(DataRepository.sDefaultIP) || DataRepository.sSpHost.equals(DataRepository.sDefaultIP)) {
            activity.companyHostPresenter.fetchCompanyHost(activity.presenter, corpCode, false);
        } else {
            activity.presenter.fetchCorpMetadata(corpCode, "", false);
        }
    }
}
