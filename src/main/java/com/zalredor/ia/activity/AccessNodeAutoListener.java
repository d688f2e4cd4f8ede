/*
 * Switches the access-node screen to automatic mode. Every cluster in popClusters is flagged
 * selected, and the selection object is set to auto with the full list and no manual cluster. That
 * selection is copied into spInfo, the pick list is hidden and the two radio rows swap.
 */
package com.zalredor.ia.activity;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;
import com.zalredor.dtdataengine.bean.PAV3Info;

class AccessNodeAutoListener extends DebouncedClickListener {
    final AccessNodeActivity activity;

    AccessNodeAutoListener(AccessNodeActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    protected void doOnClick(View v) {
        activity.updateEditState();
        activity.selectedPopCluster.setPopClusterAuto(true);
        for (int i = 0; i < activity.popClusters.size(); i++) {
            PAV3Info.DefaultConfigDTO.PopClustersDTO popClustersDTO = activity.popClusters.get(i);
            popClustersDTO.selected = true;
        }
        activity.selectedPopCluster.setPopClusters(activity.popClusters);
        // A missing manual cluster passes on confirm because AccessNodeConfirmListener checks for
        // one only when auto is off.
        activity.selectedPopCluster.setManualPopCluster(null);
        activity.spInfo.setPopCluster(activity.selectedPopCluster);
        activity.selectLayout.setVisibility(View.GONE);
        activity.setAutoSelected(true);
        activity.setManualSelected(false);
        // 判断是否可以编辑
        activity.updateEditState();
    }
}
