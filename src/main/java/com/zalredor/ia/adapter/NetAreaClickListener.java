/*
 * Click handler for one network area row. It toggles only the clicked group, so several groups can
 * be selected at once, then notifies the adapter's listener and redraws the list.
 */
package com.zalredor.ia.adapter;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;
import com.zalredor.dtdataengine.bean.PAV3Info;

class NetAreaClickListener extends DebouncedClickListener {

    final NetAreaAdapter adapter;
    final PAV3Info.DefaultConfigDTO.ConnGroupsDTO group;
    final int position;

    NetAreaClickListener(NetAreaAdapter adapter, PAV3Info.DefaultConfigDTO.ConnGroupsDTO group, int position) {
        this.adapter = adapter;
        this.group = group;
        this.position = position;
    }

    @Override
    protected void doOnClick(View view) {
        if (adapter.listener != null) {
            // A defaultAuto group never changes state, but the listener is still called.
            if (!group.defaultAuto)
                group.selected = !group.selected;
            adapter.listener.onItemClick(view, position);
            // Redraws all rows so the bind code shows the updated flag.
            adapter.notifyDataSetChanged();
        }
    }
}
