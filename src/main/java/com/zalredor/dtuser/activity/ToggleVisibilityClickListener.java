/*
 * Toggles the activity's auth list on click. A visible list is hidden and its arrow set to the
 * down icon. A list in any other state, including INVISIBLE, is shown and the arrow is handed to
 * rotateArrowIcon.
 */
package com.zalredor.dtuser.activity;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;
import com.zalredor.dtuser.R;

class ToggleVisibilityClickListener extends DebouncedClickListener {
    final ChooseIdentityActivity activity;

    ToggleVisibilityClickListener(ChooseIdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void doOnClick(View view) {
        if (activity.authList.getVisibility() == View.VISIBLE) {
            activity.authList.setVisibility(View.GONE);
            activity.authChildArrow.setImageResource(R.drawable.dtuser_ic_arrow_down);
        } else {
            activity.authList.setVisibility(View.VISIBLE);
            activity.rotateArrowIcon();
        }
    }
}
