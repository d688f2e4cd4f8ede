/*
 * Opens NetAreaActivity with the IA screen's paV3Info packed under "pa_v3_info". NetAreaActivity's
 * injector reads that extra back into its paV3Info field.
 */
package com.zalredor.ia.activity;

import android.os.Bundle;
import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;

class IAToNetAreaListener extends DebouncedClickListener {
    final IAActivity activity;

    IAToNetAreaListener(IAActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    protected void doOnClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("pa_v3_info", activity.paV3Info);
        activity.navigateTo(NetAreaActivity.class, bundle);
    }



}
