/*
 * RecyclerView adapter that lists access nodes, showing each node's type label, name and selection
 * state. It owns the node list it was given; clicks go to an AccessNodeClickListener created on
 * each bind, which changes the nodes' selected flags, calls the registered OnItemClickListener and
 * then asks the adapter to redraw. The binding code reads those flags back, so selection lives in
 * the node objects themselves.
 */
package com.zalredor.ia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalredor.dtbase.app.App;
import com.zalredor.dtdataengine.bean.PAV3Info;
import com.zalredor.ia.R;

import java.util.List;

public class AccessNodeAdapter extends RecyclerView.Adapter<AccessNodeAdapter.AccessNodeViewHolder> {

    private static final String TYPE_SELF_HOSTED = "self_hosted";//自持接入点
    private static final String TYPE_CLOUD = "cloud";//云上接入点

    /**
     * Package-visible so AccessNodeClickListener can clear other nodes' selected flags directly.
     */
    List<PAV3Info.DefaultConfigDTO.PopClustersDTO> nodes;
    private Context context;
    /**
     * Stays null until setOnItemClickListener is called; while null, clicks change nothing.
     */
    OnItemClickListener listener;

    public AccessNodeAdapter(Context context, List<PAV3Info.DefaultConfigDTO.PopClustersDTO> nodes) {
        this.context = context;
        this.nodes = nodes;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the adapter can be built before data arrives.
        return nodes == null ? 0 : nodes.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {

        this.listener = listener;
    }

    public List<PAV3Info.DefaultConfigDTO.PopClustersDTO> getNodes() {

        return nodes;
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }

    @NonNull
    @Override
    public AccessNodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ia_adapter_choose_access_node, parent, false);
        return new AccessNodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AccessNodeViewHolder holder, int position) {

        PAV3Info.DefaultConfigDTO.PopClustersDTO node = nodes.get(position);

        // Only "self_hosted" and "cloud" set a label; any other type value leaves typeText as it
        // was.
        if (TYPE_SELF_HOSTED.equals(node.type)) {
            holder.typeText.setText(App.instance.getString(R.string.access_node_item_self));
        } else if (TYPE_CLOUD.equals(node.type)) {
            holder.typeText.setText(App.instance.getString(R.string.access_node_item_cloud));
        }

        // A null name shows as empty text.
        holder.nameText.setText(node.name == null ? "" : node.name);
        // The listener captures the node and its position at bind time; notifyDataSetChanged after
        // each click rebinds, so new listeners replace these.
        holder.itemView.setOnClickListener(new AccessNodeClickListener(this, node, position));
        // Both branches set the background and checkbox, so a reused holder never keeps the
        // previous node's look.
        if (!node.selected) {
            holder.itemView.setBackground(context.getDrawable(R.drawable.ia_selectless_shape));
            holder.checkBox.setChecked(false);
        } else {
            holder.itemView.setBackground(context.getDrawable(R.drawable.ia_select_shape));
            holder.checkBox.setChecked(true);
        }
    }

    static class AccessNodeViewHolder extends RecyclerView.ViewHolder {

        TextView typeText;
        TextView nameText;
        CheckBox checkBox;

        public AccessNodeViewHolder(View itemView) {
            super(itemView);
            typeText = itemView.findViewById(R.id.tv_access_node_type);
            nameText = itemView.findViewById(R.id.tv_access_node_name);
            checkBox = itemView.findViewById(R.id.cb_agree);
        }
    }

}
