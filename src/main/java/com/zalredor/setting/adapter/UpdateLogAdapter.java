/*
 * RecyclerView adapter for version-log rows. Each row inflates the update-log item layout, and the
 * holder looks up the version-info and version-time text views once. getItemCount returns 0, so
 * RecyclerView creates and binds no rows and onBindViewHolder is never reached.
 */
package com.zalredor.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalredor.setting.R;

public class UpdateLogAdapter extends RecyclerView.Adapter<UpdateLogAdapter.UpdateLogViewHolder> {
    private Context context;

    public UpdateLogAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public UpdateLogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot set to false gives the row the parent's
        // layout params, while RecyclerView does the attaching itself.
        View view = LayoutInflater.from(context).inflate(R.layout.dtsetting_adapter_update_log,parent,false);
        return new UpdateLogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UpdateLogViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    static class UpdateLogViewHolder extends RecyclerView.ViewHolder {
        public TextView tvVersionInfo;
        private TextView tvVersionTime;

        public UpdateLogViewHolder(View itemView) {
            super(itemView);
            tvVersionInfo = itemView.findViewById(R.id.tv_version_info);
            tvVersionTime = itemView.findViewById(R.id.tv_version_time);
        }
    }
}
