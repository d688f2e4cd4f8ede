/*
 * Shows the feedback images in a grid, one cell per path, where an empty path is the add slot.
 * Each bind attaches fresh add and delete listeners: AddClickListener reports free slots through
 * OnAddRequestListener, and DeleteClickListener edits paths in place. The list object is shared
 * with its owner, so both sides see each change.
 */
package com.zalredor.dtfeedback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalredor.dtfeedback.R;

import java.util.List;

public class ScreenshotAdapter extends RecyclerView.Adapter<ScreenshotAdapter.ScreenshotViewHolder> {
    OnAddRequestListener listener;
    List<String> paths;
    /**
     * Cap on shown cells: with four images plus the slot, five entries, only four show and the add
     * slot is hidden.
     */
    private final int maxCount = 4;
    private Context context;

    public ScreenshotAdapter(List<String> list, Context context, OnAddRequestListener listener) {
        this.paths = list;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return paths.size() <= maxCount ? paths.size() : maxCount;
    }

    @Override
    public void onBindViewHolder(ScreenshotViewHolder screenshotViewHolder, int i) {
        String screenshotPath = paths.get(i);
        // The add-image drawable is the placeholder, shown while a path loads.
        Glide.with(context).load(screenshotPath).placeholder(R.drawable.dtfeedback_add_img).into(screenshotViewHolder.imageView);
        screenshotViewHolder.imageView.setOnClickListener(new AddClickListener(this, screenshotViewHolder));
        // The add slot never shows a delete icon.
        screenshotViewHolder.deleteView.setVisibility(screenshotPath.equals("") ? View.GONE : View.VISIBLE);
        screenshotViewHolder.deleteView.setOnClickListener(new DeleteClickListener(this, screenshotViewHolder));
    }

    @Override
    public ScreenshotViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ScreenshotViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dtfeedback_item_screenshot, viewGroup, false));
    }

    public void setPaths(List<String> list) {
        this.paths = list;
        notifyDataSetChanged();
    }

    static class ScreenshotViewHolder extends RecyclerView.ViewHolder {
        private ImageView deleteView;
        private ImageView imageView;

        public ScreenshotViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_screenshot);
            deleteView = view.findViewById(R.id.iv_del);
        }
    }

    /**
     * Receives how many more images may be picked.
     */
    public interface OnAddRequestListener {
        void onAddRequested(int i);
    }
}
