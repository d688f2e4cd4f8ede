package com.zalredor.ia.activity;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;
import com.zalredor.dtdataengine.bean.PAV3Info;

/**
 * Auto mode for drop-off points. Every group in allConnGroups is marked selected and stored
 * in spInfo, and the pick list is hidden.
 */
class DropOffPointAutoListener extends DebouncedClickListener {
    final DropOffPointActivity activity;

    DropOffPointAutoListener(DropOffPointActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    protected void doOnClick(View v) {
        activity.updateEditState();
        activity.spInfo.setDropOffPointAuto(true);
        // These are the same objects the manual listener clears, so switching modes overwrites
        // earlier picks.
        for (int i = 0; i < activity.allConnGroups.size(); i++) {
        	PAV3Info.DefaultConfigDTO.ConnGroupsDTO connGroupsDTO = activity.allConnGroups.get(i);
        	connGroupsDTO.selected = true;
		}
        activity.spInfo.setConnGroups(activity.allConnGroups);
        activity.selectLayout.setVisibility(View.GONE);
        activity.setAutoSelected(true);
        activity.setManualSelected(false);
        // 判断是否可以编辑
        activity.updateEditState();
    }




}
