/*
 * Switches the access-node screen to manual mode. It flips the radio rows and marks as selected
 * only the cluster whose clusterId matches the manual cluster in savedPopCluster. No cluster is
 * selected when nothing was saved or the save holds no manual cluster. It then sets the selection
 * to non-auto, shows the pick list and redraws the adapter.
 */
package com.zalredor.ia.activity;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;
import com.zalredor.dtdataengine.bean.PAV3Info;

class AccessNodeManualListener extends DebouncedClickListener {
    final AccessNodeActivity activity;

    AccessNodeManualListener(AccessNodeActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    protected void doOnClick(View v) {
        activity.setAutoSelected(false);
        activity.setManualSelected(true);
        activity.updateEditState();
        for (int i = 0; i < activity.popClusters.size(); i++) {
            PAV3Info.DefaultConfigDTO.PopClustersDTO popClustersDTO = activity.popClusters.get(i);
            if (activity.savedPopCluster != null) {
                PAV3Info.DefaultConfigDTO.PopClustersDTO manualPopCluster = activity.savedPopCluster.getManualPopCluster();
                if (manualPopCluster != null) {
                    // Example: a saved manual clusterId "b" over clusters "a", "b", "c" leaves
                    // only "b" selected. equals is called on each list entry's clusterId, so every
                    // entry needs a non-null id.
                    if (!popClustersDTO.clusterId.equals(manualPopCluster.clusterId)) {
                        popClustersDTO.selected = false;
                    } else {
                        popClustersDTO.selected = true;
                    }
                } else {
                    popClustersDTO.selected = false;
                }
            } else {
                popClustersDTO.selected = false;
            }
        }
        activity.selectedPopCluster.setPopClusterAuto(false);
        activity.selectLayout.setVisibility(View.VISIBLE);
        activity.popClusterAdapter.notifyDataSetChanged();
        // 判断是否可以编辑
        activity.updateEditState();
    }




}
