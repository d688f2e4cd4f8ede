/*
 * Click handler for one access node row that keeps at most one node selected. It flips the clicked
 * node's selected flag, clears every other node when the flag becomes true, notifies the adapter's
 * listener and redraws the whole list.
 */
package com.zalredor.ia.adapter;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;
import com.zalredor.dtdataengine.bean.PAV3Info;

class AccessNodeClickListener extends DebouncedClickListener {

    final AccessNodeAdapter adapter;
    final PAV3Info.DefaultConfigDTO.PopClustersDTO node;
    final int position;

    AccessNodeClickListener(AccessNodeAdapter adapter, PAV3Info.DefaultConfigDTO.PopClustersDTO node, int position) {
        this.adapter = adapter;
        this.node = node;
        this.position = position;
    }

    @Override
    protected void doOnClick(View view) {
        // With no listener registered the click does nothing, not even toggling the node.
        if (adapter.listener != null) {
            node.selected = !node.selected;
            // Only a new selection clears the others; deselecting leaves the rest as they are, so
            // nodes 0, 1, 2 with node 1 selected become all false after clicking node 1.
            if (node.selected) {
                for (int i = 0; i < adapter.nodes.size(); i++) {
                    if (i != position)
                        adapter.nodes.get(i).selected = false;
                }
            }
            adapter.listener.onItemClick(view, position);
            // A full refresh is needed because other rows may have changed, not just this one.
            adapter.notifyDataSetChanged();
        }
    }
}
