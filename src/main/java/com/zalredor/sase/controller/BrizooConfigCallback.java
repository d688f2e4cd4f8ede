/*
 * Delivers a config response to the fragment held by the owning presenter, choosing the handler by
 * the fragment's runtime type. The event type captured at request time is passed along with the
 * response.
 */
package com.zalredor.sase.controller;

import com.zalredor.dtbase.common.BrizooEventEnum;
import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.BrizooConfigResp;
import com.zalredor.sase.ui.GaFragment;
import com.zalredor.sase.ui.HomeFragment;
import com.zalredor.sase.ui.MineFragment;

class BrizooConfigCallback implements IRequestCallback<BrizooConfigResp> {
    final BrizooConfigPresenter owner;
    final BrizooEventEnum eventType;

    BrizooConfigCallback(BrizooConfigPresenter brizooConfigPresenter, BrizooEventEnum brizooEventEnum) {
        owner = brizooConfigPresenter;
        eventType = brizooEventEnum;
    }

    @Override
    public void onFetchSuccess(BrizooConfigResp response) {
        // A fragment of any other type, or no fragment, drops the response. Only the first
        // matching branch runs.
        if (owner.fragment instanceof MineFragment) {
            ((MineFragment) owner.fragment).applyNetRedirectConfig(response);
        } else if (owner.fragment instanceof HomeFragment) {
            ((HomeFragment) owner.fragment).onBrizooConfig(response, eventType);
        } else if (owner.fragment instanceof GaFragment) {
            ((GaFragment) owner.fragment).handlePaConfig(response, eventType);
        }
    }

    /**
     * Failures are ignored, so no fragment hears about them.
     */
    @Override
    public void onFetchFail(ErrorMessage errorMessage) {

    }
}
