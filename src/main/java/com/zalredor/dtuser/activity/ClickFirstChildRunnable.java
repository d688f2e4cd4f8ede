/*
 * Clicks the first laid-out row of the activity's source list; the null check covers a list whose
 * rows are not laid out yet.
 */
package com.zalredor.dtuser.activity;

import android.view.View;

class ClickFirstChildRunnable implements  Runnable {
   final ChooseIdentityActivity activity;

    ClickFirstChildRunnable( ChooseIdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        View view = this.activity.sourceList.getChildAt(0);
        if (view != null) {
            view.performClick();
        }
    }

}
