/*
 * Final step of the portal-token chain. It opens the v2 workbench URL together with the portal
 * token obtained earlier, or it falls back to the v1 corp info lookup by corp name.
 */
package com.zalredor.sase.controller;

import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.CorpInfoV2Resp;
import com.zalredor.dtdataengine.resp.PortalTokenResp;
import com.zalredor.sase.ui.WorkbenchFragment;

class CorpInfoV2Callback implements IRequestCallback<CorpInfoV2Resp> {
    final PortalTokenCallback owner;
    final PortalTokenResp tokenResp;

    CorpInfoV2Callback(PortalTokenCallback portalTokenCallback, PortalTokenResp response) {
        owner = portalTokenCallback;
        tokenResp = response;
    }

    @Override
    public void onFetchSuccess(CorpInfoV2Resp response) {
        // A response whose data lacks ui or mobile falls back to the v1 lookup.
        if (response != null && response.getData() != null && response.getData().ui != null
                && response.getData().ui.mobile != null && !AppUtils.isEmptyString(response.getData().ui.mobile.appWorkbench)) {
            // The portal token comes from the earlier PortalTokenResp held in tokenResp, not from
            // this response.
            SpUtils.putBoolean("sp_open_workbench", true);
            if (owner.presenter.fragment != null) {
                ((WorkbenchFragment)owner.presenter.fragment).openWorkbench(response.getData().ui.mobile.appWorkbench, tokenResp.getData().getPortalToken());
            }
        } else {
            // Also reached when appWorkbench is empty. The v1 lookup then reports through
            // CorpInfoCallback, which sets the flag and opens or skips the workbench itself.
            owner.presenter.fetchCorpInfo(owner.corpName);
        }
    }

    @Override
    public void onFetchFail(ErrorMessage errorMessage) {
        owner.presenter.fetchCorpInfo(owner.corpName);
    }
}
