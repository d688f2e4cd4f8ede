/*
 * Opens AccessNodeActivity through navigateTo on each debounced click. It hands over the IA
 * screen's paV3Info as a Parcelable in a Bundle under the key "pa_v3_info".
 */
package com.zalredor.ia.activity;

import android.os.Bundle;
import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;

class IAToAccessNodeListener extends DebouncedClickListener {
    final IAActivity activity;

    IAToAccessNodeListener(IAActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    protected void doOnClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("pa_v3_info", activity.paV3Info);
        activity.navigateTo(AccessNodeActivity.class, bundle);
    }
}
