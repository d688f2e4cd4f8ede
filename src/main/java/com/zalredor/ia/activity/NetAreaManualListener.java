/*
 * Rebuilds the net-area screen for manual choice. Default groups are all selected. Optional groups
 * are cleared and re-checked from savedNetArea when that was a manual save. adapterGroups becomes
 * one synthetic default row followed by the optional groups. selectedGroups then receives the
 * checked optional groups followed by every default group and becomes netArea's group list.
 * Finally the adapter and the completion state are refreshed.
 */
package com.zalredor.ia.activity;

import android.view.View;

import com.zalredor.dtbase.app.App;
import com.zalredor.dtbase.base.DebouncedClickListener;
import com.zalredor.dtdataengine.bean.PAV3Info;
import com.zalredor.ia.R;

import java.util.List;

class NetAreaManualListener extends DebouncedClickListener {
    final NetAreaActivity activity;

    NetAreaManualListener(NetAreaActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    protected void doOnClick(View v) {
        // Runs before anything changes, so it reflects the previous state; the call at the end
        // reflects the rebuilt one.
        activity.updateCompleteState();
        activity.setAutoSelected(false);
        activity.setManualSelected(true);
        activity.netArea.setNetAreaAuto(false);
        // 只有在选择手动的时候才显示可选的内容。
        activity.selectLayout.setVisibility(View.VISIBLE);
        // Both lists are emptied in place and rebuilt below, so repeated clicks start from scratch
        // and do not stack entries.
        activity.selectedGroups.clear();
        activity.adapterGroups.clear();
        for (int i = 0; i < activity.defaultAutoGroups.size(); i++) {
            PAV3Info.DefaultConfigDTO.ConnGroupsDTO connGroupsDTO = activity.defaultAutoGroups.get(i);
            connGroupsDTO.selected = true;
        }
        for (int i = 0; i < activity.optionalGroups.size(); i++) {
            PAV3Info.DefaultConfigDTO.ConnGroupsDTO connGroupsDTO = activity.optionalGroups.get(i);
            // 切为手动后将可选的连接组设为false
            connGroupsDTO.selected = false;
            if (activity.savedNetArea != null && !activity.savedNetArea.isNetAreaAuto()) {
                List<PAV3Info.DefaultConfigDTO.ConnGroupsDTO> savedGroups = activity.savedNetArea.getConnGroups();
                // Example: saved manual groups g1 (selected) and g2 (unselected) leave g1 checked
                // and g2 unchecked; a saved auto area checks none of them.
                for (int j = 0; j < savedGroups.size(); j++) {
                    PAV3Info.DefaultConfigDTO.ConnGroupsDTO savedGroup = savedGroups.get(j);
                    if (connGroupsDTO.groupId.equals(savedGroup.groupId)) {
                        if (savedGroup.selected) {
                            connGroupsDTO.selected = true;
                            break;
                        }
                    }
                }
            }
        }

        if (activity.defaultAutoGroups.size() > 0) {
            PAV3Info.DefaultConfigDTO.ConnGroupsDTO connGroupsDTO = new PAV3Info.DefaultConfigDTO.ConnGroupsDTO();
            connGroupsDTO.name = App.instance.getString(R.string.net_area_auto_default_conn);
            connGroupsDTO.defaultAuto = true;
            connGroupsDTO.selected = true;
            activity.adapterGroups.add(connGroupsDTO);
        }
        if (activity.optionalGroups.size() > 0) {
            activity.adapterGroups.addAll(activity.optionalGroups);
        }
        // The synthetic row is skipped by its defaultAuto flag. The real default groups are
        // appended after this loop instead, so they end up in netArea even without rows of their
        // own.
        for (int i = 0; i < activity.adapterGroups.size(); i++) {
            PAV3Info.DefaultConfigDTO.ConnGroupsDTO clickGroup = activity.adapterGroups.get(i);
            if (clickGroup.selected) {
                if (!clickGroup.defaultAuto) {
                    activity.selectedGroups.add(clickGroup);
                }
            }
        }
        // Defaults go last, the same order initData uses when it restores a saved manual choice.
        activity.selectedGroups.addAll(activity.defaultAutoGroups);
        activity.netArea.setConnGroups(activity.selectedGroups);
        activity.adapter.notifyDataSetChanged();
        activity.updateCompleteState();
    }


}
