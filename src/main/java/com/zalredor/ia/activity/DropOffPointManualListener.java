/*
 * Puts the drop-off screen into manual mode. Every group in allConnGroups is first cleared. A
 * group is re-selected only when savedSpInfo exists, was saved in manual mode, and lists a group
 * with the same groupId. spInfo is then marked non-auto, the pick list is shown and the adapter is
 * redrawn so the restored checks appear.
 */
package com.zalredor.ia.activity;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;
import com.zalredor.dtdataengine.bean.PAV3Info;

import java.util.List;

class DropOffPointManualListener extends DebouncedClickListener {
    final DropOffPointActivity activity;

    DropOffPointManualListener(DropOffPointActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    protected void doOnClick(View v) {
        activity.updateEditState();
        activity.setAutoSelected(false);
        activity.setManualSelected(true);
        for (int i = 0; i < activity.allConnGroups.size(); i++) {
            PAV3Info.DefaultConfigDTO.ConnGroupsDTO connGroupsDTO = activity.allConnGroups.get(i);
            connGroupsDTO.selected = false;
            if (activity.savedSpInfo != null) {
            	if (!activity.savedSpInfo.isDropOffPointAuto()) {
					List<PAV3Info.DefaultConfigDTO.ConnGroupsDTO> savedGroups = activity.savedSpInfo.getConnGroups();
					// Example: saved groups g2 and g4 over all groups g1 to g4 select only g2 and
					// g4. The break ends the search at the first groupId match.
					for (int j = 0; j < savedGroups.size(); j++) {
						PAV3Info.DefaultConfigDTO.ConnGroupsDTO savedConnGroup = savedGroups.get(j);
						if (connGroupsDTO.groupId.equals(savedConnGroup.groupId)) {
							connGroupsDTO.selected = true;
							break;
						}
					}
				}

			}
        }
		activity.spInfo.setDropOffPointAuto(false);
        activity.selectLayout.setVisibility(View.VISIBLE);
        activity.connGroupAdapter.notifyDataSetChanged();
        // 判断是否可以编辑
        activity.updateEditState();
    }




}
