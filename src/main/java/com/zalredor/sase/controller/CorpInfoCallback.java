/*
 * Handles the v1 corp info result. A non-empty workbench URL is saved as a true flag and opened in
 * the workbench fragment, and anything else stores false.
 */
package com.zalredor.sase.controller;

import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.CorpInfoResp;
import com.zalredor.sase.ui.WorkbenchFragment;

class CorpInfoCallback implements IRequestCallback<CorpInfoResp> {
    final CorpPresenter owner;

    CorpInfoCallback(CorpPresenter corpPresenter) {
        owner = corpPresenter;
    }

    @Override
    public void onFetchSuccess(CorpInfoResp response) {
        if (response != null && response.getData() != null &&
                !AppUtils.isEmptyString(response.getData().getPortalAppWorkbenchUrl())) {
            SpUtils.putBoolean("sp_open_workbench", true);
            // The cast is unchecked, so a non-null fragment here must be a WorkbenchFragment.
            if (owner.fragment != null) {
                ((WorkbenchFragment) owner.fragment).openWorkbench(response.getData().getPortalAppWorkbenchUrl(), null);
            }
        } else {
            SpUtils.putBoolean("sp_open_workbench", false);
        }
    }

    @Override
    public void onFetchFail(ErrorMessage errorMessage) {
        // The failure path leaves sp_open_workbench as it was and opens the workbench with no URL.
        if (owner.fragment != null && owner.fragment instanceof WorkbenchFragment) {
            ((WorkbenchFragment) owner.fragment).openWorkbench(null, null);
        }
    }
}
