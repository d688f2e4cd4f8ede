/*
 * Writes the staged net-area choice under "sp_intranet_connection_info" and closes with result
 * code 2001. When nothing was stored, the whole connectionInfo is saved. Otherwise only the net
 * area inside the stored record is replaced, and its other parts stay as stored.
 */
package com.zalredor.ia.activity;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtdataengine.bean.IntranetConnectionSPInfo;

class NetAreaConfirmListener extends DebouncedClickListener {
    final NetAreaActivity activity;

    NetAreaConfirmListener(NetAreaActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    protected void doOnClick(View v) {
        // 当前的数据
        activity.connectionInfo.setNetArea(activity.netArea);
        if ("".equals(activity.savedInfoJson)) {
            // 如果不存在，则将最新的数据直接保存
            SpUtils.putString("sp_intranet_connection_info", activity.gson.toJson(activity.connectionInfo));
        } else {
            // 看看保存了什么数据。
            IntranetConnectionSPInfo sp = activity.gson.fromJson(activity.savedInfoJson, IntranetConnectionSPInfo.class);
            // The stored JSON must parse to a non-null object, since getNetArea is called on it.
            IntranetConnectionSPInfo.NetArea spInfoDTO = sp.getNetArea();
            if (spInfoDTO == null) {
                // 第一次获取数据，那么就直接保存
                sp.setNetArea(activity.netArea);
            } else {
                // Equal JSON means no change, so the stored net area is kept; any difference in
                // mode, groups or selected flags saves the current one.
                String currentJson = activity.gson.toJson(activity.netArea);
                String savedJson = activity.gson.toJson(spInfoDTO);
                if (!currentJson.equals(savedJson)) {
                    // 不一样，那么存当前的数据
                    sp.setNetArea(activity.netArea);
                } else {
                    // 存之前的数据
                    sp.setNetArea(spInfoDTO);
                }
            }
            SpUtils.putString("sp_intranet_connection_info", activity.gson.toJson(sp));
        }
        activity.setResult(2001);
        activity.finish();
    }


}
