/*
 * Checks and stores the access-node choice, then closes the screen with result code 2001. A manual
 * selection with no chosen cluster stops at a toast and saves nothing. Otherwise the selection
 * goes into spInfo and is written as JSON under "sp_intranet_connection_info". When nothing was
 * stored before, spInfo is written whole; otherwise only the pop cluster inside the stored record
 * is replaced, and the rest stays as it was read.
 */
package com.zalredor.ia.activity;

import android.view.View;
import android.widget.Toast;

import com.zalredor.dtbase.app.App;
import com.zalredor.dtbase.base.DebouncedClickListener;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtdataengine.bean.IntranetConnectionSPInfo;
import com.zalredor.ia.R;

class AccessNodeConfirmListener extends DebouncedClickListener {
    final AccessNodeActivity activity;

    AccessNodeConfirmListener(AccessNodeActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    protected void doOnClick(View v) {
        if (!activity.selectedPopCluster.isPopClusterAuto()) {
            if (activity.selectedPopCluster.getManualPopCluster() == null) {
                Toast.makeText(activity, App.instance.getString(R.string.select_one_access_node), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        activity.spInfo.setPopCluster(activity.selectedPopCluster);
        // spJson is the string read when the screen opened; an empty string means no record exists
        // yet.
        if ("".equals(activity.spJson)) {
            // 如果不存在，则将最新的数据直接保存
            SpUtils.putString("sp_intranet_connection_info", activity.gson.toJson(activity.spInfo));
        } else {
            // 看看保存了什么数据。
            IntranetConnectionSPInfo sp = activity.gson.fromJson(activity.spJson, IntranetConnectionSPInfo.class);
            IntranetConnectionSPInfo.PopCluster spInfoDTO = sp.getPopCluster();
            if (spInfoDTO == null) {
                // 第一次获取数据，那么就直接保存
                sp.setPopCluster(activity.selectedPopCluster);
            } else {
                // Both sides go through the same Gson, so equal content gives equal strings; on a
                // match the stored cluster is written back unchanged.
                String savedInfo = activity.gson.toJson(spInfoDTO);
                String currentCluster = activity.gson.toJson(activity.selectedPopCluster);
                if (!currentCluster.equals(savedInfo)) {
                    // 不一样，那么存当前的数据
                    sp.setPopCluster(activity.selectedPopCluster);
                } else {
                    // 存之前的数据
                    sp.setPopCluster(spInfoDTO);
                }
            }
            SpUtils.putString("sp_intranet_connection_info", activity.gson.toJson(sp));
        }
        activity.setResult(2001);
        activity.finish();
    }


}
