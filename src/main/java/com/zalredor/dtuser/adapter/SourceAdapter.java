/*
 * RecyclerView adapter for identity sources, each with an icon chosen by its IDP type, its name
 * and a checkbox. It tracks one selected row: SourceClickListener sets selectedPosition and calls
 * notifyDataSetChanged, and onBindViewHolder then shows that row blue and checked and the others
 * grey and unchecked. Clicks reach the owner through OnItemClickListener with the row's position.
 */
package com.zalredor.dtuser.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.zalredor.dtbase.common.IDPTypeEnum;
import com.zalredor.dtdataengine.bean.CropMetaDataInfo;
import com.zalredor.dtuser.R;

import java.util.List;

public class SourceAdapter extends RecyclerView.Adapter<SourceAdapter.SourceViewHolder> {
    OnItemClickListener itemClickListener;
    private List<CropMetaDataInfo.SourceInfo> sources;
    private Context context;
    /**
     * -1 means no row is selected. Only SourceClickListener changes it.
     */
    int selectedPosition = -1;

    static class SourceViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        CheckBox checkBox;
        TextView name;

        public SourceViewHolder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.iv_identity);
            this.name = view.findViewById(R.id.tv_identity);
            this.checkBox = view.findViewById(R.id.cb_agree);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public SourceAdapter(Context context, List<CropMetaDataInfo.SourceInfo> sources) {
        this.context = context;
        this.sources = sources;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return this.sources == null ? 0 : this.sources.size();
    }

    @NonNull
    @Override
    public SourceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SourceViewHolder(LayoutInflater.from(this.context).inflate(R.layout.dtuser_adapter_choose_identity, parent, false));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    @RequiresApi(api = 26)
    public void onBindViewHolder(@NonNull SourceViewHolder holder, @SuppressLint({"RecyclerView"}) int position) {
        CropMetaDataInfo.SourceInfo info = this.sources.get(position);
        String authType = info.getAuthType();
        // The source's authType is checked with IDPTypeEnum, not AuthTypeEnum.
        if (IDPTypeEnum.isDingTalk(authType)) {
            holder.icon.setImageResource(R.drawable.dtuser_ic_ding_talk_source);
        } else if (IDPTypeEnum.isEnterpriseWeChat(authType)) {
            holder.icon.setImageResource(R.drawable.dtuser_ic_wechat_source);
        } else if (IDPTypeEnum.isFeishu(authType)) {
            holder.icon.setImageResource(R.drawable.dtuser_ic_feishu_source);
        } else {
            holder.icon.setImageResource(R.drawable.dtuser_ic_other_source);
        }
        holder.name.setText(info.getAuthName());
        // The click is set on the whole itemView, so performClick on a row view reaches this
        // listener.
        holder.itemView.setOnClickListener(new SourceClickListener(this, position));
        // Both branches set the background and the checkbox, so a recycled view never keeps
        // another row's state.
        if (this.selectedPosition != position) {
            holder.itemView.setBackgroundColor(this.context.getResources().getColor(R.color.grey_fafafa));
            holder.checkBox.setChecked(false);
        } else {
            holder.itemView.setBackgroundColor(this.context.getResources().getColor(R.color.blue_009DFF_10));
            holder.checkBox.setChecked(true);
        }
    }
}
