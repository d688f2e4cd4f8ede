package com.zalredor.sase.ui;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;
import com.zalredor.dtbase.common.BrizooEventEnum;

class GaConnClickListener extends DebouncedClickListener {

    final GaFragment owner;

    GaConnClickListener(GaFragment owner) {
        this.owner = owner;
    }

    /**
     * Assumes owner.brizooConfigPresenter is already set. Unlike the drop-off listener, it does not
     * create one.
     */
    @Override
    public void doOnClick(View view) {
        owner.brizooConfigPresenter.requestConfig(BrizooEventEnum.StartGaConn);
    }
}
