/*
 * RecyclerView adapter that lists drop-off point groups with an icon, a check icon and a name.
 * Selection state is kept in each group's selected flag, which DropOffPointClickListener changes
 * before asking the adapter to redraw; groups marked defaultAuto get a distinct check icon while
 * selected.
 */
package com.zalredor.ia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalredor.dtdataengine.bean.PAV3Info;
import com.zalredor.ia.R;

import java.util.List;

public class DropOffPointAdapter extends RecyclerView.Adapter<DropOffPointAdapter.DropOffPointViewHolder> {

    private Context context;
    /**
     * Package-visible access is not needed here; the click listener changes groups through its own
     * reference.
     */
    private List<PAV3Info.DefaultConfigDTO.ConnGroupsDTO> groups;
    OnItemClickListener listener;

    public DropOffPointAdapter(Context context, List<PAV3Info.DefaultConfigDTO.ConnGroupsDTO> groups) {

        this.context = context;
        this.groups = groups;
    }

    public List<PAV3Info.DefaultConfigDTO.ConnGroupsDTO> getGroups() {

        return groups;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return groups == null ? 0 : groups.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {

        this.listener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }

    @NonNull
    @Override
    public DropOffPointViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ia_adapter_choose_drop_off_point, parent, false);
        return new DropOffPointViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DropOffPointViewHolder holder, int position) {

        PAV3Info.DefaultConfigDTO.ConnGroupsDTO group = groups.get(position);

        // Sets the default look first; the selection branch below may override it.
        if (group.defaultAuto) {
            holder.icon.setImageResource(R.drawable.ic_net_area);
            holder.checkIcon.setImageResource(R.drawable.ic_net_area_auto_default);
        }

        // For a defaultAuto group that is selected, the default check icon stays; if it is not
        // selected, the grey icon and unselected check replace it.
        if (group.selected) {
            holder.icon.setImageResource(R.drawable.ic_net_area);
            if (!group.defaultAuto)
                holder.checkIcon.setImageResource(R.drawable.ic_net_area_auto_selected);
        } else {
            holder.icon.setImageResource(R.drawable.ic_net_area_grey);
            holder.checkIcon.setImageResource(R.drawable.ic_net_area_auto_selectless);
        }

        // A null name shows as empty text.
        holder.nameText.setText(group.name == null ? "" : group.name);
        // Each bind installs a listener holding this group and position, replaced after the next
        // redraw.
        holder.itemView.setOnClickListener(new DropOffPointClickListener(this, group, position));
    }

    static class DropOffPointViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        ImageView checkIcon;
        TextView nameText;

        public DropOffPointViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_drop_off_point);
            nameText = itemView.findViewById(R.id.tv_drop_off_point_name);
            checkIcon = itemView.findViewById(R.id.iv_agree);
        }
    }

}
