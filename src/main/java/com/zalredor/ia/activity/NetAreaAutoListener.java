/*
 * Puts the net-area screen into automatic mode. Every group in allGroups, default and optional
 * alike, is marked selected and staged as netArea's groups with the auto flag on. netArea is
 * attached to connectionInfo, the pick list is hidden and the rows swap. The final
 * updateCompleteState reflects the staged change.
 */
package com.zalredor.ia.activity;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;
import com.zalredor.dtdataengine.bean.PAV3Info;

import java.util.ArrayList;

class NetAreaAutoListener extends DebouncedClickListener {
    final NetAreaActivity activity;

    NetAreaAutoListener(NetAreaActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    protected void doOnClick(View v) {
        // The hidden list is emptied without notifying the adapter; NetAreaManualListener refills
        // it before notifying.
        activity.adapterGroups.clear();
        activity.updateCompleteState();
        activity.netArea.setNetAreaAuto(true);
        // A copy, so that manual mode's clearing of selectedGroups leaves allGroups whole.
        activity.selectedGroups = new ArrayList<>(activity.allGroups);
        for (int i = 0; i < activity.allGroups.size(); i++) {
            PAV3Info.DefaultConfigDTO.ConnGroupsDTO connGroupsDTO = activity.allGroups.get(i);
            connGroupsDTO.selected = true;
        }
        activity.netArea.setConnGroups(activity.selectedGroups);
        activity.connectionInfo.setNetArea(activity.netArea);
        activity.selectLayout.setVisibility(View.GONE);
        activity.setAutoSelected(true);
        activity.setManualSelected(false);
        activity.updateCompleteState();
    }




}
