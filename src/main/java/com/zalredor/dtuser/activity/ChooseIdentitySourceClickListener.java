/*
 * Handles a click on a chosen identity source. It stores the activity's sourceId under
 * "source_id", then asks the activity's presenter to fetch corporate metadata for cropCode and
 * that sourceId.
 */
package com.zalredor.dtuser.activity;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;
import com.zalredor.dtbase.util.SpUtils;

class ChooseIdentitySourceClickListener extends DebouncedClickListener {
    final ChooseIdentityActivity activity;

    ChooseIdentitySourceClickListener(ChooseIdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doOnClick(View view) {
        SpUtils.putString("source_id", activity.sourceId);
        // When a default authenticate entry is present, the overload that takes it is used;
        // otherwise the boolean overload runs with false.
        if (activity.defaultAuthenticate != null) {
            activity.presenter.fetchCorpMetadata(activity.cropCode, activity.sourceId, activity.defaultAuthenticate);
        } else {
            activity.presenter.fetchCorpMetadata(activity.cropCode, activity.sourceId, false);
        }
    }
}
