package com.zalredor.sase.ui;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;
import com.zalredor.dtbase.common.BrizooEventEnum;

/**
 * Assumes brizooConfigPresenter is already set, since it is not null-checked here.
 */
class PaConnClickListener extends DebouncedClickListener {
    final HomeFragment fragment;

    PaConnClickListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void doOnClick(View v) {
        fragment.brizooConfigPresenter.requestConfig(BrizooEventEnum.StartPaConn);
    }
}
