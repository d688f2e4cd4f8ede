/*
 * Checks and stores the drop-off point choice, then returns result code 2002 and closes. In manual
 * mode the list in spInfo must exist and hold at least one selected group; otherwise a toast is
 * shown and nothing is saved. The result is written as JSON under "sp_drop_off_point_info". When
 * nothing was stored, spInfo is written directly. Otherwise spInfo is written if its JSON differs
 * from the stored string, and the parsed stored object is written if it matches.
 */
package com.zalredor.ia.activity;

import android.view.View;
import android.widget.Toast;

import com.zalredor.dtbase.app.App;
import com.zalredor.dtbase.base.DebouncedClickListener;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtdataengine.bean.DropOffPointSPInfo;
import com.zalredor.dtdataengine.bean.PAV3Info;
import com.zalredor.ia.R;

import java.util.List;

class DropOffPointConfirmListener extends DebouncedClickListener {
    final DropOffPointActivity activity;

    DropOffPointConfirmListener(DropOffPointActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    protected void doOnClick(View v) {
        // 检测数据的正确性
        if (!activity.spInfo.isDropOffPointAuto()) {
            List<PAV3Info.DefaultConfigDTO.ConnGroupsDTO> connGroups = activity.spInfo.getConnGroups();
            if (connGroups == null) {
                Toast.makeText(activity, App.instance.getString(R.string.select_one_drop_off_point), Toast.LENGTH_SHORT).show();
                return;
            }
            boolean isSelected = false;
            // Stops at the first selected group; an empty list leaves isSelected false and gets
            // the same toast as a null list.
            for (int i = 0; i < connGroups.size(); i++) {
            	if (connGroups.get(i).selected == true) {
					isSelected = true;
					break;
				}
			}
			if (!isSelected) {
				Toast.makeText(activity, App.instance.getString(R.string.select_one_drop_off_point), Toast.LENGTH_SHORT).show();
				return;
			}
        }
        if ("".equals(activity.spJson)) {
            // 如果不存在，则将最新的数据直接保存
            SpUtils.putString("sp_drop_off_point_info", activity.gson.toJson(activity.spInfo));
        } else {
            // 看看保存了什么数据。
            DropOffPointSPInfo sp = activity.gson.fromJson(activity.spJson, DropOffPointSPInfo.class);
            // Gson gives null for input such as a literal null, so this falls back to the current
            // spInfo.
            if (sp == null) {
                // 第一次获取数据，那么就直接保存
                sp = activity.spInfo;
            } else {
                String currentJson = activity.gson.toJson(activity.spInfo);
                // Compares against the whole stored string, so any difference in mode or groups
                // replaces it. An equal string re-saves the parsed copy, which has the same
                // content.
                if (!currentJson.equals(activity.spJson)) {
                    // 不一样，那么存当前的数据
                    sp = activity.spInfo;
                } else {
                    // 存之前的
                }
            }
            SpUtils.putString("sp_drop_off_point_info", activity.gson.toJson(sp));
        }
        activity.setResult(2002);
        activity.finish();
    }


}
