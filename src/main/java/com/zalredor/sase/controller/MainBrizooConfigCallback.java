/*
 * Routes a config response to MainActivity together with the event type captured when
 * requestMainConfig was called. Any other activity type drops the response, and failures are
 * ignored without notice.
 */
package com.zalredor.sase.controller;

import com.zalredor.dtbase.common.BrizooEventEnum;
import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.BrizooConfigResp;
import com.zalredor.sase.activity.MainActivity;

class MainBrizooConfigCallback implements IRequestCallback<BrizooConfigResp> {
    final BrizooConfigPresenter owner;
    final BrizooEventEnum eventType;

    MainBrizooConfigCallback(BrizooConfigPresenter brizooConfigPresenter, BrizooEventEnum brizooEventEnum) {
        owner = brizooConfigPresenter;
        eventType = brizooEventEnum;
    }

    @Override
    public void onFetchSuccess(BrizooConfigResp response) {
        if (owner.activity instanceof MainActivity) {
            ((MainActivity)owner.activity).handleBrizooConfig(response, eventType);
        }
    }

    @Override
    public void onFetchFail(ErrorMessage errorMessage) {

    }
}
